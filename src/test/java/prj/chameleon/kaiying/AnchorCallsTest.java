/*
 * Calls the static SDK entry points after a login and checks what they start or report back.
 * userInfo opens the account tab and sends a request to FloatWindowService. getBindPhone reports
 * the binding the server holds for whichever account is signed in. showBindPhone only shows a
 * toast when nobody has logged in. Results come back through callbacks collected into lists, so
 * each check waits for its list to fill.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.ralvinex.service.FloatWindowService;
import com.ralvinex.ui.LoginActivity;
import com.ralvinex.ui.UserCenterActivity;
import com.xy.xypay.bean.BindPhoneResult;
import com.xy.xypay.utils.XYPaySDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AnchorCallsTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void userInfoOpensTheAccountTabAndHidesTheFloatWindow() {
        Host host = new Host();
        host.loginAs("player1", "secret1");
        // The float window service starts after login; clearing the started services makes the
        // next one seen the request that userInfo sends.
        Host.waitUntil("float window start", () -> shadowOf(Host.app()).peekNextStartedService() != null);
        shadowOf(Host.app()).clearStartedServices();
        XYPaySDK.userInfo(host.game);
        UserCenterActivity center = Host.next(UserCenterActivity.class);
        // userInfo selects fragment 0, the tab that holds the nickname view.
        assertEquals(0, center.getIntent().getIntExtra("selected fragment", -1));
        assertNotNull(Host.view(center, "fragment_account_nickname_edit"));
        Intent hide = shadowOf(Host.app()).getNextStartedService();
        assertEquals(FloatWindowService.class.getName(), hide.getComponent().getClassName());
        // The request userInfo sends to the service carries operation 101.
        assertEquals(101, hide.getIntExtra("operation", -1));
    }

    @Test
    public void getBindPhoneAnswersWhatTheServerHasBoundForTheCurrentAccount() {
        Host host = new Host();
        SdkServer.addAccount("player2", "secret2");
        host.loginAs("player1", "secret1");
        SdkServer.Account account = SdkServer.account("player1");
        BindPhoneResult fresh = getBindPhone(host);
        assertEquals(account.uid, fresh.getUid());
        assertFalse(fresh.isBind());

        // The phone is set straight on the server record, and the next calls see it without a new
        // login; the loop checks two calls in a row.
        account.phone = "13800001111";
        for (int i = 0; i < 2; i++) {
            BindPhoneResult bound = getBindPhone(host);
            assertTrue("call " + i, bound.isBind());
            assertEquals("call " + i, "13800001111", bound.getPhone());
        }

        // Logging out and signing in as player2 switches the current account; the second login
        // answer marks the switch.
        host.api.logout(host.game, new Host.Answers());
        Host.signIn(Host.next(LoginActivity.class), "player2", "secret2");
        Host.waitUntil("switch answer", () -> host.loginAnswers.codes.size() == 2);
        // player2 has no phone, so the answer follows the new account rather than player1's
        // binding.
        assertFalse(getBindPhone(host).isBind());
    }

    @Test
    public void showBindPhoneBeforeALoginOnlyToasts() {
        Host host = new Host();
        host.initAndLogin();
        XYPaySDK.showBindPhone(host.game, result -> { });
        assertEquals("未登录", Host.toast());
        // No activity is started before a login.
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    /**
     * Returns the first result the callback receives, waiting because it arrives asynchronously.
     */
    private static BindPhoneResult getBindPhone(Host host) {
        List<BindPhoneResult> told = new ArrayList<BindPhoneResult>();
        XYPaySDK.getBindPhone(host.game, told::add);
        Host.waitUntil("bind phone answer", () -> !told.isEmpty());
        return told.get(0);
    }
}
