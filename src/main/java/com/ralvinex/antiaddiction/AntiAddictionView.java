/*
 * Dialog that asks for a real name and ID card number. The builder sets status and idCard,
 * dismissOrShow then decides whether to show it, and the confirm button sends the entered data
 * through AccountManager with this view as the result callback.
 */
package com.ralvinex.antiaddiction;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.net.ResultCallback;
import com.ralvinex.utils.ResourceUtils;
import com.ralvinex.utils.ToastUtils;

public final class AntiAddictionView extends BaseDialog implements ResultCallback {
	/**
	 * dismissOrShow shows the dialog only when this is 0 and status is 1 or 2. CancelClickListener
	 * treats status 1 as a failed login.
	 */
	int idCard = 0;
	int status = 0;
	EditText idEdit;
	EditText nameEdit;
	
	public AntiAddictionView(Context context) {
		super(context);
	}

	/**
	 * This runs inside BaseDialog's constructor, before this class's field initializers. nameEdit
	 * and idEdit keep their values only because they have no initializer, so adding one would wipe
	 * them.
	 */
	@Override
	protected final View createView() {
		View contentView = LayoutInflater.from(context).inflate(ResourceUtils.getResourceId(context, "layout", "xy_anti_addiction"), null);
		nameEdit = (EditText) contentView.findViewById(ResourceUtils.getResourceId(context, "id", "anti_addiction_name_edit"));
		idEdit = (EditText) contentView.findViewById(ResourceUtils.getResourceId(context, "id", "anti_addiction_id_edit"));
		Button cancelButton = (Button) contentView.findViewById(ResourceUtils.getResourceId(context, "id", "anti_addiction_cancel_btn"));
		Button okButton = (Button) contentView.findViewById(ResourceUtils.getResourceId(context, "id", "anti_addiction_ok_btn"));
		cancelButton.setOnClickListener(new CancelClickListener(this));
		okButton.setOnClickListener(new ConfirmClickListener(this));
		return contentView;
	}
	
	public final <T> void dismissOrShow() {
		// 状态为 1 或 2 且尚未绑定身份证时显示
		if((status == 1) && (idCard == 0)){
			show();
			return;
		}else if(status == 2 && idCard == 0){
			show();
			return;
		}else{
			dismiss();
			AccountManager.getInstance().loadAccountInfo(this.context);
		}
	}

	/**
	 * Only the bind reply is handled. Its message is always toasted, and only ret 0 closes the
	 * dialog and loads account info, so a failed bind leaves the form open.
	 */
	@Override
	public final void onSuccess(NetWorkAction event, Object data) {
		ResultBean bean = (ResultBean) data;
		switch(event){
		case EVENT_BIND_IDCARD:
			ToastUtils.showShortToast(this.context, String.valueOf(bean.getMsg()));
			if(bean.getRet() == 0){
				dismiss();
				AccountManager.getInstance().loadAccountInfo(this.context);
			}
			break;
		}
	}
}
