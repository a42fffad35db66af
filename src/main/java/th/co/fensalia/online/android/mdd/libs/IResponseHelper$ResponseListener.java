package th.co.fensalia.online.android.mdd.libs;

/**
 * onFailure may receive a null response when parsing or status checks fail.
 */
public interface IResponseHelper$ResponseListener<T>
{

    public void onStart();

    public void onSuccess(int statusCode, T response);

    public void onFinish();

    public void onFailure(int statusCode, T response);

}
