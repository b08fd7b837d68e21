/*
 * Calls XYPaySDK.pay directly with only AMOUNT set and no init. It checks that onStart gets code
 * 8888 exactly once and that no activity is started.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.utils.XYPaySDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PayNotInitTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void payBeforeInitAnswers8888AndOpensNothing() {
        Host host = new Host();
        // codes is filled inside pay itself, so the assertion right after the call, with no looper
        // run, depends on that synchronous callback.
        final List<Integer> codes = new ArrayList<Integer>();
        XPayArg arg = new XPayArg();
        arg.AMOUNT = "6";
        XYPaySDK.pay(host.game, arg, new XYPayCallback() {
            @Override
            public void onStart(PayArgsCheckResult result) {
                codes.add(result.getCode());
            }

            // Left empty, since the test only looks at the argument check code.
            @Override
            public void onPayFinished(int status) {
            }
        });
        assertEquals(Arrays.asList(8888), codes);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }
}
