/*
 * Checks the two web pages the SDK opens: the agreement, reached from the one-key register view's
 * link, and the help page, built directly. Each must load its path under Host.URL in the shared
 * WebView id with file access off. Its back button must finish the activity. lastUrl does both the
 * file-access assertion and the URL read.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralvinex.ui.HelpActivity;
import com.ralvinex.ui.LoginActivity;
import com.ralvinex.ui.ProtocolActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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
        // The link starts ProtocolActivity through an intent, which Host.next builds so that its
        // WebView can be inspected.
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
        // The loading dialog's content root holds a ViewGroup whose second child carries the
        // loading text, so this fixed index depends on that layout.
        ViewGroup loading = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("正在加载中。。。", ((TextView) loading.getChildAt(1)).getText().toString());
        assertEquals(Host.URL + "/page/help", lastUrl(help));
        Host.click(help, "xy_activity_help_back_btn");
        assertTrue(help.isFinishing());
    }

    private static String lastUrl(Activity activity) {
        WebView webView = Host.view(activity, "xy_activity_help_webview");
        assertFalse(webView.getSettings().getAllowFileAccess());
        return shadowOf(webView).getLastLoadedUrl();
    }
}
