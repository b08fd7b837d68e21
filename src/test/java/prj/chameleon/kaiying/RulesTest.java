/*
 * Checks the StringUtils validators and the AppInfoUtils and PreferenceUtils lookups directly in a
 * Robolectric app. The second test points sourceDir at a temporary APK whose entry name carries
 * the channel, restores it, then removes the meta-data and the phone-state permission to see each
 * fallback.
 */
package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.ralvinex.utils.AppInfoUtils;
import com.ralvinex.utils.PreferenceUtils;
import com.ralvinex.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneIdCardAndChineseChecks() {
        assertTrue(StringUtils.isPhoneNumberValid("13800138000"));
        assertFalse(StringUtils.isPhoneNumberValid("23800138000"));
        assertFalse(StringUtils.isPhoneNumberValid(null));

        // A lowercase x is accepted as the check character.
        assertTrue(StringUtils.IDCardValidate("11010519491231002x"));
        assertTrue(StringUtils.IDCardValidate("110101200001011232"));
        // Same digits as the line above except the check character, so the check fails.
        assertFalse(StringUtils.IDCardValidate("110101200001011231"));
        // A 15-character number is rejected here.
        assertFalse(StringUtils.IDCardValidate("110101000101123"));
        assertFalse(StringUtils.IDCardValidate(null));

        assertTrue(StringUtils.isHaveChinese("a张b"));
        assertFalse(StringUtils.isHaveChinese("zhang san"));
        assertFalse(StringUtils.isHaveChinese(null));
    }

    @Test
    public void appKeyAndChannelComeFromTheApkEntryThenTheMetaDataAndTheDeviceIdFallsBackToTheMac() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // Without a channel entry in the APK, the app key and channel code come from the test
        // app's manifest meta-data.
        assertEquals("1234", AppInfoUtils.getAppKey(app));
        assertEquals("1", AppInfoUtils.getQdCode(app));

        File apk = File.createTempFile("channel", ".apk");
        apk.deleteOnExit();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            zip.putNextEntry(new ZipEntry("mgchannel_qd7_5678")); // mgchannel_<channel name>_<channel id>
            zip.closeEntry();
        }
        String source = app.getApplicationInfo().sourceDir;
        app.getApplicationInfo().sourceDir = apk.getPath();
        // With the entry present its name wins: the channel id becomes the app key and the channel
        // name the channel code.
        assertEquals("5678", AppInfoUtils.getAppKey(app));
        assertEquals("qd7", AppInfoUtils.getQdCode(app));
        // Restored so the later lookups read the real APK again.
        app.getApplicationInfo().sourceDir = source;

        // With meta-data gone the app key comes back as an empty string, not null.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = null;
        assertEquals("", AppInfoUtils.getAppKey(app));

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        // Without permission to read phone state the device id falls back to the stored MAC
        // address value.
        assertEquals(PreferenceUtils.getMacAddr(app), PreferenceUtils.getIMEI(app));
    }
}
