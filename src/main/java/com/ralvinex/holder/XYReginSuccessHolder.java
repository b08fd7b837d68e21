/*
 * Shows the account and password produced by registration and lets the user copy them or go
 * straight into the game. The copy button puts both values on the clipboard as a single string.
 * Entering the game first saves a screenshot of the window to the app's files directory, then logs
 * in through AccountManager with the values shown. onSuccess passes a successful login to
 * AccountManager and shows the server's message on failure. showAccountPwdInfo needs the views
 * found in initUI, so it must be called after fillViewHolder.
 */
package com.ralvinex.holder;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

import java.io.File;
import java.io.FileOutputStream;

/**
 * 注册成功
 */
public class XYReginSuccessHolder extends XYLayoutHolder implements View.OnClickListener {

    private TextView mTvCopy;// 复制
    private Button mBtnGetTheGame;// 进入游戏
    /**
     * These two text views are the only place the credentials are kept; copy and login both read
     * them back from here.
     */
    private TextView mTvAccount;
    private TextView mTvPwd;

    public XYReginSuccessHolder(Context context) {
        super(context);
    }

    @Override
    public void fillViewHolder(ViewGroup parent) {
        mParentView = parent;
        mMyView = mInflater.inflate(ResourceUtils.getResourceId(getContext(), "layout", "xy_holder_regin_success"), null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        mParentView.addView(mMyView, layoutParams);
        initUI();
    }

    @Override
    protected void initUI() {
        mTvAccount = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "reginsuccess_holder_account_tv"));
        mTvPwd = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "reginsuccess_holder_pwd_tv"));
        mTvCopy = (TextView) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "reginsuccess_holder_copy_tv"));
        mBtnGetTheGame = (Button) mMyView.findViewById(ResourceUtils.getResourceId(getContext(), "id", "reginsuccess_holder_get_the_game_btn"));
        mTvCopy.setOnClickListener(this);
        mBtnGetTheGame.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "reginsuccess_holder_copy_tv")) {// 复制
            String account = mTvAccount.getText().toString();
            String pwd = mTvPwd.getText().toString();
            // Produces text such as "账户：name     密码：pass", with five spaces between the two parts.
            String content = "账户：" + account + "     " + "密码：" + pwd;
            ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);//得到剪切板管理器
            cmb.setText(content);
            ToastUtils.showLongToast(getContext(), "复制成功！" + content);
        } else if (v.getId() == ResourceUtils.getResourceId(getContext(), "id", "reginsuccess_holder_get_the_game_btn")) {// 进入游戏
            // The screenshot is taken before the empty-credential check, so an image is saved even
            // when login is then refused.
            screenshot();
            String account = mTvAccount.getText().toString();
            String pwd = mTvPwd.getText().toString();
            // An empty account or password stops here with a toast and sends no request.
            if (account == null || account.equals("") || pwd == null || pwd.equals("")) {
                ToastUtils.showLongToast(getContext(), "账号或密码为空，请重新获取");
                return;
            }
            if (!NetworkUtils.isNetworkConnected(getContext())) {
                ToastUtils.showShortToast(getContext(), "请先连接网络");
                return;
            }
            AccountManager.getInstance().login(this, account, pwd);
        }
    }

    @Override
    public void onSuccess(NetWorkAction action, ResultBean result) {
        switch (action) {
            case EVENT_LOGIN:
                if (result.getRet() == 0) {
                	// The password is read back from the view because handleLoginResult receives
                	// it separately from the result.
                	String pwd = mTvPwd.getText().toString();
                	AccountManager.getInstance().handleLoginResult(result, pwd);
                	AccountManager.getInstance().fetchResourceId(getContext());
                } else {
                    // Appending "" turns a null message into the text "null" rather than passing
                    // null to the toast.
                    String failReason = result.getMsg() + "";
                    ToastUtils.showShortToast(getContext(), failReason);
                }
                break;
            default:
                break;
        }
    }

    public void showAccountPwdInfo(String name, String pwd) {
        mTvAccount.setText(name);
        mTvPwd.setText(pwd);
    }

    @Override
    public void updataViewHolder(Message msg) {
    }

    /**
     * Captures the window's decor view through its drawing cache. This only works when the Context
     * is an Activity; otherwise the cast throws, the empty catch absorbs the exception, and
     * nothing is saved.
     */
    private void screenshot() {
        try {
            // 获取屏幕
            View dView = ((Activity) getContext()).getWindow().getDecorView();
            dView.setDrawingCacheEnabled(true);
            dView.buildDrawingCache();
            Bitmap bmp = dView.getDrawingCache();
            if (bmp != null) {
                String filePath = getContext().getFilesDir().getPath();
                // The file is named after the current millisecond time, so separate saves get
                // separate names unless two fall in the same millisecond.
                filePath = filePath + File.separator + System.currentTimeMillis() + ".png";
                File file = new File(filePath);
                FileOutputStream fos = new FileOutputStream(file);
                // PNG is lossless, so the quality value of 100 has no effect on the output.
                bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
                fos.flush();
                fos.close();
                // The broadcast asks the media scanner to index the new file.
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                mediaScanIntent.setData(contentUri);
                getContext().sendBroadcast(mediaScanIntent);
            }
        } catch (Exception e) {
        }
    }
}
