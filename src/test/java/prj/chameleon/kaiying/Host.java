package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralvinex.ui.LoginActivity;

import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import prj.chameleon.channelapi.IDispatcherCb;
import standin.SdkServer;

/**
 * Plays the channel framework for the tests: the stand-in server on loopback (set before any SDK class reads
 * xy.host), a game activity, the plug-in, and waits for the SDK's background requests.
 */
public final class Host {
    public static final String URL = SdkServer.start(0);

    static {
        System.setProperty("xy.host", URL);
    }

    /** Records the answers the plug-in gives the framework. */
    public static final class Answers implements IDispatcherCb {
        public final List<Integer> codes = new ArrayList<Integer>();
        public final List<JSONObject> data = new ArrayList<JSONObject>();

        @Override
        public void onFinished(int code, JSONObject json) {
            codes.add(code);
            data.add(json);
        }

        public JSONObject lastData() {
            return data.get(data.size() - 1);
        }
    }

    public final Activity game;
    public final KaiyingChannelAPI api = new KaiyingChannelAPI();
    public final Answers initAnswers = new Answers();
    public final Answers loginAnswers = new Answers();

    /** A fresh server state and game activity; the overlay permission is granted, so no float-window tip. */
    public Host() {
        SdkServer.reset();
        ShadowSettings.setCanDrawOverlays(true);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** init, then login: returns the login screen that opens. */
    public LoginActivity initAndLogin() {
        api.init(game, false, initAnswers);
        api.login(game, loginAnswers, null);
        return next(LoginActivity.class);
    }

    /** Puts the account on the server, then init and login with it; the login must answer 0. */
    public LoginActivity loginAs(String name, String password) {
        SdkServer.addAccount(name, password);
        LoginActivity login = initAndLogin();
        signIn(login, name, password);
        waitUntil("login answer", () -> !loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), loginAnswers.codes.get(0));
        return login;
    }

    /** Types the name and password into the login screen and presses login. */
    public static void signIn(LoginActivity login, String name, String password) {
        type(login, "login_holer_account_edit", name);
        type(login, "login_holder_pwd_edit", password);
        click(login, "login_holder_login_btn");
    }

    /** Builds the activity the SDK started last, which must be of the given class. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Runs the main looper until the condition holds (background requests answer through it). */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 500; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(20);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("timed out waiting for " + what);
    }

    /**
     * Runs the main looper a little longer, for replies already on their way (the float window's device check
     * after a login): a test calls it when it ends, so that they don't land in the next test's set-up.
     */
    public static void settle() {
        for (int i = 0; i < 10; i++) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    public static int id(String name) {
        return app().getResources().getIdentifier(name, "id", app().getPackageName());
    }

    @SuppressWarnings("unchecked")
    public static <V extends View> V view(Activity activity, String idName) {
        return (V) activity.findViewById(id(idName));
    }

    public static void type(Activity activity, String idName, String text) {
        ((TextView) view(activity, idName)).setText(text);
    }

    public static void click(Activity activity, String idName) {
        view(activity, idName).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Text of the SDK's last toast (a custom view with toast_message), or null. */
    public static String toast() {
        Toast toast = ShadowToast.getLatestToast();
        if (toast == null) {
            return null;
        }
        return ((TextView) toast.getView().findViewById(id("toast_message"))).getText().toString();
    }
}
