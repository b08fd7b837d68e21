/*
 * Checks the saved-account drop-down of the login form and its AccountListAdapter. The first test
 * logs in two accounts, then lists, filters, picks and deletes them through the real views and
 * checks that no log line leaks a password. The second fills the list from the server when nothing
 * is saved locally. The third drives the adapter's filter directly in each of its modes, recording
 * the callbacks it makes.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.AutoCompleteTextView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.TextView;

import com.ralvinex.account.AccountDropCallback;
import com.ralvinex.account.AccountListAdapter;
import com.ralvinex.account2.AccountManager;
import com.ralvinex.ui.LoginActivity;
import com.ralvinex.utils.PreferenceUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class SavedAccountsTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void dropDownListsSavedAccountsPickFillsDeleteAsksAndRemoves() {
        Host host = new Host();
        SdkServer.addAccount("alpha", "pw-a");
        SdkServer.addAccount("13344445555", "pw-p");
        host.api.init(host.game, false, host.initAnswers);
        // Cleared before the logins; the user center's auto-login check box shows this same flag.
        PreferenceUtils.setLoding(Host.app(), false);
        loginAs(host, "alpha", "pw-a");
        loginAs(host, "13344445555", "pw-p"); // a phone-number name: the last phone login

        host.api.login(host.game, host.loginAnswers, null);
        LoginActivity login = Host.next(LoginActivity.class);
        AutoCompleteTextView account = Host.view(login, "login_holer_account_edit");
        // The field's own adapter is read so its rows are what the drop-down shows.
        AccountListAdapter adapter = (AccountListAdapter) account.getAdapter();
        // Tapping the drop arrow opens the popup, listing saved accounts in the order they were
        // saved.
        Host.click(login, "login_holder_drop_iv");
        assertTrue(account.isPopupShowing());
        assertEquals(Arrays.asList("alpha", "13344445555"), items(adapter));

        account.setText("133");
        // Filtering is asynchronous, so the count is polled; "133" leaves only the phone-number
        // name.
        Host.waitUntil("filtered drop-down", () -> adapter.getCount() == 1);
        pick(account, 0);
        assertEquals("13344445555", account.getText().toString());
        // Picking a saved account also fills its saved password.
        assertEquals("pw-p", Host.<TextView>view(login, "login_holder_pwd_edit").getText().toString());

        ListView list = popupList(account);
        // Builds row 0's view and clicks its delete button, which asks for confirmation before
        // anything is removed.
        adapter.getView(0, null, list).findViewById(Host.id("xy_account_list_item_dell_btn")).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确认删除登录记录?", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming removes the account from both AccountManager and the adapter.
        assertEquals(Arrays.asList("alpha"), AccountManager.getInstance().getUserKeys());
        assertEquals(Arrays.asList("alpha"), items(adapter));

        account.setText("a"); // below the drop-down's threshold: the field filters null
        assertEquals("a", account.getText().toString());
        assertEquals(Arrays.asList("alpha"), items(adapter));
        // No log line may contain the saved password.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("pw-a"));
        }
    }

    @Test
    public void withNoSavedAccountTheDeviceAccountsAreFetchedAndTheNewestFilled() throws Exception {
        Host host = new Host();
        SdkServer.addAccount("alpha", "pw-a");
        SdkServer.addAccount("beta", "pw-b");
        host.api.init(host.game, false, host.initAnswers);
        // Both accounts log in straight over HTTP with this device's IMEI, so the server ties them
        // to the device while the SDK saves none locally.
        String imei = URLEncoder.encode(PreferenceUtils.getIMEI(Host.app()), "UTF-8");
        for (String name : new String[] {"alpha", "beta"}) {
            try (InputStream in = new URL(Host.URL + "/user/login?&imei=" + imei + "&username=" + name
                    + "&password=pw-" + name.charAt(0)).openStream()) {
                in.readAllBytes();
            }
        }

        host.api.login(host.game, host.loginAnswers, null);
        LoginActivity login = Host.next(LoginActivity.class);
        AutoCompleteTextView account = Host.view(login, "login_holer_account_edit");
        // The device accounts are fetched in the background after the form opens.
        Host.waitUntil("device accounts", () -> AccountManager.getInstance().getUserKeys().size() == 2);

        // beta logged in last, so it is filled in first with no password and listed ahead of
        // alpha.
        assertEquals("beta", account.getText().toString());
        assertEquals("", Host.<TextView>view(login, "login_holder_pwd_edit").getText().toString());
        assertEquals(Arrays.asList("beta", "alpha"), items((AccountListAdapter) account.getAdapter()));
    }

    @Test
    public void filterKeepsExactOrPrefixMatchesInMode1AndTheOthersInMode2() {
        // Records every callback in order, so the assertions also check when each one fires.
        final List<String> calls = new ArrayList<String>();
        AccountListAdapter adapter = new AccountListAdapter(Host.app(), new AccountDropCallback() {
            @Override
            public void OnCbClearCurAccount(String name) {
                calls.add("clear " + name);
            }

            @Override
            public void updateDrop() {
                calls.add("update");
            }

            @Override
            public void OnCbSetEditText(String name) {
                calls.add("set " + name);
            }

            @Override
            public void closeDrop() {
                calls.add("close");
            }
        });
        List<String> saved = Arrays.asList("ab", "abc", "x");

        // Mode 1 keeps prefix matches, but an exact match alone ("ab" keeps only ab); every filter
        // calls OnCbSetEditText, and closeDrop follows only the empty result for "zz".
        adapter.setAccounts(new ArrayList<String>(saved), 1);
        assertEquals(Arrays.asList("ab", "abc"), filtered(adapter, "a"));
        assertEquals(Arrays.asList("ab"), filtered(adapter, "ab"));
        assertEquals(Arrays.asList("x"), filtered(adapter, "x"));
        assertEquals(Arrays.asList(), filtered(adapter, "zz"));
        assertEquals(Arrays.asList("set a", "set ab", "set x", "set zz", "close"), calls);

        calls.clear();
        // Mode 2 keeps the accounts other than an exact match and calls OnCbClearCurAccount on
        // each filter; the accounts are set again so each filter starts from the full list.
        adapter.setAccounts(new ArrayList<String>(saved), 2);
        assertEquals(Arrays.asList("abc", "x"), filtered(adapter, "ab"));
        adapter.setAccounts(new ArrayList<String>(saved), 2);
        assertEquals(Arrays.asList("ab", "abc"), filtered(adapter, "a"));
        assertEquals(Arrays.asList("clear ab", "clear a"), calls);

        // Mode 3 keeps no rows.
        adapter.setAccounts(new ArrayList<String>(saved), 3);
        assertEquals(Arrays.asList(), filtered(adapter, "ab"));
    }

    private static void loginAs(Host host, String name, String password) {
        // Index this login's answer will take in the shared list of codes.
        int before = host.loginAnswers.codes.size();
        host.api.login(host.game, host.loginAnswers, null);
        LoginActivity login = Host.next(LoginActivity.class);
        Host.signIn(login, name, password);
        Host.waitUntil("login of " + name, () -> host.loginAnswers.codes.size() > before);
        // Code 0 is the success answer.
        assertEquals(Integer.valueOf(0), host.loginAnswers.codes.get(before));
    }

    private static List<String> items(AccountListAdapter adapter) {
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add((String) adapter.getItem(i));
        }
        return items;
    }

    /** Runs the adapter's filter on the prefix and returns the rows it then shows. */
    private static List<String> filtered(AccountListAdapter adapter, String prefix) {
        // A one-element array lets the lambda set the flag the polling reads.
        final boolean[] done = {false};
        adapter.getFilter().filter(prefix, count -> done[0] = true);
        Host.waitUntil("filter " + prefix, () -> done[0]);
        return items(adapter);
    }

    private static ListView popupList(AutoCompleteTextView view) {
        // Reads the private mPopup field by reflection, since the view exposes no accessor for its
        // popup list.
        return ((ListPopupWindow) ReflectionHelpers.getField(view, "mPopup")).getListView();
    }

    /** Clicks a row of the drop-down, as a tap on the shown list does. */
    private static void pick(AutoCompleteTextView view, int position) {
        if (!view.isPopupShowing()) {
            view.showDropDown();
        }
        ListView list = popupList(view);
        // Builds the row's view and performs the item click on it, then idles the looper so the
        // click's handlers run.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
