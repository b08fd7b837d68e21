/*
 * Runs the full init and password login against SdkServer and checks what the framework receives.
 * Init answers 0 and BaseAnchorImpl reports itself inited. The login answer carries the server
 * account's uid and token (under sessionId), and the login screen finishes.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.ralvinex.ui.LoginActivity;
import com.ralvinex.utils.BaseAnchorImpl;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void initThenLoginWithPasswordAnswersUidAndToken() throws Exception {
        Host host = new Host();
        SdkServer.addAccount("player1", "secret1");
        LoginActivity login = host.initAndLogin();
        assertEquals(Integer.valueOf(0), host.initAnswers.codes.get(0));
        assertTrue(new BaseAnchorImpl().isInit());

        Host.signIn(login, "player1", "secret1");
        // Sign-in answers through the main looper after a background request, so waitUntil idles
        // it until the first code appears.
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());

        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        SdkServer.Account account = SdkServer.account("player1");
        assertEquals(account.uid, host.loginAnswers.lastData().getString("uid"));
        assertEquals(account.token, host.loginAnswers.lastData().getString("sessionId"));
        assertTrue(login.isFinishing());
    }
}
