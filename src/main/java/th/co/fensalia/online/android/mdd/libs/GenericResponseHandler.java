package th.co.fensalia.online.android.mdd.libs;

import com.loopj.android.http.BaseJsonHttpResponseHandler;

/**
 * loopj's JSON handler: the body is parsed off the main thread and both results are delivered
 * on it.
 */
abstract class GenericResponseHandler<T> extends BaseJsonHttpResponseHandler<T> {
}
