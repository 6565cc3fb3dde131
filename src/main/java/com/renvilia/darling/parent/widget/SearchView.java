/*
 * A search input built from an inflated layout that holds an edit field and a clear icon. Every
 * edit passes through one text watcher. The watcher shows the clear icon only while the field has
 * text, then forwards the text to the single registered TextChange listener, if there is one.
 * Clearing and setting text in code go through the same edit field, so they fire the watcher and
 * the listener just as typing does.
 */
package com.renvilia.darling.parent.widget;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renvilia.darling.parent.R;

/**
 * 搜索输入框
 */
public class SearchView extends LinearLayout {
    private View view;
    private EditText mEdtSearch;
    private ImageView deleteImg;

    /**
     * Replaced by each call to setTextChangeListener rather than added to, so only one listener
     * receives changes; null means none.
     */
    public TextChange change;

    public void setTextChangeListener(TextChange changeListener) {
        this.change = changeListener;
    }

    public SearchView(Context context) {
        super(context);
        init();
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        if (view == null) {
            // Inflated with no parent, so the layout root's own layout params are not applied; the
            // inflated view is added as this layout's child at the end of init.
            view = LayoutInflater.from(getContext()).inflate(R.layout.view_search, null);
        }

        mEdtSearch = (EditText) view.findViewById(R.id.edt_search);
        deleteImg = (ImageView) view.findViewById(R.id.iv_delete);

        deleteImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting null empties the field, which runs afterTextChanged, so this icon hides
                // and the listener is notified with empty text.
                mEdtSearch.setText(null);
            }
        });

        mEdtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Untrimmed length is checked, so a single space already shows the clear icon.
                if (s.length() > 0) {
                    deleteImg.setVisibility(View.VISIBLE);
                } else {
                    deleteImg.setVisibility(View.GONE);
                }
                if (change != null) {
                    change.textChange(s);
                }
            }
        });
        addView(view);
    }


    public String getText() {
        // Trimmed, so a field holding only spaces reads as empty here even though the clear icon
        // is visible.
        return mEdtSearch.getText().toString().trim();
    }

    public interface TextChange {
        public void textChange(Editable s);
    }

    public void setTextString(String text) {
        mEdtSearch.setText(text);
    }

    public void setTextString(int id) {
        // Resolves the string resource and sets it like literal text; an id with no string
        // resource makes getString throw.
        setTextString(getResources().getString(id));
    }
}
