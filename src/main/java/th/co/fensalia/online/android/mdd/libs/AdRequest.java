/*
 * Handles the ad server's banner list answer: success returns true for each parsed JsonBanner, and
 * fail writes the HTTP status code to the log.
 */
package th.co.fensalia.online.android.mdd.libs;

import org.apache.http.Header;

/**
 * Handles the banner list answer: a status "0" body goes to the listener's onSuccess.
 */
class AdRequest extends IResponseHelper<JsonBanner> {

    AdRequest(IResponseHelper.ResponseListener<JsonBanner> listener) {
        super(JsonBanner.class, listener);
    }

    @Override
    public boolean success(int statusCode, Header[] headers, String rawJsonResponse, JsonBanner response) {
        return true;
    }

    @Override
    public void fail(int statusCode, Header[] headers, String rawJsonResponse, JsonBanner response, Throwable t) {
        Logger.logInfo(AdRequest.class, "banner request failed (" + statusCode + ")");
    }
}
