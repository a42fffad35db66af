package th.co.fensalia.online.android.mdd.libs;

import com.loopj.android.http.RequestParams;

/**
 * The form fields of one ad-server request.
 */
class RequestParamsLoopjCustom extends RequestParams {
}
