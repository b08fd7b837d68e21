/*
 * Calls login on a fresh plug-in that has had no init, and expects code 4 and no started activity.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

/** Its own class: the SDK must never have been inited in this JVM. */
@RunWith(RobolectricTestRunner.class)
public class NotInitTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void loginBeforeInitAnswersFailureAndOpensNoScreen() {
        Host host = new Host();

        // No looper is run after this call, so the answer must be given synchronously inside
        // login.
        host.api.login(host.game, host.loginAnswers, null);

        assertEquals(Arrays.asList(4), host.loginAnswers.codes);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
