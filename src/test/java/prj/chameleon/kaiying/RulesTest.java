package prj.chameleon.kaiying;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvinex.utils.ParamKey;
import com.ralvinex.utils.SignedParams;
import com.ralvinex.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneIdCardAndChineseChecks() {
        assertTrue(StringUtils.isPhoneNumberValid("13800138000"));
        assertFalse(StringUtils.isPhoneNumberValid("1380013800"));
        assertFalse(StringUtils.isPhoneNumberValid("138001380001"));
        assertFalse(StringUtils.isPhoneNumberValid("23800138000"));
        assertFalse(StringUtils.isPhoneNumberValid("1380013800a"));
        assertFalse(StringUtils.isPhoneNumberValid(null));

        assertTrue(StringUtils.IDCardValidate("11010519491231002X"));
        assertTrue(StringUtils.IDCardValidate("11010519491231002x"));
        assertTrue(StringUtils.IDCardValidate("110101200001011232"));
        assertFalse(StringUtils.IDCardValidate("110101200001011231"));
        assertFalse(StringUtils.IDCardValidate("110105194912310021"));
        assertFalse(StringUtils.IDCardValidate("11010120000101123"));
        assertFalse(StringUtils.IDCardValidate("110101000101123"));
        assertFalse(StringUtils.IDCardValidate("1101012000010112X2"));
        assertFalse(StringUtils.IDCardValidate(null));

        assertTrue(StringUtils.isHaveChinese("张三"));
        assertTrue(StringUtils.isHaveChinese("a张b"));
        assertFalse(StringUtils.isHaveChinese("zhang san"));
        assertFalse(StringUtils.isHaveChinese(""));
        assertFalse(StringUtils.isHaveChinese(null));
    }

    @Test
    public void reportSignIsMd5OfTheParamsSortedByKey() {
        Map<String, String> signed = new SignedParams()
                .addParam(ParamKey.UID, "10001")
                .addParam(ParamKey.ROLE_NAME, "战士")
                .addParam(ParamKey.APP, "a1")
                .addParam(ParamKey.REQUEST_KEY, "create_role")
                .addParam(ParamKey.ROLE, "r1")
                .toSignedMap();

        assertEquals(StringUtils.md5("app=a1&request_key=create_role&role=r1&role_name=战士&uid=10001"),
                signed.get("sign"));
        assertEquals(6, signed.size());
        assertEquals("战士", signed.get("role_name"));
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", StringUtils.md5(""));
    }
}
