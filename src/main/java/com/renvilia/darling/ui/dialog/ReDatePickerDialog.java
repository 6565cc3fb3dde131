package com.renvilia.darling.ui.dialog;

import android.app.DatePickerDialog;
import android.content.Context;

/**
 * The app's date picker dialog (callers set the date limits through getDatePicker()).
 */
public class ReDatePickerDialog extends DatePickerDialog {

    /**
     * monthOfYear is zero-based, as in DatePickerDialog, so 0 is January.
     */
    public ReDatePickerDialog(Context context, OnDateSetListener listener, int year, int monthOfYear, int dayOfMonth) {
        super(context, listener, year, monthOfYear, dayOfMonth);
    }
}
