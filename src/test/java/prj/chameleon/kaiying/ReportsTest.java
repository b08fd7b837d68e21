package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.StringUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import standin.SdkServer;

@RunWith(RobolectricTestRunner.class)
public class ReportsTest {

    @After
    public void settle() {
        Host.settle();
    }

    @Test
    public void initSendsSignedActivationReportAndStoresFlag() {
        Host host = new Host();
        host.api.init(host.game, false, host.initAnswers);
        // Both the stored flag and the report are awaited because they come from a background
        // request.
        Host.waitUntil("activation stored",
                () -> PreferenceUtils.isActivation(Host.app()) && !reports("activation").isEmpty());

        Map<String, String> report = reports("activation").get(0);
        assertSigned(report);
        // The report's uuid must be the device id the preferences hold.
        assertEquals(PreferenceUtils.getIMEI(Host.app()), report.get("uuid"));
    }

    @Test
    public void loginScreenSendsLoadCompleteReportAndStoresFlag() {
        Host host = new Host();
        host.initAndLogin();
        Host.waitUntil("load_complete stored",
                () -> PreferenceUtils.isSDKActivation(Host.app()) && !reports("load_complete").isEmpty());

        assertSigned(reports("load_complete").get(0));
    }

    @Test
    public void onlyCompleteCreateRoleDataIsReportedWithTheRole() throws Exception {
        Host host = new Host();
        host.loginAs("player1", "secret1");

        // Action 3 and the action 2 call without roleName must not produce a create_role report;
        // only the third, complete call may.
        host.api.uploadUserData(host.game, new JSONObject()
                .put("action", 3).put("roleID", "r9").put("serverID", "s9").put("roleName", "nobody"));
        host.api.uploadUserData(host.game, new JSONObject()
                .put("action", 2).put("roleID", "r8").put("serverID", "s8"));
        host.api.uploadUserData(host.game, new JSONObject()
                .put("action", 2).put("roleID", "r1").put("serverID", "s1").put("roleName", "战士 Salt&Ash#1"));
        Host.waitUntil("create_role report", () -> !reports("create_role").isEmpty());
        // Waits past the first report so a late second one would still show up in the count below.
        Thread.sleep(300);

        List<Map<String, String>> roles = reports("create_role");
        assertEquals(1, roles.size());
        Map<String, String> role = roles.get(0);
        assertSigned(role);
        assertEquals("r1", role.get("role"));
        assertEquals("s1", role.get("server"));
        // A name with Chinese, a space, & and # must reach the server unchanged by encoding.
        assertEquals("战士 Salt&Ash#1", role.get("role_name"));
        assertEquals(SdkServer.account("player1").uid, role.get("uid"));
    }

    /**
     * Keeps the server's order; the list is empty when no report has that key.
     */
    private static List<Map<String, String>> reports(String requestKey) {
        List<Map<String, String>> found = new ArrayList<Map<String, String>>();
        for (Map<String, String> report : SdkServer.reports()) {
            if (requestKey.equals(report.get("request_key"))) {
                found.add(report);
            }
        }
        return found;
    }

    /** sign = md5 of the other params sorted by key, joined k=v&k=v. */
    private static void assertSigned(Map<String, String> report) {
        // Example: {uid=7, request_key=a, sign=x} sorts by key and joins to "request_key=a&uid=7",
        // with & only between entries and sign left out.
        StringBuilder joined = new StringBuilder();
        for (Map.Entry<String, String> e : new TreeMap<String, String>(report).entrySet()) {
            if (!e.getKey().equals("sign")) {
                joined.append(joined.length() == 0 ? "" : "&").append(e.getKey()).append('=').append(e.getValue());
            }
        }
        assertTrue(report.containsKey("request_key"));
        assertEquals(StringUtils.md5(joined.toString()), report.get("sign"));
    }
}
