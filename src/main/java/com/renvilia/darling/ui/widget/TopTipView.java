/*
 * Shows a tip bar, by default an error icon with a message, that slides open and shut by changing
 * its own layout height in steps. Two Runnables on one Handler drive this: mIncreaseRun grows the
 * height by PER_OFF pixels every PER_TIMES ms, and mDecreaseRun shrinks it to 0. isShowing records
 * whether the bar is open. isReshow turns a collapse into a fresh expand when a new message
 * arrives while the bar is open.
 */
package com.renvilia.darling.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;

public class TopTipView extends LinearLayout {
    private LinearLayout root;
    private boolean isShowing;
    private boolean isReshow;
    /**
     * Target height in pixels, read by both Runnables; setViewHight changes it.
     */
    private int mViewHight=48;
    /**
     * Delay in milliseconds between animation steps.
     */
    private final int  PER_TIMES  =38;
    /**
     * Height change in pixels per step.
     */
    private final int  PER_OFF  =18;
    /**
     * Current animated height, shared by both Runnables.
     */
    private int mHeightOff=0;

    public TopTipView(Context context) {
        super(context);
        initView();
    }

    public TopTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        root = new LinearLayout(getContext());
        root.setOrientation(HORIZONTAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(20, 5, 20, 5);
        LayoutParams layoutParams =new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_VERTICAL;
        addView(root, layoutParams);
    }

    public void showErrorView(String msg) {
        TextView textView = addDefautView();
        textView.setText(msg);
        // The text is swapped at once; while open, the bar collapses from mViewHight and isReshow
        // then re-expands it from 0.
        if (!isShowing) {
            mHeightOff = 0;
            handler.postDelayed(mIncreaseRun,PER_TIMES);
        } else {
            isReshow = true;
            mHeightOff = mViewHight;
            handler.postDelayed(mDecreaseRun,PER_TIMES);
        }
    }

    public void showCustomView(View view) {
        // Added beside the current content without clearing root and without starting the
        // animation.
        root.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void showErrorView(int res) {
        showErrorView(getResources().getString(res));
    }

    /**
     * 隐藏顶部View
     */
    public void hideView() {
        if(isShowing){
            mHeightOff = mViewHight;
            handler.postDelayed(mDecreaseRun,PER_TIMES);

        }
    }

    private TextView addDefautView() {
        root.removeAllViews();
        ImageView errorImg = new ImageView(getContext());
        TextView errorView = new TextView(getContext());
        errorImg.setImageResource(R.mipmap.ic_error);
        root.addView(errorImg, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        layoutParams.gravity=Gravity.CENTER_VERTICAL;
        root.addView(errorView, layoutParams);
        return errorView;
    }
 public void setViewHight(int hight){
     this.mViewHight = hight;
 }

 Handler handler = new Handler();
 Runnable mIncreaseRun = new Runnable() {
  @Override
  public void run() {
   // With the default 48 the height goes 18, 36, 54, 72 and stops because 72 is not below 66, so
   // the bar ends 72 px high and mHeightOff returns to 0.
   if(mHeightOff<mViewHight+PER_OFF){
    mHeightOff=mHeightOff+PER_OFF;
    // The cast requires the view to sit in a LinearLayout parent.
    LayoutParams params = (LayoutParams) getLayoutParams();
    params.height=mHeightOff;
    setLayoutParams(params);
       handler.postDelayed(mIncreaseRun,PER_TIMES);
   }else{
    mHeightOff=0;
    isShowing = true;
    handler.removeCallbacks(mIncreaseRun);
   }

  }
 };

Runnable mDecreaseRun = new Runnable() {
  @Override
  public void run() {
   // From 48 the height goes 30, 12, then -6, clamped to 0; the next pass sees the negative value
   // and ends.
   if(mHeightOff>=0){
    mHeightOff=mHeightOff-PER_OFF;
    LayoutParams params = (LayoutParams) getLayoutParams();
    params.height=mHeightOff;
    if(mHeightOff<0){
     params.height=0;
    }
    setLayoutParams(params);
       handler.postDelayed(mDecreaseRun,PER_TIMES);

   }else{
    isShowing = false;
    mHeightOff=0;
    handler.removeCallbacks(mDecreaseRun);
    // Set by showErrorView when the bar was open, so the new message expands again from 0.
    if(isReshow){
      isReshow=false;
     mHeightOff=0;
     handler.postDelayed(mIncreaseRun,PER_TIMES);
    }

   }
  }
 };

}
