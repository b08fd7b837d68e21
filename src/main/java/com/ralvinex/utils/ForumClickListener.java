/*
 * Handles a button click in a dialog: it dismisses the dialog first, opens the user center on tab
 * 1 (forum), then finishes the context, which must be an Activity or the cast throws.
 */
package com.ralvinex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

final class ForumClickListener implements View.OnClickListener {
    private final Dialog dialog;

    private final Context context;

    ForumClickListener(Dialog dialog, Context context) {
        this.dialog = dialog;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();

        // 进入论坛: 用户中心的论坛页
        CallbackUtils.openPage(context, 1);

        ((Activity) context).finish();
    }
}
