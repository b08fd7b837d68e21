package com.ralvinex.fragment;

import android.support.v4.app.Fragment;

import com.draritia.event.Event;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.ResultCallback;

/**
 * Base of the account detail screens: the account requests answer them through onSuccess.
 */
public abstract class BaseFragment extends Fragment implements ResultCallback<ResultBean> {

	/**
	 * Does nothing here; screens that take events override it.
	 */
	public void onEvent(Event event) {
	}
}
