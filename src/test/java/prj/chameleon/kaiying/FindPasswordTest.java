/*
 * Walks through password recovery on the login screen. The forgot-password link opens a phone
 * form, and a known phone leads to a reset form. There a valid code and a new password change the
 * server password and also log the game in. A malformed phone is refused locally, and an unknown
 * phone gets the server's message.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class FindPasswordTest {

    @After
    public void settle() {
        Host.settle();
    }

    private static final String PHONE = "13800000003";

    @Test
    public void codeAndNewPasswordResetAndLogIn() throws Exception {
        Host host = new Host();
        SdkServer.Account account = SdkServer.addAccount("player1", "secret1");
        // The recovery form finds the account by this phone.
        account.phone = PHONE;
        LoginActivity login = host.initAndLogin();

        Host.click(login, "login_holder_forget_pwd_tv");
        Host.type(login, "findpwd_holder_phone_edit", PHONE);
        Host.click(login, "findpwd_holder_verify_id_btn");
        // The reset form appears only after the server accepts the phone, so the code is read
        // after this wait.
        Host.waitUntil("reset screen", () -> Host.view(login, "finpwdreset_holder_code_edit") != null);

        Host.type(login, "finpwdreset_holder_code_edit", SdkServer.lastCode(PHONE));
        Host.type(login, "findpwdreset_holder_newpwd_edit", "newpass1");
        Host.click(login, "finpwdreset_holder_resetpwd_getthegame_btn");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        assertEquals(account.uid, host.loginAnswers.lastData().getString("uid"));
        // The reset both changed the server password and logged in with code 0.
        assertEquals("newpass1", account.password);
    }

    @Test
    public void verifyRejectsBadPhoneAndShowsServerMessageForUnknownPhone() {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        Host.click(login, "login_holder_forget_pwd_tv");

        Host.type(login, "findpwd_holder_phone_edit", "1380000");
        Host.click(login, "findpwd_holder_verify_id_btn");
        // No wait is needed: the seven-digit number is refused before the server is asked.
        assertEquals("手机号码为空或者格式不正确", Host.toast());

        Host.type(login, "findpwd_holder_phone_edit", PHONE);
        Host.click(login, "findpwd_holder_verify_id_btn");
        // No account has PHONE in this test, so the test waits for the server's reply toast and
        // the reset form never appears.
        Host.waitUntil("server message", () -> "该手机号未注册".equals(Host.toast()));
        assertNull(Host.view(login, "finpwdreset_holder_code_edit"));
    }
}
