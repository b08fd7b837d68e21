package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class RealNameTest {

    /**
     * Runs after every test, since tests share static state through SdkServer and Host.
     */
    @After
    public void settle() {
        Host.settle();
    }

    /** GB 11643 sample id: 17 digits and the check character X. */
    private static final String VALID_ID = "11010519491231002X";

    /**
     * Set by loginUntilRealNameDialog so cancelWhenRequiredFailsTheLogin can check whether the
     * login activity is finishing.
     */
    private LoginActivity login;

    @Test
    public void bindingNameAndIdCompletesTheLogin() {
        Host host = new Host();
        Dialog dialog = loginUntilRealNameDialog(host, 1);

        type(dialog, "anti_addiction_name_edit", "张三");
        type(dialog, "anti_addiction_id_edit", VALID_ID);
        click(dialog, "anti_addiction_ok_btn");
        // The login answer comes back asynchronously after the bind request, so the test polls
        // rather than asserting straight after the click.
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());

        assertTrue(SdkServer.account("player1").idcard);
        assertEquals(Arrays.asList(0), host.loginAnswers.codes);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void cancelWhenRequiredFailsTheLogin() {
        Host host = new Host();
        Dialog dialog = loginUntilRealNameDialog(host, 1);

        click(dialog, "anti_addiction_cancel_btn");

        // No polling here: with status 1 the cancel answers 4 within the main-looper idle that
        // click runs.
        assertEquals(Arrays.asList(4), host.loginAnswers.codes);
        assertTrue(login.isFinishing());
    }

    @Test
    public void cancelWhenOnlyAskedContinuesTheLogin() {
        Host host = new Host();
        Dialog dialog = loginUntilRealNameDialog(host, 2);

        click(dialog, "anti_addiction_cancel_btn");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());

        assertEquals(Arrays.asList(0), host.loginAnswers.codes);
        assertFalse(SdkServer.account("player1").idcard);
    }

    @Test
    public void badIdOrNameShowsTheTipAndSendsNothing() throws Exception {
        Host host = new Host();
        Dialog dialog = loginUntilRealNameDialog(host, 2);
        // Looked up by resource name, so the assertions match whatever text the string resource
        // holds.
        String tip = Host.app().getString(Host.app().getResources()
                .getIdentifier("anti_addiction_verify_failed_tip", "string", Host.app().getPackageName()));

        type(dialog, "anti_addiction_name_edit", "张三");
        // Differs from VALID_ID only in its final check character, so it fails the ID check even
        // with a Chinese name.
        type(dialog, "anti_addiction_id_edit", "110105194912310021");
        click(dialog, "anti_addiction_ok_btn");
        assertEquals(tip, Host.toast());

        // A valid ID with a name holding no Chinese characters must show the same tip.
        type(dialog, "anti_addiction_name_edit", "zhang");
        type(dialog, "anti_addiction_id_edit", VALID_ID);
        click(dialog, "anti_addiction_ok_btn");
        assertEquals(tip, Host.toast());

        // Leaves time for any wrongly sent request to reach the server before checking that
        // nothing was bound or answered.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SdkServer.account("player1").idcard);
        assertTrue(dialog.isShowing());
        assertTrue(host.loginAnswers.codes.isEmpty());
    }

    /** The server asks for real names with the given status; logs in player1 until its dialog shows. */
    private Dialog loginUntilRealNameDialog(Host host, int status) {
        // Set before the login so the server's login answer carries this status.
        SdkServer.realNameStatus = status;
        SdkServer.addAccount("player1", "secret1");
        login = host.initAndLogin();
        Host.signIn(login, "player1", "secret1");
        // The dialog is recognised by holding the OK button, so another dialog that happens to be
        // the latest is not taken for it.
        Host.waitUntil("real-name dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(Host.id("anti_addiction_ok_btn")) != null);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, String idName, String text) {
        ((TextView) dialog.findViewById(Host.id(idName))).setText(text);
    }

    private static void click(Dialog dialog, String idName) {
        dialog.findViewById(Host.id(idName)).performClick();
        // Idling the main looper runs the work the click posted before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
