/*
 * Covers login with a uid and token already saved in preferences. The login screen first shows a
 * loading view and checks the token 500 ms after it opens. It answers the game with code 0 when
 * the token is valid and falls back to the password form when it is not. Pressing change account
 * before or during that check must leave exactly one login answer, the one from the password
 * login. Timing is controlled by idling the main looper and, in one helper, by holding the
 * SdkServer class lock.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.ralvinex.ui.LoginActivity;
import com.ralvinex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AutoLoginTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void storedTokenLogsInFromLoadingScreen() throws Exception {
        Host host = new Host();
        SdkServer.Account account = SdkServer.addAccount("player1", "secret1");
        // Saving a valid token makes the screen open on the loading view instead of the form.
        store(account.uid, account.token);
        LoginActivity login = host.initAndLogin();
        assertNotNull(Host.view(login, "loginloading_holder_loading_iv"));

        // Moves the clock past the check delay so the token check runs.
        passCheckDelay();
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        // The answer data carries the account's uid, and its sessionId is the token that was
        // saved.
        assertEquals(account.uid, host.loginAnswers.lastData().getString("uid"));
        assertEquals(account.token, host.loginAnswers.lastData().getString("sessionId"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void changeAccountOpensLoginScreenWhereAPasswordLoginCompletes() throws Exception {
        Host host = new Host();
        SdkServer.Account stored = SdkServer.addAccount("player1", "secret1");
        SdkServer.Account other = SdkServer.addAccount("player2", "secret2");
        store(stored.uid, stored.token);
        LoginActivity login = openBeforeCheck(host);

        Host.click(login, "loginloading_holder_change_account_btn");
        // Change account swaps the loading view for the login form at once.
        assertNull(Host.view(login, "loginloading_holder_loading_iv"));
        assertNotNull(Host.view(login, "login_holder_login_btn"));
        // Letting the delay pass after the press gives no answer, so the dropped token check never
        // logs player1 in.
        passCheckDelay();
        assertTrue(host.loginAnswers.codes.isEmpty());

        Host.signIn(login, "player2", "secret2");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        assertEquals(other.uid, host.loginAnswers.lastData().getString("uid"));
    }

    @Test
    public void changeAccountDuringTokenCheckDropsItsLogin() throws Exception {
        changeAccountDuringTokenCheckThenLogIn(true);
    }

    @Test
    public void changeAccountDuringFailedTokenCheckLeavesTheNextLoginWorking() throws Exception {
        changeAccountDuringTokenCheckThenLogIn(false);
    }

    @Test
    public void staleTokenFallsBackToLoginScreen() {
        Host host = new Host();
        SdkServer.Account account = SdkServer.addAccount("player1", "secret1");
        // "stale" does not match the server's token, so the check fails.
        store(account.uid, "stale");
        LoginActivity login = host.initAndLogin();

        passCheckDelay();
        Host.waitUntil("login screen", () -> Host.view(login, "login_holder_login_btn") != null);
        assertNull(Host.view(login, "loginloading_holder_loading_iv"));
        // A failed check sends no login answer; the game hears nothing until a password login.
        assertTrue(host.loginAnswers.codes.isEmpty());
    }

    /** The check's reply, passed or failed, comes after the press: only the password login answers the game. */
    private static void changeAccountDuringTokenCheckThenLogIn(boolean tokenValid) throws Exception {
        Host host = new Host();
        SdkServer.Account stored = SdkServer.addAccount("player1", "secret1");
        SdkServer.Account other = SdkServer.addAccount("player2", "secret2");
        // With tokenValid false the saved token is "stale", so the late reply is a failure instead
        // of a success.
        store(stored.uid, tokenValid ? stored.token : "stale");
        LoginActivity login = openBeforeCheck(host);
        synchronized (SdkServer.class) { // the server answers the token check only after the press
            passCheckDelay();
            Host.click(login, "loginloading_holder_change_account_btn");
        }
        Host.signIn(login, "player2", "secret2");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        // Settling gives any late reply time to arrive; there must still be only one answer, and
        // it must be player2's.
        Host.settle();
        assertEquals(1, host.loginAnswers.codes.size());
        assertEquals(other.uid, host.loginAnswers.lastData().getString("uid"));
    }

    /**
     * initAndLogin's setup() makes the window visible, which moves the clock past the check delay; without
     * visible() the check waits, so the button is pressed before it.
     */
    private static LoginActivity openBeforeCheck(Host host) {
        host.api.init(host.game, false, host.initAnswers);
        host.api.login(host.game, host.loginAnswers, null);
        Intent intent = shadowOf(Host.app()).getNextStartedActivity();
        // create, start, postCreate and resume follow setup() but leave out visible().
        return Robolectric.buildActivity(LoginActivity.class, intent).create().start().postCreate(null).resume().get();
    }

    private static void store(String uid, String token) {
        PreferenceUtils.setUid(Host.app(), uid);
        PreferenceUtils.setToken(Host.app(), token);
    }

    /** The loading screen checks the token 500 ms after it opens. */
    private static void passCheckDelay() {
        // 600 ms is 100 ms past the 500 ms delay, so the scheduled check has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }
}
