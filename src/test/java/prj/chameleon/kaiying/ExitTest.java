/*
 * Checks the exit dialog that LogoutActivity shows after api.exit. It covers which content code
 * each way out reports to the game, and that the forum button opens the user center's forum tab
 * without answering. It also checks that the ad image comes from the saved ad list when there is
 * one. The helpers at the bottom read the dialog by child position, ad image first and button row
 * second, so a change to that layout breaks them.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import com.ralvinex.ui.LogoutActivity;
import com.ralvinex.ui.UserCenterActivity;
import com.ralvinex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ExitTest {

    @After
    public void settle() {
        Host.settle();
    }

    /**
     * JUnit builds a new test object for each method, so every test starts with an empty list of
     * answers.
     */
    private final Host.Answers exitAnswers = new Host.Answers();

    @Test
    public void exitButtonQuitsTheGame() throws Exception {
        Host host = new Host();
        host.loginAs("player1", "secret1");
        // Waiting for the saved ad list to read "[]" means the ad fetch after login has finished,
        // so the dialog falls back to the exit_ad_img drawable.
        Host.waitUntil("no ad stored", () -> PreferenceUtils.getAd(Host.app()).equals("[]"));
        host.api.exit(host.game, exitAnswers);
        LogoutActivity logout = Host.next(LogoutActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(Host.app().getResources().getIdentifier("exit_ad_img", "drawable", Host.app().getPackageName()),
                shadowOf(adImage(dialog).getDrawable()).getCreatedFromResId());
        // The built-in image has no link, so it takes no clicks.
        assertFalse(adImage(dialog).hasOnClickListeners());

        button(dialog, 0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first button answers once with code 25 and content 32.
        assertAnswered(32);
        assertFalse(dialog.isShowing());
        assertTrue(logout.isFinishing());
    }

    @Test
    public void tappingOutsideTheDialogContinuesTheGame() throws Exception {
        Host host = new Host();
        LogoutActivity logout = loginAndExit(host);
        // Cancelling the dialog, as a tap outside it does, reports content 33 instead of 32.
        ShadowDialog.getLatestDialog().cancel();
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswered(33);
        assertTrue(logout.isFinishing());
    }

    @Test
    public void backOnTheExitScreenQuitsTheGame() throws Exception {
        Host host = new Host();
        LogoutActivity logout = loginAndExit(host);
        // Back on the exit screen reports the same 32 as the first button.
        logout.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertAnswered(32);
        assertTrue(logout.isFinishing());
    }

    @Test
    public void forumButtonOpensTheForumTab() {
        Host host = new Host();
        LogoutActivity logout = loginAndExit(host);
        button(ShadowDialog.getLatestDialog(), 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        UserCenterActivity center = Host.next(UserCenterActivity.class);
        // The forum button selects fragment 1 of the user center.
        assertEquals(1, center.getIntent().getIntExtra("selected fragment", -1));
        WebView forum = Host.view(center, "fragment_forum_webview");
        assertEquals(Host.URL + "/page/forum", shadowOf(forum).getLastLoadedUrl());
        assertTrue(logout.isFinishing());
        // This path leaves without sending the game any exit answer.
        assertTrue(exitAnswers.codes.isEmpty());
    }

    @Test
    public void storedAdIsShownAndOpensItsLink() {
        Host host = new Host();
        // adServed makes the server return an ad at login; it is saved as a list starting with
        // "[{".
        SdkServer.adServed = true;
        host.loginAs("player1", "secret1");
        Host.waitUntil("ad stored", () -> PreferenceUtils.getAd(Host.app()).startsWith("[{"));
        host.api.exit(host.game, exitAnswers);
        Host.next(LogoutActivity.class);
        ImageView ad = adImage(ShadowDialog.getLatestDialog());
        // The ad bitmap loads asynchronously; the test waits until it reaches 64 by 32.
        Host.waitUntil("ad image", () -> {
            Bitmap image = ((BitmapDrawable) ad.getDrawable()).getBitmap();
            return image.getWidth() == 64 && image.getHeight() == 32;
        });
        // Clicking the ad starts an ACTION_VIEW intent for its link, here the forum page.
        ad.performClick();
        Intent link = shadowOf(Host.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(Host.URL + "/page/forum", link.getDataString());
    }

    private LogoutActivity loginAndExit(Host host) {
        host.loginAs("player1", "secret1");
        host.api.exit(host.game, exitAnswers);
        return Host.next(LogoutActivity.class);
    }

    /**
     * Each exit path checked answers exactly once with code 25; the content field tells the paths
     * apart.
     */
    private void assertAnswered(int content) throws Exception {
        assertEquals(Arrays.asList(25), exitAnswers.codes);
        assertEquals(content, exitAnswers.lastData().getInt("content"));
    }

    /** The dialog's root: the ad image on top, the row of buttons below. */
    private static ViewGroup root(Dialog dialog) {
        return (ViewGroup) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
    }

    private static ImageView adImage(Dialog dialog) {
        return (ImageView) root(dialog).getChildAt(0);
    }

    private static Button button(Dialog dialog, int index) {
        return (Button) ((ViewGroup) root(dialog).getChildAt(1)).getChildAt(index);
    }
}
