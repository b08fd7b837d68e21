/*
 * Tests the pay center that KaiyingChannelAPI.buy opens after a login as player1 against
 * SdkServer. SdkServer's static switches pick the flow: SwiftPass WeChat, the Alipay client, the
 * Heepay paths, a web pay page, or a refusal. ShadowPayTask replaces the Alipay client so that its
 * order text can be read. leaveUnpaid walks the two-step back dialog that ends with code 11. The
 * check-code tests call XYPaySDK.pay directly with a Checks callback.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.dalvolin.pay.PayHelper;
import com.dalvolin.ui.PayCenterActivity;
import com.xy.xypay.bean.PayArgsCheckResult;
import com.xy.xypay.bean.XPayArg;
import com.xy.xypay.inters.XYPayCallback;
import com.xy.xypay.utils.XYPaySDK;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.SdkServer;

/**
 * instrumentedPackages makes Robolectric instrument com.alipay.sdk.app, which is outside the
 * Android SDK, so that ShadowPayTask can take over PayTask.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PayTest.ShadowPayTask.class, instrumentedPackages = "com.alipay.sdk.app")
public class PayTest {

    @After
    public void settle() {
        Host.settle();
    }

    /** Lets the test read the order text the Alipay client is given; answers as the stand-in does. */
    @Implements(value = PayTask.class, isInAndroidSdk = false)
    public static class ShadowPayTask {
        /**
         * Written on the pay thread and read on the test thread, hence the copy-on-write list. It
         * is static, so login clears it for each test.
         */
        static final List<String> orders = new CopyOnWriteArrayList<String>();
        /**
         * The thread that last called pay, kept volatile so the test thread sees it; alipayOrder
         * waits for this thread to end.
         */
        static volatile Thread thread;

        @Implementation
        protected String pay(String orderInfo, boolean isShowPayLoading) {
            thread = Thread.currentThread();
            orders.add(orderInfo);
            return PayTask.result;
        }
    }

    /** The game's own pay callback, for the check codes KaiyingChannelAPI only logs. */
    private static final class Checks implements XYPayCallback {
        final List<Integer> codes = new ArrayList<Integer>();

        @Override
        public void onStart(PayArgsCheckResult result) {
            codes.add(result.getCode());
        }

        @Override
        public void onPayFinished(int status) {
        }
    }

    /**
     * JUnit makes a new PayTest for each test method, so every test starts with an empty list of
     * buy answers.
     */
    private final Host.Answers payAnswers = new Host.Answers();

    @Test
    public void buyWithWechatSendsTheOrderAndLeavingUnpaidAnswers11() throws Exception {
        Host host = new Host();
        // The money argument is divided by 100 for display, so 600 shows as ￥ 6元 and is sent as
        // pay_rmb 6.
        PayCenterActivity pay = loginAndBuy(host, 600);
        assertEquals("￥ 6元", ((TextView) Host.view(pay, "recharge_money")).getText().toString());

        payWith(pay, "wechatContainer");
        // Waits until the static PayHelper.payResultCode becomes 5001, which this test takes as
        // the SwiftPass reply having arrived.
        Host.waitUntil("SwiftPass answer", () -> PayHelper.payResultCode == 5001);

        // SdkServer records each order request as a map of its path and form fields; index 0 is
        // the only order this test made.
        Map<String, String> order = SdkServer.orders().get(0);
        assertEquals("/pay/swiftpass/wechat", order.get("path"));
        assertEquals("6", order.get("pay_rmb"));
        assertEquals(SdkServer.account("player1").uid, order.get("openuid"));
        assertEquals("order-1", order.get("app_order_id"));
        assertEquals("gem60", order.get("product_id"));

        // The first back press shows a dialog; pressing its unlabelled button closes it with no
        // answer and keeps the pay screen open.
        pay.onBackPressed();
        Dialog stay = ShadowDialog.getLatestDialog();
        press(stay, "");
        assertFalse(stay.isShowing());
        assertTrue(payAnswers.codes.isEmpty());
        leaveUnpaid(pay);
    }

    @Test
    public void alipayOrderIsSignedWithTheServersKeyElseWithMd5() throws Exception {
        Host host = new Host();
        PayCenterActivity pay = loginAndBuy(host, 600);

        payWith(pay, "alipayContainer");
        // With sendPrivate at its default, the decoded sign is not 32 lowercase hex digits; after
        // sendPrivate is set false, the next order's sign is.
        String[] signed = alipayOrder(1);
        Map<String, String> order = SdkServer.orders().get(0);
        assertEquals("/pay/alipay/order", order.get("path"));
        assertTrue(signed[0].contains("out_trade_no=\"" + order.get("order_id") + "\""));
        assertTrue(signed[0].contains("total_fee=\"6\""));
        assertFalse(signed[1].matches("[0-9a-f]{32}"));

        // Pressing pay again reuses the chosen way and makes the second order, which
        // alipayOrder(2) reads.
        SdkServer.sendPrivate = false;
        Host.click(pay, "payButton");
        signed = alipayOrder(2);
        assertTrue(signed[1].matches("[0-9a-f]{32}"));
        leaveUnpaid(pay);
    }

    @Test
    public void paidAlipayShowsSuccessAndAnswers0() {
        Host host = new Host();
        PayCenterActivity pay = loginAndBuy(host, 600);
        // PayTask.result is static, so the finally block restores it; otherwise later tests in the
        // same JVM would see a paid result.
        String unpaid = PayTask.result;
        PayTask.result = "resultStatus={9000};memo={};result={}";
        try {
            payWith(pay, "alipayContainer");
            Host.waitUntil("success dialog", () -> texts(ShadowDialog.getLatestDialog()).contains("支付成功"));
        } finally {
            PayTask.result = unpaid;
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        String orderId = SdkServer.orders().get(0).get("order_id");
        assertTrue(texts(dialog).contains("已经成功支付6元,\n订单编号:" + orderId));
        press(dialog, "返回游戏");
        assertEquals(Arrays.asList(0), payAnswers.codes);
        assertTrue(pay.isFinishing());
    }

    @Test
    public void heepayWaysAnswerFailedThroughTheActivityResult() {
        Host host = new Host();
        PayCenterActivity pay = loginAndBuy(host, 600);
        // Setting both types to 1 sends the two ways to the /pay/heepay paths checked below, each
        // ending in a failure toast.
        SdkServer.alipayType = 1;
        SdkServer.weixinType = 1;

        payWith(pay, "alipayContainer");
        Host.waitUntil("Heepay Alipay answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        // The toast shadow is reset so that the second wait can't be satisfied by the first
        // failure toast.
        ShadowToast.reset();
        payWith(pay, "wechatContainer");
        Host.waitUntil("Heepay WeChat answer", () -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("/pay/heepay/alipay", SdkServer.orders().get(0).get("path"));
        assertEquals("/pay/heepay/wechat", SdkServer.orders().get(1).get("path"));
        leaveUnpaid(pay);
    }

    @Test
    public void webWaysLoadThePayPageForTheOrder() {
        Host host = new Host();
        PayCenterActivity pay = loginAndBuy(host, 600);
        SdkServer.alipayType = 2;
        SdkServer.weixinType = 2;
        String uid = SdkServer.account("player1").uid;

        payWith(pay, "alipayContainer");
        ViewGroup web = Host.view(pay, "web_layout");
        // The WebView is added to web_layout asynchronously, so its single child is awaited before
        // the URL is read.
        Host.waitUntil("Alipay page", () -> web.getChildCount() == 1);
        WebView page = (WebView) web.getChildAt(0);
        String url = shadowOf(page).getLastLoadedUrl();
        // uid appears as both role_id and uid, money is 600 / 100 = 6, and the URL ends with the
        // notify URL, the app label and the order id.
        assertTrue(url, url.startsWith(Host.URL + "/paypc/api?from=heepay_alipay&role_id=" + uid + "&uid=" + uid
                + "&money=6&sid=s1&"));
        assertTrue(url, url.endsWith("&sendurl=http://game.example/notify&app_name=" + host.game.getApplicationInfo()
                .loadLabel(host.game.getPackageManager()) + "&app_order_id=order-1"));
        assertEquals("正在启动支付请稍等。。。", ShadowToast.getTextOfLatestToast());

        payWith(pay, "wechatContainer");
        Host.waitUntil("WeChat page", () -> shadowOf(page).getLastLoadedUrl().startsWith(
                Host.URL + "/paypc/api?from=heepay_wx&role_id=" + uid));
        // Neither web way creates an order on SdkServer.
        assertTrue(SdkServer.orders().isEmpty());
    }

    @Test
    public void disabledWayAsksForTheOtherOne() {
        Host host = new Host();
        PayCenterActivity pay = loginAndBuy(host, 600);
        // With both ways disabled, each refusal toast points to the other way and no order is
        // made.
        SdkServer.weixinDisabled = 1;
        SdkServer.alipayDisabled = 1;

        payWith(pay, "wechatContainer");
        Host.waitUntil("WeChat refused", () -> "请使用支付宝支付。。。".equals(ShadowToast.getTextOfLatestToast()));
        payWith(pay, "alipayContainer");
        Host.waitUntil("Alipay refused", () -> "请使用微信支付。。。".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(SdkServer.orders().isEmpty());
    }

    @Test
    public void buyUnderOneYuanIsRefusedWith1002AndOpensNothing() {
        Host host = new Host();
        login(host);
        // A money of 99 starts no activity and leaves payAnswers empty, so buy gives the framework
        // no answer.
        host.api.buy(host.game, "order-1", "role-1", "Hero", "s1", "Gems", "gem60", "60 gems", 1, 99,
                "http://game.example/notify", payAnswers);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
        assertTrue(payAnswers.codes.isEmpty());

        Checks checks = new Checks();
        XPayArg arg = fullArg();
        // Integer division makes 99 / 100 equal 0, so AMOUNT is "0", which gets check code 1002.
        arg.AMOUNT = "" + 99 / 100;
        XYPaySDK.pay(host.game, arg, checks);
        assertEquals(Arrays.asList(1002), checks.codes);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    @Test
    public void payArgumentCheckNamesTheFirstMissingPart() throws Exception {
        Host host = new Host();
        // Init comes first because pay without it gives 8888, as PayNotInitTest shows; this test
        // needs the checks that run after init.
        host.api.init(host.game, false, host.initAnswers);
        Checks checks = new Checks();
        XYPaySDK.pay(host.game, null, checks);
        String[] fields = {"APP_NAME", "APP_ORDER_ID", "APP_USER_ID", "APP_USER_NAME", "NOTIFY_URI", "OPEN_UID",
                "PRODUCT_ID", "PRODUCT_NAME"};
        for (String field : fields) {
            XPayArg arg = fullArg();
            // Reflection blanks one public field at a time on an otherwise full argument, so each
            // call fails on that field alone.
            XPayArg.class.getField(field).set(arg, "");
            XYPaySDK.pay(host.game, arg, checks);
        }
        XYPaySDK.pay(host.game, fullArg(), checks);

        // null gives 1000, the eight blanked fields give 1004 through 1011 in array order, and the
        // full argument gives 1012, still with no activity.
        assertEquals(Arrays.asList(1000, 1004, 1005, 1006, 1007, 1008, 1009, 1010, 1011, 1012), checks.codes);
        assertNull(shadowOf(Host.app()).getNextStartedActivity());
    }

    private void login(Host host) {
        host.loginAs("player1", "secret1");
        // The login itself may reach the shadow, so its static order list is cleared after login
        // so that counts start at zero.
        ShadowPayTask.orders.clear();
    }

    private PayCenterActivity loginAndBuy(Host host, int money) {
        login(host);
        host.api.buy(host.game, "order-1", "role-1", "Hero", "s1", "Gems", "gem60", "60 gems", 1, money,
                "http://game.example/notify", payAnswers);
        // buy starts PayCenterActivity, and Host.next builds it from that intent after asserting
        // its class.
        return Host.next(PayCenterActivity.class);
    }

    private static XPayArg fullArg() {
        XPayArg arg = new XPayArg();
        arg.APP_USER_ID = "10001";
        arg.NOTIFY_URI = "http://game.example/notify";
        arg.AMOUNT = "6";
        arg.APP_NAME = "game";
        arg.APP_ORDER_ID = "order-1";
        arg.APP_USER_NAME = "Hero";
        arg.PRODUCT_ID = "gem60";
        arg.OPEN_UID = "10001";
        arg.SID = "s1";
        arg.PRODUCT_NAME = "Gems";
        return arg;
    }

    /**
     * Picks the way and then presses pay, as two clicks that each idle the looper inside
     * Host.click.
     */
    private static void payWith(PayCenterActivity pay, String way) {
        Host.click(pay, way);
        Host.click(pay, "payButton");
    }

    /** Waits for the count-th order the Alipay client gets and its answer; returns {order text, decoded sign}. */
    private static String[] alipayOrder(int count) throws Exception {
        // Requires both the order count and the end of the pay thread, so the shadow's result has
        // been handed back before the looper is idled.
        Host.waitUntil("Alipay client", () -> ShadowPayTask.orders.size() == count && !ShadowPayTask.thread.isAlive());
        shadowOf(Looper.getMainLooper()).idle();
        String text = ShadowPayTask.orders.get(count - 1);
        int at = text.indexOf("&sign=\"");
        // The sign is the text between &sign=" (7 characters) and the next quote; for
        // ...&sign="a%2Bb"&sign_type="RSA" it is a%2Bb, which decodes to a+b.
        String sign = text.substring(at + 7, text.indexOf('"', at + 7));
        assertTrue(text.endsWith("\"&sign_type=\"RSA\""));
        return new String[] {text.substring(0, at), URLDecoder.decode(sign, "UTF-8")};
    }

    /**
     * Presses back twice. The first dialog's unlabelled button dismisses it with no answer. The
     * second dialog's return-to-game button answers 11 and finishes the pay screen.
     */
    private void leaveUnpaid(PayCenterActivity pay) {
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(texts(dialog).containsAll(Arrays.asList("确定退出", "支付尚未完成,您确定放弃此次支付吗?")));
        press(dialog, "");
        assertFalse(dialog.isShowing());
        assertTrue(payAnswers.codes.isEmpty());
        pay.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowDialog.getLatestDialog();
        press(dialog, "返回游戏");
        assertEquals(Arrays.asList(11), payAnswers.codes);
        assertTrue(pay.isFinishing());
    }

    /**
     * A null dialog gives an empty list, so a wait on its texts keeps waiting instead of throwing.
     */
    private static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<String>();
        if (dialog != null) {
            for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    /**
     * Walks the view tree depth first and appends each TextView to found; buttons are TextViews,
     * so press can find them by label.
     */
    private static List<TextView> textViews(View view, List<TextView> found) {
        if (view instanceof TextView) {
            found.add((TextView) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                textViews(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /**
     * Clicks the first TextView whose text matches exactly, then idles the looper so the click's
     * effects run, and fails listing the dialog's texts when none matches.
     */
    private static void press(Dialog dialog, String text) {
        for (TextView view : textViews(dialog.getWindow().getDecorView(), new ArrayList<TextView>())) {
            if (view.getText().toString().equals(text)) {
                view.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no " + text + " in " + texts(dialog));
    }
}
