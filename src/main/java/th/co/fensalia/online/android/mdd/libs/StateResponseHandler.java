package th.co.fensalia.online.android.mdd.libs;

import org.apache.http.Header;

/**
 * Handles the answer to a click-count report: a status "0" body goes to the listener's onSuccess.
 */
class StateResponseHandler extends IResponseHelper<JsonSaveState> {

    StateResponseHandler(IResponseHelper.ResponseListener<JsonSaveState> listener) {
        super(JsonSaveState.class, listener);
    }

    @Override
    public boolean success(int statusCode, Header[] headers, String rawJsonResponse, JsonSaveState response) {
        return true;
    }

    @Override
    public void fail(int statusCode, Header[] headers, String rawJsonResponse, JsonSaveState response, Throwable t) {
        Logger.logInfo(StateResponseHandler.class, "state report failed (" + statusCode + ")");
    }
}
