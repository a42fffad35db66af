/*
 * Names the SharedPreferences keys and internet-state labels the library uses. Each constant
 * carries a string value, which callers read through getValue instead of using name().
 */
package th.co.fensalia.online.android.mdd.libs;

enum IntentKey {

    //SharedPreferences
    KEY_LANG("KEY_LANG"),
    KEY_ISDTAC("KEY_ISDTAC"),
    KEY_TESTMODE("KEY_TESTMODE"),
    KEY_STAMP("KEY_STAMP"),
    KEY_BANNER_ID("KEY_BANNER_ID"),
    KEY_BANNER_TYPE("KEY_BANNER_TYPE"),
    KEY_DISPLAY_TYPE("KEY_DISPLAY_TYPE"),
    KEY_APP_ID("KEY_APP_ID"),
    KEY_TOGGLE_COUNT("KEY_TOGGLE_COUNT"),
    KEY_TIME_BANNER_STATE_STAMP("KEY_TIME_BANNER_STATE_STAMP"),
    KEY_TIME_GETDEFULT_API("KEY_TIME_GETDEFULT_API"),
    KEY_BANNER_DEFULT("KEY_BANNER_DEFULT"),
    KEY_IS_WEBVIEW("KEY_IS_WEBVIEW"),
    KEY_INTERNET_STATE("KEY_INTERNET_STATE"),
    /**
     * The stored key is "KEY_CLOSE_AD", not the constant's name. Any data already saved under that
     * string depends on it staying the same.
     */
    KEY_COUNT_CLOSE_AD("KEY_CLOSE_AD"),
    KEY_MAX_COUNT_CLOSE_AD("KEY_MAX_COUNT_CLOSE_AD"),
    KEY_PACKAGE_URL("KEY_PACKAGE_URL"),

    //InternetState
    KEY_WIFI("wifi"),
    KEY_NOINTERNET("nointernet"),
    KEY_CELLULAR("cellular");


    private String value;

    private IntentKey(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
