/*
 * Robolectric tests that log in through Host and capture the intent the login sends to
 * FloatWindowService. They run that intent on a built service, then check the window through
 * WindowManagerGlobal's views and through the activities and services the app has queued.
 * Host.settle runs after each test, and the top running task is faked to steer the service's
 * foreground check.
 */
package com.ralvinex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;

import com.ralvinex.ui.HelpActivity;
import com.ralvinex.ui.UserCenterActivity;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;

import prj.chameleon.kaiying.Host;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void afterLoginTheWindowShowsExpandsOpensPagesAndHides() {
        FloatWindowService service = loginAndStartService();
        assertTrue(shown(service.homeContainer));

        click(service.floatViewHome);
        assertFalse(shown(service.homeContainer));
        assertTrue(shown(service.floatViewItem));

        String[] tabs = {"gift", "forum", "account"};
        int[] expected = {2, 1, 0};
        for (int i = 0; i < 3; i++) {
            // Children 1 to 3 of the row are gift, forum and account; each one opens
            // UserCenterActivity on tab 2, 1 or 0 and also queues a service start with operation
            // 101.
            click(service.floatViewItem.getChildAt(i + 1));
            Intent page = shadowOf(Host.app()).getNextStartedActivity();
            assertEquals(tabs[i], UserCenterActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(tabs[i], expected[i], page.getIntExtra("selected fragment", -1));
            assertEquals(tabs[i], 101, nextServiceOperation());
        }
        // Child 4 opens HelpActivity and likewise queues a 101 request.
        click(service.floatViewItem.getChildAt(4));
        assertEquals(HelpActivity.class.getName(),
                shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
        Intent hide = shadowOf(Host.app()).getNextStartedService();
        assertEquals(101, hide.getIntExtra("operation", -1));

        // The queued 101 intent is delivered by hand with start id 2, following the show command's
        // id 1; after the looper runs, the row is gone and the showing preference is false.
        service.onStartCommand(hide, 0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(shown(service.floatViewItem));
        assertFalse(PreferenceUtils.isFloatWindowShowing(Host.app()));
    }

    @Test
    public void homeCollapsesTheRowAndTheWindowFollowsTheAppInFront() {
        FloatWindowService service = loginAndStartService();
        click(service.floatViewHome);
        click(service.home);
        assertSame(service.homeContainer, service.floatView);
        assertTrue(shown(service.homeContainer));
        assertFalse(shown(service.floatViewItem));

        // With another package on top, one second of looper time is enough for the window to be
        // removed, and it comes back once the app is on top again.
        setTopPackage("com.other.launcher");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(shown(service.homeContainer));

        setTopPackage(Host.app().getPackageName());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertTrue(shown(service.homeContainer));

        service.onDestroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertFalse(shown(service.homeContainer));
    }

    @Test
    public void deviceCheckAskingForPermissionShowsNoWindowWithoutIt() {
        BaseAnchorImpl.sIsBean = 1;
        Host host = new Host();
        // The server answers the device check with -1 and overlays are denied; after login,
        // sIsBean turns -1 and no service start is queued.
        SdkServer.beanStatus = -1;
        ShadowSettings.setCanDrawOverlays(false);
        PreferenceUtils.setForbidFloatWinTipShow(Host.app(), true);
        host.loginAs("player1", "secret1");
        Host.waitUntil("device check", () -> BaseAnchorImpl.sIsBean == -1);
        assertNull(shadowOf(Host.app()).peekNextStartedService());
    }

    private static FloatWindowService loginAndStartService() {
        BaseAnchorImpl.sIsBean = 1;
        Host host = new Host();
        host.loginAs("player1", "secret1");
        // The start intent arrives only after login completes, so the test waits for it and
        // expects operation 100.
        Host.waitUntil("float window start", () -> shadowOf(Host.app()).peekNextStartedService() != null);
        Intent show = shadowOf(Host.app()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), show.getComponent().getClassName());
        assertEquals(100, show.getIntExtra("operation", -1));

        // The app is put on top before the service starts, since another package in front takes
        // the window down.
        setTopPackage(Host.app().getPackageName());
        // create and startCommand, with flags 0 and start id 1, run the show command; idling the
        // main looper lets the posted view work finish.
        FloatWindowService service = Robolectric.buildService(FloatWindowService.class, show)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceUtils.isFloatWindowShowing(Host.app()));
        return service;
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int nextServiceOperation() {
        Intent intent = shadowOf(Host.app()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra("operation", -1);
    }

    private static void setTopPackage(String packageName) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(packageName, packageName + ".Main");
        ActivityManager am = (ActivityManager) Host.app().getSystemService(Context.ACTIVITY_SERVICE);
        // ShadowActivityManager returns this single task for the running tasks, so its top
        // activity decides which package is in front.
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    private static boolean shown(View view) {
        // A view counts as shown while it is attached through the window manager.
        return WindowManagerGlobal.getInstance().getWindowViews().contains(view);
    }
}
