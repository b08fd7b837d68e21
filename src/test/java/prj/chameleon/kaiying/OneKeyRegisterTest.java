/*
 * Tests one-key registration from the login screen. The SDK fills in a proposed account name, and
 * the player adds a password and presses finish. A success view then shows the name and password,
 * and its game button logs in. The second test covers the password-space and agreement checks,
 * which stop registration before any account reaches SdkServer.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.Environment;
import android.widget.TextView;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class OneKeyRegisterTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void proposedNameRegistersShowsAccountAndEntersGame() throws Exception {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        String name = openWithProposedName(login);

        Host.type(login, "onekeyregin_holder_pwd_edit", "pass123");
        Host.click(login, "onekeyregin_holder_finish_regin_btn");
        // The success view is looked up until it exists, because it appears only after an
        // asynchronous reply.
        Host.waitUntil("success screen", () -> Host.view(login, "reginsuccess_holder_account_tv") != null);
        assertEquals(name, text(login, "reginsuccess_holder_account_tv"));
        assertEquals("pass123", text(login, "reginsuccess_holder_pwd_tv"));
        assertEquals("pass123", SdkServer.account(name).password);
        // Registering alone answers nothing; the framework hears a result only after the game
        // button is pressed.
        assertTrue(host.loginAnswers.codes.isEmpty());

        Host.click(login, "reginsuccess_holder_get_the_game_btn");
        Host.waitUntil("login answer", () -> !host.loginAnswers.codes.isEmpty());
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(0));
        assertEquals(SdkServer.account(name).uid, host.loginAnswers.lastData().getString("uid"));
        // After login, exactly one PNG is expected in the app's files directory and none in
        // external storage.
        assertEquals(0, pngs(Environment.getExternalStorageDirectory()));
        assertEquals(1, pngs(Host.app().getFilesDir()));
    }

    @Test
    public void finishChecksPasswordSpacesAndAgreement() {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();
        String name = openWithProposedName(login);

        Host.type(login, "onekeyregin_holder_pwd_edit", "pass 123");
        Host.click(login, "onekeyregin_holder_finish_regin_btn");
        assertEquals("密码不符合要求 请输入数字或字母", Host.toast());

        Host.type(login, "onekeyregin_holder_pwd_edit", "pass123");
        // Clicking the agreement icon unchecks it, so the next finish press is refused with the
        // agreement toast and no account is created.
        Host.click(login, "onekeyregin_holder_check_xieyi_iv");
        Host.click(login, "onekeyregin_holder_finish_regin_btn");
        assertEquals("注册协议未选中", Host.toast());
        assertNull(SdkServer.account(name));
    }

    private static String openWithProposedName(Activity login) {
        Host.click(login, "login_holder_one_key_lregin_btn");
        // The name is filled in asynchronously, so this waits until the account field is no longer
        // empty.
        Host.waitUntil("proposed name", () -> !text(login, "onekeyregin_holder_account_edit").isEmpty());
        return text(login, "onekeyregin_holder_account_edit");
    }

    private static int pngs(File dir) {
        // listFiles returns null when the directory is missing or unreadable, and that case counts
        // as zero.
        File[] files = dir.listFiles((folder, fileName) -> fileName.endsWith(".png"));
        return files == null ? 0 : files.length;
    }

    private static String text(Activity activity, String idName) {
        return ((TextView) Host.view(activity, idName)).getText().toString();
    }
}
