/*
 * Base class for the account screens' view holders, each of which inflates its own layout into a
 * parent ViewGroup and receives network results as a ResultCallback. Construction registers the
 * holder with the default EventBus, and that registration lasts until removeViewHolder clears the
 * parent and unregisters it.
 */
package com.ralvinex.holder;

import android.app.Dialog;
import android.content.Context;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.draritia.event.Event;
import de.greenrobot.event.EventBus;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.bean.ResultBean;
import com.ralvinex.net.ResultCallback;

public abstract class XYLayoutHolder implements ResultCallback<ResultBean> {

    protected LayoutInflater mInflater;
    protected AccountManager mUsrMgr;

    protected ViewGroup mParentView;
    protected View mMyView;
    protected Dialog mLoadingDialiog;
    private Context mContext;
    protected boolean isFirstOpen = true;
    protected boolean isFocusInSon = false;
    protected boolean isRefocus = false;

    public XYLayoutHolder(Context context) {
        mContext =context;
        mInflater = LayoutInflater.from(mContext);
        mUsrMgr = AccountManager.getInstance();
        EventBus.getDefault().register(this);
    }


    public abstract void fillViewHolder(ViewGroup parent);
    protected abstract void initUI();
    public abstract void updataViewHolder(Message msg);

    protected Context getContext(){
        return mContext;
    }

    public void removeViewHolder() {
        // The parent is null if fillViewHolder never ran.
        if (mParentView != null) {
            mParentView.removeAllViews();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Gives every registered holder an event handler for Event; it does nothing here and
     * subclasses may override it.
     */
    public void onEvent(Event event){

    }

}
