/*
 * Keeps app-wide UI state in static fields: a tracked activity list used as a stack, a counter
 * behind one shared loading dialog, exit and progress-timeout timers, and lists of network
 * actions. Activities enter the list through addToStack and leave through popFromStack,
 * popActivity or clearHomeStack. The newest entry supplies the current activity or context. Each
 * showProgress raises the counter and restarts the timeout before showing the dialog. Each
 * dismissProgress lowers it, and the dialog closes only at zero. Nothing here synchronizes access
 * to these fields.
 */
package com.ralvinex.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.CountDownTimer;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.ralvinex.net.NetRequest;
import com.ralvinex.net.NetWorkAction;

import java.util.ArrayList;

public class YpfUtils
{
    
    @SuppressWarnings("unused")
    static final String LOG_TAG = "PullToRefresh";
    
    /**
     * Created lazily. Index 0 holds the oldest entry and the last index the newest.
     */
    private static ArrayList<Activity> activityStack = null;
    
    private static CountDownTimer exitAppTimer = null;
    
    private static CountDownTimer progressTimeoutTimer = null;
    
    /**
     * Never assigned in this class. getCurrentActivity prefers it over the list while it is not
     * finishing.
     */
    public static Activity currentTopActivity = null;
    
    /**
     * Read and pruned by validateCancelActionStack; nothing in this class adds to it.
     */
    static ArrayList<NetWorkAction> actionCancelStack = null;
    
    static ArrayList<NetWorkAction> actionStack = null;
    
    static int progressNum = 0;
    
    private static void addProgress()
    {
        // Every new request restarts the timeout, so the countdown runs from the latest request.
        startProgressExitTimer();
        progressNum++;
    }
    
    public static void addToStack(Activity activity)
    {
        if (activityStack == null)
        {
            activityStack = new ArrayList<Activity>();
        }
        activityStack.add(activity);
    }
    
    public static void clearHomeStack()
    {
        if (activityStack != null)
        {
            // Finishes and removes entries from the oldest end until only the newest remains. A
            // list of A, B, C leaves only C.
            while (activityStack.size() > 1)
            {
                Activity activity = activityStack.remove(0);
                if (activity != null)
                {
                    activity.finish();
                }
            }
        }
    }
    
    private static void desProgress()
    {
        progressNum--;
    }
    
    public static void dismissProgress()
    {
        desProgress();
        // Two showProgress calls need two dismissals: the first takes the count from 2 to 1 and
        // keeps the dialog up. Extra dismissals push the count below zero, and it is reset to 0
        // here.
        if (progressNum <= 0)
        {
            progressNum = 0;
            try
            {
                if (mLoadingDialiog != null)
                {
                    Activity ownerActivity = mLoadingDialiog.getOwnerActivity();
                    if (ownerActivity != null && !ownerActivity.isFinishing())
                    {
                        mLoadingDialiog.dismiss();
                    }
                }
                // Cleared even when dismiss was skipped because the owner was finishing. The next
                // showProgressDialog then builds a fresh dialog.
                mLoadingDialiog = null;
            }
            catch (Exception e)
            {
                e.printStackTrace();
                
            }
            
        }
    }
    
    public static void exitApp(Context context)
    {
        if (activityStack != null)
        {
            // Finishes every tracked activity but leaves the list unchanged.
            for (Activity activity : activityStack)
            {
                if (activity != null)
                {
                    activity.finish();
                }
            }
        }
    }
    
    public static Activity getCurrentActivity()
    {
        Activity current = null;
        // 当前是否存在有效Activity
        if (currentTopActivity != null && !currentTopActivity.isFinishing())
        {
            current = currentTopActivity;
        }
        else
        {
            // 取activity栈顶的活动
            if (activityStack != null && activityStack.size() > 0)
            {
                // The newest entry is returned even if it is finishing.
                current = activityStack.get(activityStack.size() - 1);
            }
        }
        return current;
    }
    
    public static Context getCurrentContext()
    {
        // Unlike getCurrentActivity, this ignores currentTopActivity. With an empty list it
        // returns BaseAnchorImpl.sAppContext, which is null before init.
        if (activityStack != null && activityStack.size() > 0)
        {
            return activityStack.get(activityStack.size() - 1);
        }
        else
        {
            return BaseAnchorImpl.sAppContext;
        }
    }
    
    public static void popActivity(Class clazz)
    {
        if (activityStack != null)
        {
            for (int i = 0; i < activityStack.size(); i++)
            {
                Activity activity = activityStack.get(i);
                // Matches the exact class, not subclasses. Only the first match from the oldest
                // end is removed and finished.
                if (activity != null && activity.getClass().equals(clazz))
                {
                    popFromStack(activity);
                    activity.finish();
                    return;
                }
            }
        }
    }
    
    public static void popFromStack(Activity activity)
    {
        if (activityStack == null)
        {
            activityStack = new ArrayList<Activity>();
        }
        // remove compares with equals and does nothing when the activity is absent.
        activityStack.remove(activity);
    }
    
    public static void setAction(NetWorkAction action)
    {
        if (actionStack == null)
        {
            actionStack = new ArrayList<NetWorkAction>();
        }
        
        if (action != null)
        {
            actionStack.add(action);
        }
    }
    
    public static void hideSoftInput(Activity activity)
    {
        // peekDecorView returns null before the window has a decor view, and then nothing is done.
        View decorView = activity.getWindow().peekDecorView();
        if (decorView != null)
        {
            InputMethodManager inputMethodManager =
                    (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(decorView.getWindowToken(), 0);
        }
    }
    
    public static void showProgress()
    {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        Activity activityTemp = activity;
        // Climbs getParent to the outermost activity, which becomes the dialog's owner.
        while (true)
        {
            if (activityTemp.getParent() != null)
            {
                activityTemp = activityTemp.getParent();
            }
            else
            {
                break;
            }
        }
        // The counter goes up before the dialog is attempted, so even a failed show needs a
        // matching dismissProgress.
        addProgress();
        showProgressDialog(activityTemp);
    }
    
    public static void showProgress(Activity ctx, int msgId)
    {
        if (ctx == null || ctx.isFinishing())
        {
            return;
        }
        while (true)
        {
            if (ctx.getParent() != null)
            {
                ctx = ctx.getParent();
            }
            else
            {
                break;
            }
        }
        addProgress();
        showProgressDialog(ctx);
    }
    
    public static void showProgress(NetWorkAction action)
    {
        Activity activity = getCurrentActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        Activity activityTemp = activity;
        while (true)
        {
            if (activityTemp.getParent() != null)
            {
                activityTemp = activityTemp.getParent();
            }
            else
            {
                break;
            }
        }
        setAction(action);
        addProgress();
        showProgressDialog(activityTemp);
    }
    
    private static Dialog mLoadingDialiog = null;
    
    private static DialogInterface.OnKeyListener onKeyListener = new ProgressCancelKeyListener();
    
    public static void showProgressDialog(Activity owner)
    {
        try
        {
            // Built once and reused. Its owner is fixed at creation, so later calls with another
            // owner still show it against the first owner.
            if (mLoadingDialiog == null)
            {
                mLoadingDialiog = DialogFactory.createLoadingDialog(owner, "");
                // Not cancelable, so the back key cannot dismiss it; keys go to the shared
                // listener instead.
                mLoadingDialiog.setCancelable(false);
                mLoadingDialiog.setOwnerActivity(owner);
                mLoadingDialiog.setOnKeyListener(onKeyListener);
            }
            if (mLoadingDialiog != null && !mLoadingDialiog.isShowing())
            {
                Activity ownerActivity = mLoadingDialiog.getOwnerActivity();
                // Shown only while its owner is alive and not finishing. Any exception is
                // swallowed.
                if (ownerActivity != null && !ownerActivity.isFinishing())
                {
                    mLoadingDialiog.show();
                }
            }
        }
        catch (Exception e)
        {
        }
    }
    
    public static void startExitAppTimer()
    {
        // Cancels any running timer first, so at most one exit timer is counting down.
        if (exitAppTimer != null)
        {
            exitAppTimer.cancel();
            exitAppTimer = null;
        }
        exitAppTimer = new ExitAppTimer();
        exitAppTimer.start();
    }
    
    public static void startProgressExitTimer()
    {
        if (progressTimeoutTimer != null)
        {
            progressTimeoutTimer.cancel();
            progressTimeoutTimer = null;
        }
        progressTimeoutTimer = new ProgressTimeoutTimer();
        progressTimeoutTimer.start();
    }
    
    public static void stopExitAppTimer()
    {
        if (exitAppTimer != null)
        {
            exitAppTimer.cancel();
            exitAppTimer = null;
        }
    }
    
    public static boolean validateCancelActionStack(NetRequest request)
    {
        boolean isCancelByUser = false;
        if (actionCancelStack != null && actionCancelStack.size() > 0)
        {
            // A match is removed, so the same request is reported as user-cancelled only once.
            if (actionCancelStack.contains(request))
            {
                isCancelByUser = true;
                actionCancelStack.remove(request);
            }
        }
        return isCancelByUser;
    }
    
    public static void warnDeprecation(String warn, String tips)
    {

    }
}
