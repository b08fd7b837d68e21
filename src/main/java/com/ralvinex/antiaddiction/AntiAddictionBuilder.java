/*
 * Reads the anti-addiction state from a server result and builds an AntiAddictionView carrying it.
 */
package com.ralvinex.antiaddiction;

import android.content.Context;

import com.ralvinex.bean.ResultBean;
import com.ralvinex.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class AntiAddictionBuilder {
	private Context context;
	private int status;
	private int idCard;

	public AntiAddictionBuilder(Context c, ResultBean bean){
		context = c;
		if(bean != null && bean.getRet() == 0){
			try {
				// Only ret 0 is parsed. Otherwise, or when the JSON cannot be read, unparsed
				// fields stay 0, and with both at 0 dismissOrShow dismisses the view instead of
				// showing it.
				JSONObject dataJo = new JSONObject(bean.getData().toString());
				status = Integer.valueOf(dataJo.get("status").toString());
				idCard = Integer.valueOf(dataJo.get("idcard").toString());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else if(bean != null){
			ToastUtils.showShortToast(c, bean.getMsg());
		}
	}
	
	public final AntiAddictionView build(){
		AntiAddictionView view = new AntiAddictionView(context);
		view.status = status;
		view.idCard = idCard;
		return view;
	}
}
