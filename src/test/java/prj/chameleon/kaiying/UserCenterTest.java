package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ralvinex.ui.UserCenterActivity;
import com.ralvinex.utils.BaseAnchorImpl;
import com.ralvinex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void accountTabChangesNickAndAutoLoginThenForumAndGiftLoad() {
        UserCenterActivity center = openUserCenter("Old");
        // The first click of the edit image makes the nickname editable; the second submits it.
        Host.click(center, "fragment_account_edit_img");
        Host.type(center, "fragment_account_nickname_edit", "Hero");
        Host.click(center, "fragment_account_edit_img");
        // The change goes to the server asynchronously, so the toast is polled for the success
        // text.
        Host.waitUntil("nick answer", () -> "昵称修改成功".equals(Host.toast()));
        assertEquals("Hero", SdkServer.account("player1").nick);

        assertEquals("版本号：3.0.5", text(center, "fragment_account_version_tv"));
        CheckBox autoLogin = Host.view(center, "fragment_account_auto_login_cb");
        // The check box starts from the stored flag, and a click must flip that stored flag.
        boolean before = PreferenceUtils.getLoding(Host.app());
        assertEquals(before, autoLogin.isChecked());
        Host.click(center, "fragment_account_auto_login_cb");
        assertEquals(!before, PreferenceUtils.getLoding(Host.app()));

        Host.click(center, "user_center_forum_layout");
        assertEquals(Host.URL + "/page/forum", lastUrl(center, "fragment_forum_webview"));
        Host.click(center, "user_center_gift_layout");
        assertEquals(Host.URL + "/page/gift", lastUrl(center, "fragment_gift_webview"));
    }

    @Test
    public void emptyNickIsRefusedAndTheOldOneComesBack() {
        UserCenterActivity center = openUserCenter("Old");
        Host.click(center, "fragment_account_edit_img");
        Host.type(center, "fragment_account_nickname_edit", "");
        Host.click(center, "fragment_account_edit_img");
        // Refused at once with a toast; the field reverts to the old nick and the server keeps it.
        assertEquals("用户名不能为空或者包含空格", Host.toast());
        assertEquals("Old", text(center, "fragment_account_nickname_edit"));
        assertEquals("Old", SdkServer.account("player1").nick);
    }

    private static UserCenterActivity openUserCenter(String nick) {
        Host host = new Host();
        host.loginAs("player1", "secret1");
        // Set on the server before opening so the account tab fetches this nick.
        SdkServer.account("player1").nick = nick;

        new BaseAnchorImpl().userInfo(host.game);
        UserCenterActivity center = Host.next(UserCenterActivity.class);
        // Account info is fetched in the background; the nick shown in the field marks it as
        // loaded.
        Host.waitUntil("account info", () -> nick.equals(text(center, "fragment_account_nickname_edit")));
        return center;
    }

    private static String text(UserCenterActivity center, String idName) {
        return ((TextView) Host.view(center, idName)).getText().toString();
    }

    private static String lastUrl(UserCenterActivity center, String idName) {
        WebView webView = Host.view(center, idName);
        return shadowOf(webView).getLastLoadedUrl();
    }
}
