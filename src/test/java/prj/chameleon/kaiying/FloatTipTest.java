/*
 * Checks the tip dialog that the login screen shows when drawing overlays is not allowed. The
 * login form stays hidden until the tip is answered. The negative button opens the system
 * overlay-permission settings for this package, and the positive button stops the tip from showing
 * on later login screens. press clicks a dialog button and then idles the main looper, so posted
 * work runs before the asserts.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

@RunWith(RobolectricTestRunner.class)
public class FloatTipTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void goToSettingsOpensTheOverlayPermissionThenTheLoginForm() {
        Host host = new Host();
        // Denying overlay drawing makes the login screen show the tip.
        ShadowSettings.setCanDrawOverlays(false);
        LoginActivity login = host.initAndLogin();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("开启悬浮窗，获取更多福利信息", shadowOf(tip).getMessage().toString());
        // The login form is not shown while the tip is up.
        assertNull(Host.view(login, "login_holder_login_btn"));

        press(tip, AlertDialog.BUTTON_NEGATIVE);

        Intent settings = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The settings intent points at this app through a package URI.
        assertEquals("package:" + Host.app().getPackageName(), settings.getDataString());
        assertNotNull(Host.view(login, "login_holder_login_btn"));
    }

    @Test
    public void neverShowAgainSkipsTheTipOnTheNextLoginScreen() {
        Host host = new Host();
        ShadowSettings.setCanDrawOverlays(false);
        LoginActivity login = host.initAndLogin();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();

        // After the positive button, the tip closes and the form appears on this screen.
        press(tip, AlertDialog.BUTTON_POSITIVE);
        assertFalse(tip.isShowing());
        assertNotNull(Host.view(login, "login_holder_login_btn"));
        login.finish();

        host.api.login(host.game, host.loginAnswers, null);
        LoginActivity next = Host.next(LoginActivity.class);
        // The latest dialog is still the first tip, so the second login screen created none.
        assertSame(tip, ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(Host.view(next, "login_holder_login_btn"));
    }

    private static void press(AlertDialog dialog, int which) {
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
