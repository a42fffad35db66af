package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * The library's settings and the device facts its requests carry. An app id has the form
 * "code:rtime:extra".
 */
class AdConfig {
    /** The app id used when the host app sets none. */
    private static final String DEFAULT_APP_ID = "MORNINGNEWS:0:";

    static String getDefaultAppId(Context context) {
        return DEFAULT_APP_ID;
    }

    static String resolveAppId(Context context, String appId) {
        return appId == null || appId.length() == 0 ? getDefaultAppId(context) : appId;
    }

    /** Today's stamp, yyyyMMdd: close limits and click reports run per stamp. */
    static String getStamp() {
        return new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
    }

    static String getDevice() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }

    static String getResolution(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.widthPixels + "x" + metrics.heightPixels;
    }

    /** Splits an app id into its parts; missing parts are empty. */
    static CodeInfo parseCodeInfo(String appCode) {
        String[] parts = (appCode == null ? "" : appCode).split(":", 3);
        CodeInfo info = new CodeInfo();
        info.setCode(parts[0]);
        info.setRtime(parts.length > 1 ? parts[1] : "");
        info.setExtra(parts.length > 2 ? parts[2] : "");
        return info;
    }
}
