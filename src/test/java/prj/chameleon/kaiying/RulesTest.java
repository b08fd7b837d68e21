package prj.chameleon.kaiying;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ralvinex.utils.StringUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void phoneIdCardAndChineseChecks() {
        assertTrue(StringUtils.isPhoneNumberValid("13800138000"));
        assertFalse(StringUtils.isPhoneNumberValid("23800138000"));
        assertFalse(StringUtils.isPhoneNumberValid(null));

        assertTrue(StringUtils.IDCardValidate("11010519491231002x"));
        assertTrue(StringUtils.IDCardValidate("110101200001011232"));
        assertFalse(StringUtils.IDCardValidate("110101200001011231"));
        assertFalse(StringUtils.IDCardValidate("110101000101123"));
        assertFalse(StringUtils.IDCardValidate(null));

        assertTrue(StringUtils.isHaveChinese("a张b"));
        assertFalse(StringUtils.isHaveChinese("zhang san"));
        assertFalse(StringUtils.isHaveChinese(null));
    }
}
