/*
 * Shows messages through one shared Toast and one shared TextView. Both are created lazily from
 * the first context passed in and reused on every later call. Each show method sets the text,
 * attaches the view, sets the duration and shows the toast. cancel hides the current toast if one
 * has ever been created.
 */
package com.renvilia.darling.ui.utils;

import android.content.Context;
import android.widget.TextView;
import android.widget.Toast;

import com.renvilia.darling.ui.R;

public class ToastUtils {
	
	private static Toast toast;
	private static TextView mTextView;
	public static Toast getToastInsance(Context context) {
		if(toast == null) {
			toast = new Toast(context);
		}
		return toast;
	}
	private static TextView getTextView(Context context) {
		if(mTextView == null) {
			mTextView = new TextView(context);
			// Background and text colour are applied only when the view is first created; later
			// calls change only its text.
			mTextView.setBackgroundResource(R.drawable.shape_app_toast_bg);
			mTextView.setTextColor(context.getResources().getColor(R.color.app_white));
		}
		return mTextView;
	}
	
    public static void showshort(Context mContext, String Values) {  
    	getTextView(mContext).setText(Values);
		getToastInsance(mContext).setView(mTextView);
		// 0 is Toast.LENGTH_SHORT and 1 is Toast.LENGTH_LONG.
		getToastInsance(mContext).setDuration(0);
		getToastInsance(mContext).show();
    }  
    
    public static void showlong(Context mContext, String Values) {  
    	getTextView(mContext).setText(Values);
		getToastInsance(mContext).setView(mTextView);
		getToastInsance(mContext).setDuration(1);
		getToastInsance(mContext).show();
    }

	/**
	 * An overload that takes a string resource id and looks up its text.
	 */
	public static void showlong(Context mContext, int Values) {
		getTextView(mContext).setText(mContext.getResources().getString(Values));
		getToastInsance(mContext).setView(mTextView);
		getToastInsance(mContext).setDuration(1);
		getToastInsance(mContext).show();
	}

	public static void showshort(Context mContext, int Values) {
		getTextView(mContext).setText(mContext.getResources().getString(Values));
		getToastInsance(mContext).setView(mTextView);
		getToastInsance(mContext).setDuration(0);
		getToastInsance(mContext).show();
	}
    
    public static void cancel() {
    	if(toast != null) {
    		toast.cancel();
    	}
    }
}
