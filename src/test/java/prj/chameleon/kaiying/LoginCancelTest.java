/*
 * Pressing back on the login screen opened by Host.initAndLogin must make the plug-in answer the
 * login callback with code 4 and finish that screen.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvinex.ui.LoginActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class LoginCancelTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void backOnTheLoginScreenAnswersCancel() {
        Host host = new Host();
        LoginActivity login = host.initAndLogin();

        login.onBackPressed();

        // The list must equal [4] exactly, so a second answer or a success code fails the test.
        assertEquals(Arrays.asList(4), host.loginAnswers.codes);
        assertTrue(login.isFinishing());
    }
}
