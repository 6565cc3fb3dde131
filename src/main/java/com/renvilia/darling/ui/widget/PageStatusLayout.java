/*
 * Overlays a loading view or a failure message on its own children, with minimum on-screen times
 * so a quick result does not just flash the loading view. showLoading records the start time;
 * showFailed and showContent compare the elapsed time with it and postpone their change through a
 * Handler when it is short. Both overlays are inflated on first use and then reused.
 */
package com.renvilia.darling.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;

public class PageStatusLayout extends FrameLayout {
    private View failedView;

    /**
     * Stays 0 until showLoading runs, so a failure or content shown before any loading sees a huge
     * elapsed time and applies at once.
     */
    private long loadTime;


    private View loadView;


    public PageStatusLayout(Context context) {
        super(context);

    }

    public PageStatusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public void showLoading() {
        loadTime = System.currentTimeMillis();
        initViews();
        failedView.setVisibility(GONE);
        loadView.setVisibility(VISIBLE);
    }

    public void showFailed() {
        showFailed(getContext().getString(R.string.app_data_failed), null);
    }

    public void showEmpty(OnClickListener l) {
        showFailed(getContext().getString(R.string.app_data_empty), l);
    }

    public void showFailed(String msg, OnClickListener l) {
        initViews();
        // The listener is replaced on each call; showFailed() passes null, dropping any retry
        // listener set through showEmpty.
        TextView msgTV = (TextView) failedView.findViewById(R.id.pager_tv_msg);
        msgTV.setText(msg);
        msgTV.setOnClickListener(l);
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - loadTime;
        // Integer division makes this true for anything under 3000 ms (2900 ms gives 2); the swap
        // then waits a fixed 2000 ms from now.
        if ((diffTime / 1000) <= 2) {
            // new Handler() binds to the calling thread's Looper, so these methods need a thread
            // that has one, normally the main thread.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    failedView.setVisibility(VISIBLE);
                    loadView.setVisibility(GONE);
                }
            }, 2000);
        } else {
            failedView.setVisibility(VISIBLE);
            loadView.setVisibility(GONE);
        }
    }

    public void showContent() {
        long currentTime = System.currentTimeMillis();
        long diffTime = currentTime - loadTime;
        // True under 2000 ms elapsed, in which case hiding waits 1000 ms.
        if ((diffTime / 1000) <= 1) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The overlays are still null if no showLoading or showFailed ran before.
                    if (loadView == null || failedView == null) {
                        return;
                    }
                    loadView.setVisibility(GONE);
                    failedView.setVisibility(GONE);
                }
            }, 1000);
        } else {
            if (loadView == null || failedView == null) {
                return;
            }
            loadView.setVisibility(GONE);
            failedView.setVisibility(GONE);
        }
    }

    private void initViews() {
        if (failedView == null) {
            failedView = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_failed, null);
            // -1 is MATCH_PARENT both ways; loadView is added after failedView, so it draws on
            // top.
            addView(failedView, -1, -1);
        }
        if (loadView == null) {
            loadView = LayoutInflater.from(getContext()).inflate(R.layout.view_pager_loading, null);
            addView(loadView, -1, -1);
        }

    }
}
