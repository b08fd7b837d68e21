/*
 * Shows the account name from preferences and, when one is given, the phone number passed in the
 * fragment arguments, each after a label string taken from resources. It ignores events and
 * network results, since both callbacks are empty.
 */
package com.ralvinex.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.draritia.event.Event;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.NetWorkAction;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.ResourceUtils;

public class AccountSecurityFragment extends BaseFragment {
    TextView mTvAccount;

    TextView mTvPhone;

    /**
     * Reads the phone from the fragment arguments, so they must be set before the view is created.
     * Without a phone entry, the phone view keeps its layout text.
     */
    void initViews() {
        if (getArguments().getString("phone") != null) {
            mTvPhone.setText(new StringBuffer().append(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "phone_number"))).append(getArguments().getString("phone")));
        }
        mTvAccount.setText(new StringBuffer().append(getActivity().getResources().getString(ResourceUtils.getResourceId(getActivity(), "string", "account"))).append(PreferenceUtils.getUserName(getActivity())));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(ResourceUtils.getResourceId(getActivity(),"layout","xy_fragment_account_security"), container, false);
        mTvAccount = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_accountsecurity_account_tv"));
        mTvPhone = (TextView) view.findViewById(ResourceUtils.getResourceId(getActivity(),"id","fragment_accountsecurity_phone_tv"));
        // Runs after both views are found, because it writes into them.
        initViews();
        return view;
    }

    @Override
    public void onEvent(Event event) {
    }

    @Override
    public void onSuccess(NetWorkAction action, ResultBean result) {
    }
}
