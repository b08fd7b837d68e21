/*
 * Drives the account detail screen through Robolectric against SdkServer. Each test logs in
 * player1, with or without a bound phone, and opens the screen either from the user center or
 * directly with a fragment type extra. It then types into and clicks views found by resource name.
 * Assertions check the UI (toasts, view visibility, finishing, loaded URLs) and then the server's
 * Account record and the saved preferences. The helpers build on each other: login feeds
 * openUserCenter, which feeds openDetail, so every user-center test starts from a login answer of
 * 0 and a loaded account tab.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvinex.ui.AccountDetailActivity;
import com.ralvinex.ui.LoginActivity;
import com.ralvinex.ui.UserCenterActivity;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;
import com.xy.xypay.bean.BindPhoneResult;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    @After
    public void settle() {
        Host.settle();
    }

    /**
     * PHONE is eleven digits and is accepted; the seven-digit "1380000" used further down is
     * refused.
     */
    private static final String PHONE = "13800001111";

    @Test
    public void changePasswordFromTheUserCenterStoresTheNewToken() {
        UserCenterActivity center = openUserCenter(PHONE);
        // The token is read before the change so the test can show that a password change issues a
        // new token, not just a new password.
        String oldToken = SdkServer.account("player1").token;
        // Type 3 is the extra that the password entry sets; openDetail fails if the click opened
        // any other fragment.
        AccountDetailActivity detail = openDetail(center, "fragment_account_change_pwd_layout", 3);
        Host.type(detail, "fragment_changepwd_current_pwd_ed", "secret1");
        Host.type(detail, "fragment_changepwd_new_pwd_ed", "secret2");
        Host.type(detail, "fragment_changepwd_confirm_new_pwd_ed", "secret2");
        Host.click(detail, "fragment_changepwd_submit_btn");
        // The screen finishes once the server accepts the change, so isFinishing doubles as the
        // wait condition.
        Host.waitUntil("password changed", detail::isFinishing);

        SdkServer.Account account = SdkServer.account("player1");
        assertEquals("secret2", account.password);
        assertNotEquals(oldToken, account.token);
        // The new token must also reach the saved preferences, so later calls use it.
        assertEquals(account.token, PreferenceUtils.getToken(Host.app()));
    }

    @Test
    public void changePasswordRefusesSameMismatchedAndWrongOld() {
        openUserCenter(PHONE);
        // The screen is built directly with type 3 instead of through a click; openUserCenter
        // still runs first for its login.
        AccountDetailActivity detail = detail(3);
        // Three cases come first: old and new passwords the same, then a mismatch, then an empty
        // new password. Each is refused before any server call, since each toast is asserted
        // straight after the click without waiting.
        submitPasswords(detail, "secret1", "secret1", "secret1");
        assertEquals("新密码与旧密码一样", Host.toast());
        submitPasswords(detail, "secret1", "secret2", "secret3");
        assertEquals("新密码不同或者为空", Host.toast());
        submitPasswords(detail, "secret1", "", "");
        assertEquals("新密码不同或者为空", Host.toast());
        submitPasswords(detail, "wrong", "secret2", "secret2");
        // A wrong old password passes the local checks and is refused by the server, so this case
        // has to wait for the toast.
        Host.waitUntil("server answer", () -> "原密码错误".equals(Host.toast()));
        assertFalse(detail.isFinishing());
        // None of the four attempts changed the stored password.
        assertEquals("secret1", SdkServer.account("player1").password);
    }

    @Test
    public void securityShowsThePhoneAndPayHistoryLoadsTheUsersLog() {
        UserCenterActivity center = openUserCenter(PHONE);
        // Type 4 is what the security entry opens when the account has a phone.
        AccountDetailActivity security = openDetail(center, "fragment_account_account_security_layout", 4);
        assertEquals("手机号码：" + PHONE, text(security, "fragment_accountsecurity_phone_tv"));
        assertEquals("账号：player1", text(security, "fragment_accountsecurity_account_tv"));

        AccountDetailActivity payLog = openDetail(center, "fragment_account_recharge_record_layout", 6);
        SdkServer.Account account = SdkServer.account("player1");
        WebView webView = Host.view(payLog, "fragment_payhistory_webview");
        // The pay history page loads with file access turned off.
        assertFalse(webView.getSettings().getAllowFileAccess());
        // The page URL carries the account's uid and its current token as query parameters.
        assertEquals(Host.URL + "/page/paylog?uid=" + account.uid + "&token=" + account.token,
                shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void withoutPhoneThePasswordAndSecurityEntriesOpenBindPhone() {
        // With an empty phone, both the password entry and the security entry open type 5 instead
        // of 3 or 4.
        UserCenterActivity center = openUserCenter("");
        AccountDetailActivity fromPassword = openDetail(center, "fragment_account_change_pwd_layout", 5);
        // Coming from the password entry shows the phone hint view; coming from security hides it.
        assertEquals(View.VISIBLE, Host.view(fromPassword, "fragment_bindphone_phone_ts").getVisibility());
        AccountDetailActivity fromSecurity = openDetail(center, "fragment_account_account_security_layout", 5);
        assertEquals(View.GONE, Host.view(fromSecurity, "fragment_bindphone_phone_ts").getVisibility());
    }

    @Test
    public void showBindPhoneBindsWithTheSmsCodeAndTellsTheCallback() {
        Host host = login("");
        List<BindPhoneResult> told = new ArrayList<BindPhoneResult>();
        // showBindPhone is called as a game would call it, with a callback that adds each
        // BindPhoneResult to told.
        new BaseAnchorImpl().showBindPhone(host.game, told::add);
        AccountDetailActivity detail = Host.next(AccountDetailActivity.class);
        assertEquals(5, detail.getIntent().getIntExtra("account fragment type", -1));

        Host.type(detail, "fragment_bindphone_phone_ed", PHONE);
        Host.click(detail, "fragment_bindphone_get_security_code_tv");
        Host.waitUntil("code sent", () -> "验证码已发送".equals(Host.toast()));
        // The code is read back from SdkServer after the "code sent" toast, so it is the code the
        // server actually issued.
        Host.type(detail, "fragment_bindphone_security_code_ed", SdkServer.lastCode(PHONE));
        Host.click(detail, "fragment_bindphone_bind_btn");
        // The callback list is the wait condition; it stays empty until the server confirms the
        // binding.
        Host.waitUntil("bind answer", () -> !told.isEmpty());

        SdkServer.Account account = SdkServer.account("player1");
        assertEquals(PHONE, account.phone);
        assertEquals(account.uid, told.get(0).getUid());
        assertTrue(told.get(0).isBind());
        assertEquals(PHONE, told.get(0).getPhone());
        // The bound phone is cached in preferences as well as stored on the server.
        assertEquals(PHONE, PreferenceUtils.getPhone(Host.app()));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void bindPhoneRefusesBadPhoneAndWrongCode() {
        Host host = login("");
        List<BindPhoneResult> told = new ArrayList<BindPhoneResult>();
        new BaseAnchorImpl().showBindPhone(host.game, told::add);
        AccountDetailActivity detail = Host.next(AccountDetailActivity.class);
        // Seven digits fail the local phone check: the toast appears at once and no code is issued
        // for that number.
        Host.type(detail, "fragment_bindphone_phone_ed", "1380000");
        Host.click(detail, "fragment_bindphone_get_security_code_tv");
        assertEquals("手机号码为空或者格式不正确", Host.toast());
        assertNull(SdkServer.lastCode("1380000"));

        Host.type(detail, "fragment_bindphone_phone_ed", PHONE);
        Host.click(detail, "fragment_bindphone_get_security_code_tv");
        Host.waitUntil("code sent", () -> SdkServer.lastCode(PHONE) != null);
        // Picks whichever of two six-digit codes differs from the issued one, so the code typed is
        // always wrong.
        String wrong = SdkServer.lastCode(PHONE).equals("000000") ? "111111" : "000000";
        Host.type(detail, "fragment_bindphone_security_code_ed", wrong);
        Host.click(detail, "fragment_bindphone_bind_btn");
        Host.waitUntil("bind answer", () -> "验证码错误".equals(Host.toast()));
        // On a wrong code the account keeps its empty phone and the callback is never told.
        assertEquals("", SdkServer.account("player1").phone);
        assertTrue(told.isEmpty());
        assertFalse(detail.isFinishing());
    }

    /**
     * Creates player1 with the given phone (empty means unbound) and asserts a first login answer
     * of 0, so every caller starts signed in.
     */
    private static Host login(String phone) {
        Host host = new Host();
        SdkServer.addAccount("player1", "secret1").phone = phone;
        LoginActivity login = host.initAndLogin();
        Host.signIn(login, "player1", "secret1");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        return host;
    }

    private static UserCenterActivity openUserCenter(String phone) {
        Host host = login(phone);
        new BaseAnchorImpl().userInfo(host.game);
        UserCenterActivity center = Host.next(UserCenterActivity.class);
        // Waiting for the placeholder nickname text means the account info has loaded before any
        // entry is clicked.
        Host.waitUntil("account info", () -> "未设置昵称".equals(text(center, "fragment_account_nickname_edit")));
        return center;
    }

    /**
     * Clicks an entry and checks the fragment type of the next AccountDetailActivity; the default
     * of -1 makes a missing extra fail the check.
     */
    private static AccountDetailActivity openDetail(Activity center, String entry, int type) {
        Host.click(center, entry);
        AccountDetailActivity detail = Host.next(AccountDetailActivity.class);
        assertEquals(type, detail.getIntent().getIntExtra("account fragment type", -1));
        return detail;
    }

    /**
     * Builds the screen from an intent that carries only the type extra, skipping the user center.
     */
    private static AccountDetailActivity detail(int type) {
        Intent intent = new Intent(Host.app(), AccountDetailActivity.class).putExtra("account fragment type", type);
        return Robolectric.buildActivity(AccountDetailActivity.class, intent).setup().get();
    }

    /**
     * All three fields are retyped before each submit, so text from an earlier attempt never
     * carries over.
     */
    private static void submitPasswords(Activity detail, String current, String newPwd, String confirm) {
        Host.type(detail, "fragment_changepwd_current_pwd_ed", current);
        Host.type(detail, "fragment_changepwd_new_pwd_ed", newPwd);
        Host.type(detail, "fragment_changepwd_confirm_new_pwd_ed", confirm);
        Host.click(detail, "fragment_changepwd_submit_btn");
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) Host.view(activity, idName)).getText().toString();
    }
}
