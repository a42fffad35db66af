package th.co.fensalia.online.android.mdd.libs;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

/**
 * Knows whether the device is online, and posts the library's requests to the ad server.
 */
class NetworkChecker {
    private static NetworkChecker instance;
    private final AsyncHttpClient client = new AsyncHttpClient();

    static synchronized NetworkChecker getInstance() {
        if (instance == null) {
            instance = new NetworkChecker();
        }
        return instance;
    }

    static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    void send(String url, RequestParamsLoopjCustom params, ResponseHandlerInterface handler) {
        client.post(url, params, handler);
    }

    /** Fetches a banner image; the handler gets its bytes. */
    void fetch(String url, ResponseHandlerInterface handler) {
        client.get(url, handler);
    }
}
