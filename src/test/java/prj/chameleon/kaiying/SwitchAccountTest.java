package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.ralvinex.ui.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SwitchAccountTest {

    @Test
    public void logoutOpensTheLoginFormAndTheNewAccountAnswersBothCallbacks() throws Exception {
        Host host = new Host();
        SdkServer.addAccount("player1", "secret1");
        SdkServer.Account other = SdkServer.addAccount("player2", "secret2");
        LoginActivity first = host.initAndLogin();
        Host.type(first, "login_holer_account_edit", "player1");
        Host.type(first, "login_holder_pwd_edit", "secret1");
        Host.click(first, "login_holder_login_btn");
        Host.waitUntil("first login", () -> !host.loginAnswers.codes.isEmpty());

        Host.Answers logoutAnswers = new Host.Answers();
        host.api.logout(host.game, logoutAnswers);
        LoginActivity change = Host.next(LoginActivity.class);
        assertNull(Host.view(change, "loginloading_holder_change_account_btn"));
        assertNotNull(Host.view(change, "login_holder_login_btn"));

        Host.type(change, "login_holer_account_edit", "player2");
        Host.type(change, "login_holder_pwd_edit", "secret2");
        Host.click(change, "login_holder_login_btn");
        Host.waitUntil("switch answers", () -> host.loginAnswers.codes.size() == 2);

        assertEquals(Arrays.asList(22), logoutAnswers.codes);
        assertEquals(Arrays.asList(0, 0), host.loginAnswers.codes);
        assertEquals(other.uid, host.loginAnswers.lastData().getString("uid"));
        assertEquals(other.token, host.loginAnswers.lastData().getString("sessionId"));
    }
}
