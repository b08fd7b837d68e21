/*
 * Logs player1 in, calls logout and expects the full login form rather than the loading screen
 * with its change-account button. Signing in player2 there must answer the logout callback with 22
 * and the original login callback with a second 0 carrying player2's uid and token.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void logoutOpensTheLoginFormAndTheNewAccountAnswersBothCallbacks() throws Exception {
        Host host = new Host();
        SdkServer.Account other = SdkServer.addAccount("player2", "secret2");
        host.loginAs("player1", "secret1");

        Host.Answers logoutAnswers = new Host.Answers();
        host.api.logout(host.game, logoutAnswers);
        LoginActivity change = Host.next(LoginActivity.class);
        // The change-account button belongs to the loading screen; its absence shows the form
        // opened instead.
        assertNull(Host.view(change, "loginloading_holder_change_account_btn"));
        assertNotNull(Host.view(change, "login_holder_login_btn"));

        Host.signIn(change, "player2", "secret2");
        // Two codes: one from the first login and one from the switch.
        Host.waitUntil("switch answers", () -> host.loginAnswers.codes.size() == 2);

        assertEquals(Arrays.asList(22), logoutAnswers.codes);
        assertEquals(Arrays.asList(0, 0), host.loginAnswers.codes);
        // The new account's token arrives as the answer's sessionId.
        assertEquals(other.uid, host.loginAnswers.lastData().getString("uid"));
        assertEquals(other.token, host.loginAnswers.lastData().getString("sessionId"));
    }
}
