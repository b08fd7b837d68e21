/*
 * Tests phone registration on the login screen against SdkServer, which keeps the last code it
 * sent for each phone. Registering with phone, password and that code logs in with a new account.
 * A malformed phone number and a wrong code are both refused. The separate code screen can be
 * opened by an EventBus event or by asking a code for a phone already on an account, and it logs
 * in with the code. getCode and enterCodeScreenCode share the steps of requesting and typing a
 * code.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.draritia.event.Event;
import com.draritia.event.EventEnum;
import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import de.greenrobot.event.EventBus;
import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class PhoneRegisterTest {

    @After
    public void settle() {
        Host.settle();
    }

    /**
     * The one phone number these tests use; SdkServer.lastCode and SdkServer.account look entries
     * up by it.
     */
    private static final String PHONE = "13800000001";

    @Test
    public void phonePasswordAndCodeRegisterAndLogIn() throws Exception {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        Host.click(login, "login_holder_phone_regin_btn");
        getCode(login);

        Host.type(login, "login_holer_account_pwd", "pass123");
        // Types whatever code SdkServer recorded for the phone, so the test doesn't depend on how
        // codes are made.
        Host.type(login, "login_holer_account_code", SdkServer.lastCode(PHONE));
        Host.click(login, "phoneregin_holder_get_the_game_btn");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        SdkServer.Account account = SdkServer.account(PHONE);
        assertEquals(account.uid, host.loginAnswers.lastData().getString("uid"));
        assertEquals("pass123", account.password);
    }

    @Test
    public void registerRejectsBadPhoneAndWrongCode() {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        Host.click(login, "login_holder_phone_regin_btn");
        // A ten-digit number starting with 2 gets the format toast right after the click, with no
        // wait.
        Host.type(login, "phoneregin_holder_phone_edit", "2380000000");
        Host.click(login, "phoneregin_security_code_holder_code_btn");
        assertEquals("手机号码为空或者格式不正确", Host.toast());

        getCode(login);
        String code = SdkServer.lastCode(PHONE);
        Host.type(login, "login_holer_account_pwd", "pass123");
        // Types whichever of two six-digit values differs from the real code, so the entry is
        // wrong whatever code was sent.
        Host.type(login, "login_holer_account_code", code.equals("000000") ? "111111" : "000000");
        Host.click(login, "phoneregin_holder_get_the_game_btn");
        Host.waitUntil("wrong code message", () -> "验证码错误".equals(Host.toast()));
        // The wrong code creates no account and gives the framework no login answer.
        assertNull(SdkServer.account(PHONE));
        assertTrue(host.loginAnswers.codes.isEmpty());
    }

    @Test
    public void codeScreenRegistersUnregisteredPhone() throws Exception {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        enterCodeScreenCode(login);
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        assertEquals(SdkServer.account(PHONE).uid, host.loginAnswers.lastData().getString("uid"));
    }

    @Test
    public void getCodeForRegisteredPhoneOpensTheCodeScreenThatLogsIn() throws Exception {
        Host host = new Host();
        SdkServer.Account account = SdkServer.addAccount("player1", "secret1");
        // Linking the phone to an existing account makes the code button open the code screen
        // instead of staying on the register form.
        account.phone = PHONE;
        LoginActivity login = host.initAndLogin();
        Host.click(login, "login_holder_phone_regin_btn");
        Host.type(login, "phoneregin_holder_phone_edit", PHONE);
        Host.click(login, "phoneregin_security_code_holder_code_btn");
        // Both the code and the code screen's edit field must exist before typing.
        Host.waitUntil("code screen", () -> SdkServer.lastCode(PHONE) != null
                && Host.view(login, "phoneregin_securitycode_holder_security_code_edit") != null);
        Host.type(login, "phoneregin_securitycode_holder_security_code_edit", SdkServer.lastCode(PHONE));
        Host.click(login, "phoneregin_security_code_holder_get_the_game_btn");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        // The answer carries the existing account's uid, so no new account is made.
        assertEquals(account.uid, host.loginAnswers.lastData().getString("uid"));
    }

    private static void getCode(LoginActivity login) {
        Host.type(login, "phoneregin_holder_phone_edit", PHONE);
        Host.click(login, "phoneregin_security_code_holder_code_btn");
        // Waits for both the recorded code and the sent toast, so the code read next belongs to
        // this request.
        Host.waitUntil("code sent", () -> SdkServer.lastCode(PHONE) != null && "验证码已发送".equals(Host.toast()));
    }

    /** Opens the code screen, waits out the re-get timer, re-gets the code and enters it. */
    private static void enterCodeScreenCode(LoginActivity login) {
        // Posting this event on the default EventBus opens the code screen directly, with the
        // phone and state 0 as params.
        Event event = Event.CreateEvent(EventEnum.VIEW_PHONE_REGIN_SECURITY_CODE);
        event.params.put("phone", PHONE);
        event.params.put("state", 0);
        EventBus.getDefault().post(event);
        View reget = Host.view(login, "phoneregin_security_code_holder_reget_btn");
        // The re-get button starts disabled; idleFor advances the main looper's clock by 60
        // seconds, so its timer runs out and enables the button.
        assertFalse(reget.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(reget.isEnabled());

        Host.click(login, "phoneregin_security_code_holder_reget_btn");
        // The re-get request is answered in the background, so its code is awaited before it is
        // typed.
        Host.waitUntil("code sent", () -> SdkServer.lastCode(PHONE) != null);
        Host.type(login, "phoneregin_securitycode_holder_security_code_edit", SdkServer.lastCode(PHONE));
        Host.click(login, "phoneregin_security_code_holder_get_the_game_btn");
    }
}
