/*
 * When the dialog is cancelled, reports code 1002 through CallbackUtils.sendCallback, which picks
 * the exit or login callback by context type, then finishes the context; a context that is not an
 * Activity makes the cast throw ClassCastException.
 */
package com.ralvinex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

final class ExitDialogCancelListener implements DialogInterface.OnCancelListener {
    private final Context context;

    ExitDialogCancelListener(Context context) {
        this.context = context;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        //回调给游戏，继续游戏
        CallbackUtils.sendCallback(this.context, 1002, "继续游戏");

        ((Activity) context).finish();
    }
}
