package th.co.fensalia.online.android.mdd.libs;

import com.loopj.android.http.RequestParams;

import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The form fields of one ad-server request. A key put again keeps its earlier values: each one
 * goes out as its own field, in the order it was put, as the state report puts a content, stamps
 * and amount for every banner.
 */
class RequestParamsLoopjCustom extends RequestParams {
    private final List<BasicNameValuePair> repeated = new ArrayList<>();

    @Override
    public void put(String key, String value) {
        if (key != null && value != null && urlParams.containsKey(key)) {
            repeated.add(new BasicNameValuePair(key, value));
        } else {
            super.put(key, value);
        }
    }

    @Override
    protected List<BasicNameValuePair> getParamsList() {
        List<BasicNameValuePair> params = super.getParamsList();
        params.addAll(repeated);
        return params;
    }
}
