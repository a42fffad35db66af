/*
 * Holds one static AsyncHttpClient that every request in the app shares, and turns relative paths
 * into full URLs under one fixed base. Before each GET it sets a user agent built from the
 * device's build fields and a timeout of 30. POST uses whatever settings the client already holds,
 * so a POST made before any GET runs with the client's defaults.
 */
package com.rallafen.morningnews.network;

import android.os.Build;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

@SuppressWarnings("unused")
public class NetworkAPI {
    private static final String BASE_URL = "https://api.example/apis2/";
    /**
     * Shared by all callers, so any setting applied in get also stays in force for later posts.
     */
    private static AsyncHttpClient client = new AsyncHttpClient();

    public static void get(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        Log.v("DEVLOG", getAbsoluteUrl(url));
        Log.v("DEVLOG", params.toString());
        Log.v("DEVLOG", getDefaultUserAgent());
        client.setUserAgent(getDefaultUserAgent());
        client.setTimeout(30);
        client.get(getAbsoluteUrl(url), params, responseHandler);
    }

    public static void post(String uri, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteUrl(uri), params, responseHandler);
    }

    /**
     * Plain concatenation: an empty path gives the base URL itself, and "index.php" gives the base
     * followed by "index.php".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BASE_URL + relativeUrl;
    }

    /**
     * Produces text such as "MorningNews/3.1.17 (Linux; U; Android 8.0; Phone Build/ABC123)"; an
     * empty release becomes "1.0", and the model is added only when the codename is "REL".
     */
    public static String getDefaultUserAgent() {
        StringBuilder result = new StringBuilder(64);
        result.append("MorningNews");
        result.append("/" + "3.1.17");
        result.append(" (Linux; U; Android " + ((Build.VERSION.RELEASE.length() > 0) ? Build.VERSION.RELEASE : "1.0") +
                (("REL".equals(Build.VERSION.CODENAME)) ? (Build.MODEL.length() > 0 ? "; " + Build.MODEL : "") : ""));
        // The Build part is left out when the build ID is empty.
        if (Build.ID.length() > 0) {
            result.append(" Build/");
            result.append(Build.ID);
        }

        result.append(")");
        return result.toString();
    }
}
