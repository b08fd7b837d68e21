package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.webkit.WebView;

import com.ralvinex.ui.HelpActivity;
import com.ralvinex.ui.LoginActivity;
import com.ralvinex.ui.ProtocolActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PagesTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void oneKeyAgreementLinkOpensTheAgreementPageAndBackCloses() {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        Host.click(login, "login_holder_one_key_lregin_btn");
        Host.click(login, "onekeyregin_holder_xieyi_tv");
        ProtocolActivity protocol = Host.next(ProtocolActivity.class);
        assertEquals(Host.URL + "/page/protocol", lastUrl(protocol));
        Host.click(protocol, "xy_activity_help_back_btn");
        assertTrue(protocol.isFinishing());
    }

    @Test
    public void helpPageLoadsTheHelpAddressAndBackCloses() {
        new Host();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        assertEquals(Host.URL + "/page/help", lastUrl(help));
        Host.click(help, "xy_activity_help_back_btn");
        assertTrue(help.isFinishing());
    }

    private static String lastUrl(Activity activity) {
        WebView webView = Host.view(activity, "xy_activity_help_webview");
        return shadowOf(webView).getLastLoadedUrl();
    }
}
