/*
 * Shared string keys for intent extras about a changed name, an update URL, a phone number and a
 * verification code, plus one request code.
 */
package unnamed;

public class IntentExtras {

    public static final String EXTRA_CHANGED_NAME = "changed_name";
    public static final String EXTRA_UPDATE_URL = "update_url";
    public static final String EXTRA_PHONE_NUM = "phone_num";

    public static final int REQUEST_CODE = 1234;

    public static final String EXTRA_VERIFICATION_CODE = "vertification_code";

}
