/*
 * Shows a confirm/cancel alert dialog and forwards each button press to a registered
 * OperateListener. getInstance keeps one shared helper but swaps in the caller's context on every
 * call, so dialogs are built on the most recent context. setOperateListener should be called
 * before showCancelDialog, because the button handlers call the listener directly.
 */
package com.renvilia.darling.parent.helper;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;

public class DialogHepler {
    /**
     * Shared by all callers of getInstance and created lazily on the first call.
     */
    private static DialogHepler hepler;
    private Context mContext;
    private OperateListener listener;

    public DialogHepler(Context context) {
        this.mContext = context;
    }

    public static DialogHepler getInstance(Context context) {
        if (hepler == null) {
            hepler = new DialogHepler(context);
        }
        hepler.setContext(context);
        return hepler;
    }


    /**
     * onTrue is called for the positive button and onCancel for the negative. Each gets the
     * dialog, which the standard button handling also dismisses.
     */
    public interface OperateListener {
        void onTrue(DialogInterface dialogInterface);

        void onCancel(DialogInterface dialogInterface);
    }

    /**
     * 监听器
     */
    public DialogHepler setOperateListener(OperateListener listener) {
        this.listener = listener;
        return hepler;
    }

    private void setContext(Context context) {
        this.mContext = context;
    }

    /**
     * 显示带确定/取消按钮的对话框
     */

    public void showCancelDialog(String title) {
        // Built from mContext at call time, so it uses whatever context the latest getInstance
        // call set.
        AlertDialog.Builder adb = new AlertDialog.Builder(mContext);
        adb.setTitle(title)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onTrue(dialog);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onCancel(dialog);
                    }
                })
                .show();
    }
}
