package com.ralvinex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ExitDialogClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private final Context context;

    ExitDialogClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();

        //回调给游戏，进行退出
        CallbackUtils.sendCallback(this.context, 1001, "");

        ((Activity) context).finish();
    }
}
