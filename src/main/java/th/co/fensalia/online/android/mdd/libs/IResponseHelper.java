/*
 * Turns a JSON HTTP reply into a typed object and routes it to a success or a failure path.
 * parseResponse reads the body into responseClass. onSuccess accepts the result only when it is a
 * JsonHeader whose status code is "0". manageSuccess then also needs a listener and a true result
 * from the subclass's success check. Every rejected reply, and every transport failure, goes
 * through manageFail, which calls the subclass's fail and then tells the listener, if one is set.
 */
package th.co.fensalia.online.android.mdd.libs;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.loopj.android.http.BaseJsonHttpResponseHandler;

import org.apache.http.Header;

@SuppressWarnings("deprecation")
abstract class IResponseHelper<T> extends BaseJsonHttpResponseHandler<T>
{

    /**
     * Target type handed to Jackson in parseResponse for every reply.
     */
    private Class<T> responseClass;

    /**
     * Optional. When null, no callbacks are made, and manageSuccess sends even a reply that passed
     * the status check to manageFail.
     */
    ResponseListener<T> responseListener;

    public IResponseHelper(Class<T> responseClass)
    {
        this.responseClass = responseClass;
    }

    public IResponseHelper(Class<T> responseClass, ResponseListener<T> responseListener)
    {
        this.responseClass = responseClass;
        this.responseListener = responseListener;
    }

    public abstract void fail(int statusCode, Header[] headers, String rawJsonResponse, T response, Throwable t);

    /**
     * Builds a new mapper on each call, so settings changed on one returned mapper do not carry
     * into later parses. The enabled feature lets an empty JSON array, given where an object is
     * expected, be read as null.
     */
    public ObjectMapper getObjectMapper()
    {
        ObjectMapper objectMapper = new ObjectMapper();
        objectMapper.enable(DeserializationFeature.ACCEPT_EMPTY_ARRAY_AS_NULL_OBJECT);

        return objectMapper;
    }

    /**
     * Runs for every failure, including replies that parsed but failed a check; t is null in those
     * cases. fail always runs before the listener's onFailure.
     */
    public void manageFail(int statusCode, Header[] headers, Throwable t, String rawJsonResponse, T response)
    {
        fail(statusCode, headers, rawJsonResponse, response, t);

        if (responseListener != null)
        {
            responseListener.onFailure(statusCode, response);
        }
    }

    public void manageSuccess(int statusCode, Header[] headers, String rawJsonResponse, T response)
    {
        // Without a listener the subclass success check is never run, and the reply is treated as
        // a failure.
        if (responseListener != null)
        {
            boolean successResponse = success(statusCode, headers, rawJsonResponse, response);

            if (successResponse)
            {
                responseListener.onSuccess(statusCode, response);
            }
            else
            {
                manageFail(statusCode, headers, null, rawJsonResponse, response);
            }
        }
        else
        {
            manageFail(statusCode, headers, null, rawJsonResponse, response);
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable t, String rawJsonData, T response)
    {
        Logger.logError(getClass(), "onFailure : status code = " + statusCode + ", Throwable = " + (t != null ? t.getMessage() : "-") + ", rawJson = " + rawJsonData);

        manageFail(statusCode, headers, t, rawJsonData, response);
    }

    @Override
    public void onFinish()
    {
        super.onFinish();

        if (responseListener != null)
        {
            responseListener.onFinish();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();

        if (responseListener != null)
        {
            responseListener.onStart();
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String rawJsonData, T response)
    {
        Logger.logDebug(getClass(), "onSuccess : " + rawJsonData);

        // Only JsonHeader replies can succeed; a reply of another type, or a null one, is treated
        // as a failure.
        if (response != null && response instanceof JsonHeader)
        {
            JsonHeader jsonHeader = (JsonHeader) response;

            // A missing status node also fails. For example, a resCode of "0" passes, while "00"
            // or "1" goes to manageFail.
            if (jsonHeader.getJsonStatusObj() != null)
            {
                // Result code "0" marks a successful response
                if ("0".equalsIgnoreCase(jsonHeader.getJsonStatusObj().getResCode()))
                {
                    manageSuccess(statusCode, headers, rawJsonData, response);
                }
                else
                {
                    manageFail(statusCode, headers, null, rawJsonData, response);
                }
            }
            else
            {
                manageFail(statusCode, headers, null, rawJsonData, response);
            }
        }
        else
        {
            manageFail(statusCode, headers, null, rawJsonData, response);
        }
    }

    @Override
    protected T parseResponse(String rawJsonData, boolean beAwareOfMainThread) throws Exception
    {
        // Parses the raw text with a fresh parser and keeps only the first JSON value, read as
        // responseClass.
        return getObjectMapper().readValues(new JsonFactory().createParser(rawJsonData), responseClass).next();
    }

    /**
     * Set this before the request starts, or the listener misses onStart.
     */
    public void setListener(ResponseListener<T> responseListener)
    {
        this.responseListener = responseListener;
    }

    /**
     * Subclass check applied after the "0" status test; returning false sends the reply to fail.
     */
    public abstract boolean success(int statusCode, Header[] headers, String rawJsonResponse, T response);

    public interface ResponseListener<T>
    {

        public void onStart();

        public void onSuccess(int statusCode, T response);

        public void onFinish();

        public void onFailure(int statusCode, T response);

    }

}
