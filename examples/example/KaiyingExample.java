/*
 * Runs the channel plug-in's login flow inside a Robolectric test, using a plain activity as the
 * game host. It calls init, then login, with callbacks that print their answers. It then takes the
 * activity that login started, builds it from that intent, fills the account fields by resource
 * name and clicks login. Finally it pumps the main looper until the login callback has set
 * loginAnswer or about ten seconds pass. loginAnswer is the only state shared between the callback
 * and the waiting loop.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.ralvinex.ui.LoginActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;

import prj.chameleon.channelapi.IDispatcherCb;
import prj.chameleon.kaiying.KaiyingChannelAPI;

/**
 * Plays the channel framework on a Robolectric device: loads the plug-in, calls init and login, and prints each
 * answer and the screen that shows. The SDK talks to the server named by -Dxy.host (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class KaiyingExample {
    /**
     * Written only by the login callback, which turns null data into an empty object; so it is
     * null exactly while no login answer has come, and that ends the wait loop.
     */
    private JSONObject loginAnswer;

    @Test
    public void run() throws Exception {
        System.out.println("server: " + System.getProperty("xy.host"));
        // Makes Settings.canDrawOverlays report true on the emulated device.
        ShadowSettings.setCanDrawOverlays(true);
        // setup() takes the activity through create, start and resume, so it is a live host for
        // init and login.
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        KaiyingChannelAPI plugin = new KaiyingChannelAPI();

        plugin.init(game, false, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject data) {
                System.out.println("init answered " + code + " " + data);
            }
        });
        plugin.login(game, new IDispatcherCb() {
            @Override
            public void onFinished(int code, JSONObject data) {
                System.out.println("login answered " + code + " " + data);
                loginAnswer = data == null ? new JSONObject() : data;
            }
        }, null);

        // Robolectric records started intents instead of launching them, so the test takes the
        // next one and builds the screen itself; the result is null when login started nothing,
        // and the next lines need it to be there.
        Intent shown = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Built from the recorded intent so the screen gets the extras login put there.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, shown).setup().get();
        System.out.println("screen: " + shown.getComponent().getShortClassName()
                + (find(screen, "login_holder_login_btn") != null ? " with the account login form" : ""));

        // The player signs in with the account the README gave the server.
        ((TextView) find(screen, "login_holer_account_edit")).setText("demo");
        ((TextView) find(screen, "login_holder_pwd_edit")).setText("demo123");
        // The answer arrives asynchronously through the main looper, hence the loop below.
        find(screen, "login_holder_login_btn").performClick();
        // At most 500 rounds of 20 ms, about 10 s: each round runs the queued main-looper tasks,
        // then sleeps so background request threads can post their replies.
        for (int i = 0; i < 500 && loginAnswer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        System.out.println(loginAnswer == null ? "no login answer" : "login screen closed: " + screen.isFinishing());
    }

    /**
     * Resolves the view id from its name in the activity's package at run time, so the test needs
     * no generated R class.
     */
    private static android.view.View find(Activity activity, String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }
}
