/*
 * Shows the user's wealth page: the coin count comes from the stored user profile and is read once
 * at initialisation. The coin row opens MineRichsMiCountActivity, and the ticket row has a click
 * listener with an empty body.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;

public class MineRichsActivity extends BaseActivity {
    private TextView mTvMiCount;
    private LinearLayout mLayoutMiCount;
    private TextView mTvTicket;
    private LinearLayout mLayoutTicket;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineRichsActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_richs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class already has the value while creating the
        // screen.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("我的财富");
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mTvMiCount = (TextView) findViewById(R.id.tv_miCount);
        mLayoutMiCount = (LinearLayout) findViewById(R.id.layout_miCount);
        mTvTicket = (TextView) findViewById(R.id.tv_ticket);
        mLayoutTicket = (LinearLayout) findViewById(R.id.layout_ticket);
    }

    private void initOnClickListener() {


        mLayoutMiCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MineRichsMiCountActivity.launch(getActivity());
            }
        });
        // This listener's body is empty, so tapping the ticket row does nothing.
        mLayoutTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initData() {
        // Read from the locally stored user profile, with no network request.
        int miCoinCount = WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getMiCoinCount();
        // Zero or a negative count skips setText and leaves the TextView as the layout defines it.
        if (miCoinCount > 0) {
            String text = miCoinCount + "晒米";
            SpannableString spannableStr = new SpannableString(text.trim());
            // Both spans cover only the digits. For 125, the text "125晒米" gets colour and a
            // 40-pixel size on characters 0 to 3, and the unit keeps its default style.
            spannableStr.setSpan(
                    new ForegroundColorSpan(getResources().getColor(R.color.app_text_color_r)),
                    0, String.valueOf(miCoinCount).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStr.setSpan(
                    new AbsoluteSizeSpan(40),
                    0, String.valueOf(miCoinCount).length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvMiCount.setText(spannableStr);

        }
    }


}
