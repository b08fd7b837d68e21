/*
 * Runs the login and registration flow by showing one holder at a time inside a single container
 * layout. onCreateView inflates the layout and keeps the context. It then calls initViews, which
 * picks the first screen from stored preferences, arguments and network state, and registers the
 * fragment with EventBus. EventBus then delivers each Event to onEventMainThread on the main
 * thread. That method maps the event id to a HolderType through switchHolder and, for some
 * screens, hands the event's params to the new holder. onDestroy removes the current holder and
 * unregisters the fragment.
 */
package com.ralvinex.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.draritia.event.EventEnum;
import com.ralvinex.holder.XYFindPwdGetCodeHolder;
import com.ralvinex.holder.XYFindPwdResetHolder;
import com.ralvinex.holder.XYLayoutHolder;
import com.ralvinex.holder.XYLoginHolder;
import com.ralvinex.holder.XYLoginLoadingHolder;
import com.ralvinex.holder.XYOneKeyReginHolder;
import com.ralvinex.holder.XYPhoneReginHolder;
import com.ralvinex.holder.XYPhoneReginSecurityCodeHolder;
import com.ralvinex.holder.XYReginSuccessHolder;
import com.ralvinex.utils.HolderType;
import com.ralvinex.utils.NetworkUtils;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;

/**
 * 登录及注册界面
 */
public class LoginFragment extends Fragment  {
	private Context mContext;
	/**
	 * Compared in switchHolder, so a request for the screen already shown does nothing; it starts
	 * null, so the first switch always proceeds.
	 */
	private HolderType mHolderType;	//用户保存当前界面
	private XYLayoutHolder mLayoutHolder;
	/**
	 * Set in onCreateView, which must run before any switchHolder call, since each holder is
	 * filled into this layout.
	 */
	LinearLayout mLayoutMain; //下层所有的View都加载在这个里面
	
	/**
	 * 切换不同的holder
	 */
	private void switchHolder(HolderType holderType) {
		if (mHolderType != holderType) {
			if (mLayoutHolder != null) {
				// The old holder is removed before the new one is built, so mLayoutMain only ever
				// holds one screen's views.
				mLayoutHolder.removeViewHolder();
				mLayoutHolder = null;
			}
			switch (holderType) {
			case LOGIN:
				mLayoutHolder = new XYLoginHolder(mContext);
				break;
			case ONE_KEY_REGIN:
				mLayoutHolder = new XYOneKeyReginHolder(mContext);
				break;
			case PHONE_REGIN:
				mLayoutHolder = new XYPhoneReginHolder(mContext);
				break;
			case PHONE_REGIN_SECURITY_CODE:
				mLayoutHolder = new XYPhoneReginSecurityCodeHolder(mContext);
				break;
			case FIND_PWD_GET_CODE:
				mLayoutHolder = new XYFindPwdGetCodeHolder(mContext);
				break;
			case FIND_PWD_RESET:
				mLayoutHolder = new XYFindPwdResetHolder(mContext);
				break;
			case REGIN_SUCCESS:
				mLayoutHolder = new XYReginSuccessHolder(mContext);
				break;
			case LOGIN_LOADING:
				mLayoutHolder = new XYLoginLoadingHolder(mContext);
				break;
			// Any other type leaves mLayoutHolder null, so the block below is skipped and
			// mHolderType keeps its previous value.
			default:
				break;
			}
			if (mLayoutHolder != null) {
				mLayoutHolder.fillViewHolder(mLayoutMain);
				// mHolderType is only updated once a holder has actually been filled.
				mHolderType = holderType;
			}
		}
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Layout and view ids are looked up by name at runtime through ResourceUtils rather than
		// through compiled constants.
		View main = inflater.inflate(ResourceUtils.getResourceId(getActivity(), "layout", "xy_login_fragment"), container, false);
		mLayoutMain = (LinearLayout)main.findViewById(ResourceUtils.getResourceId(getActivity(), "id", "login_fragment_main_layout"));
		
		// Must be set before initViews, because switchHolder passes mContext to every holder
		// constructor.
		mContext = getActivity();
		
		initViews();

		return main;
	}

	/**
	 * 初始化界面，第一次进来的时候，根据缓存情况判断显示哪个界面
	 */
	void initViews(){
		
		boolean isChangeAccount = false;
		if(this.getArguments() != null){
			// A missing bundle or key counts as false.
			isChangeAccount = this.getArguments().getBoolean("is change account");
		}
		//有帐号、自动登录、非切帐号时，显示自动登录界面
		//没有帐号、手动登录、切帐号时，显示登录界面
		//没有联网时显示登录界面
		if(!"".equals(PreferenceUtils.getUid(getActivity()))
				&& PreferenceUtils.getLoding(getActivity())
				&& !isChangeAccount
				&& NetworkUtils.isNetworkConnected(getActivity())){
			// For example, a stored uid with the auto-login flag set, no account switch and a
			// connection gives LOGIN_LOADING; if any one of these fails, LOGIN is shown instead.
			switchHolder(HolderType.LOGIN_LOADING);
		} else {
			switchHolder(HolderType.LOGIN);
		}
		// Registration comes after the first screen is chosen, and is matched by the unregister in
		// onDestroy.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		if(mLayoutHolder != null){
			mLayoutHolder.removeViewHolder();
			mLayoutHolder = null;
		}
		EventBus.getDefault().unregister(this);
	}
	
	/**
	 * 处理EventBus消息
	 */
	public void onEventMainThread(Event event){
		
		// Ids not listed here are ignored and leave the current screen unchanged.
		switch (event.id){
		case VIEW_LOGIN:
			switchHolder(HolderType.LOGIN);
			break;
		case VIEW_PHONE_REGIN:
			switchHolder(HolderType.PHONE_REGIN);
			break;
		case VIEW_PHONE_REGIN_SECURITY_CODE:
			switchHolder(HolderType.PHONE_REGIN_SECURITY_CODE);
			// If this screen was already showing, the existing holder is kept and gets the new
			// tip; "state" must parse as an int or Integer.valueOf throws.
			if(mLayoutHolder instanceof XYPhoneReginSecurityCodeHolder){
				((XYPhoneReginSecurityCodeHolder)mLayoutHolder).showPhoneTip(event.params.get("phone").toString(), Integer.valueOf( event.params.get("state").toString()));
			}
			break;
		case VIEW_ONE_KEY_REGIN:
			switchHolder(HolderType.ONE_KEY_REGIN);
			break;
		case VIEW_REGIN_SUCCESS:
			switchHolder(HolderType.REGIN_SUCCESS);
			// Expects "account" and "pwd" in params; a missing key fails on toString.
			if(mLayoutHolder instanceof XYReginSuccessHolder){
				((XYReginSuccessHolder)mLayoutHolder).showAccountPwdInfo(event.params.get("account").toString(),event.params.get("pwd").toString());
			}
			break;
		case VIEW_FIND_PWD_GET_CODE:
			switchHolder(HolderType.FIND_PWD_GET_CODE);
			break;
		case VIEW_FIND_PWD_RESET:
			switchHolder(HolderType.FIND_PWD_RESET);
			// Expects "phone" in params to fill the reset screen.
			if(mLayoutHolder instanceof XYFindPwdResetHolder){
				((XYFindPwdResetHolder)mLayoutHolder).setPhone(event.params.get("phone").toString());
			}
			break;
		default:
			break;
		}
	}
}
