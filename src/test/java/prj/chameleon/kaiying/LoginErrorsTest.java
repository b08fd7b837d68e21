/*
 * Drives the password login screen through two refusals and checks that neither one answers the
 * framework or closes the screen. An empty password is caught right after the click, with no wait.
 * A wrong password goes to SdkServer, and its message arrives later as a toast.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class LoginErrorsTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void loginButtonChecksEmptyFieldsThenShowsServerMessage() {
        Host host = new Host();
        SdkServer.addAccount("player1", "secret1");
        LoginActivity login = host.initAndLogin();

        Host.signIn(login, "player1", "");
        assertEquals("账号或密码不能为空", Host.toast());

        Host.type(login, "login_holder_pwd_edit", "wrong");
        Host.click(login, "login_holder_login_btn");
        // This toast follows a background server reply, so the main looper is idled until it
        // shows.
        Host.waitUntil("wrong password message", () -> "密码错误".equals(Host.toast()));
        assertTrue(host.loginAnswers.codes.isEmpty());
        assertFalse(login.isFinishing());
    }
}
