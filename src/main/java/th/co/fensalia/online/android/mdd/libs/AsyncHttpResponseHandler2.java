package th.co.fensalia.online.android.mdd.libs;

import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * loopj's raw response handler, under the library's own name.
 */
abstract class AsyncHttpResponseHandler2 extends AsyncHttpResponseHandler {
}
