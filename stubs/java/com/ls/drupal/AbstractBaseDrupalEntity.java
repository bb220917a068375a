package com.ls.drupal;

import com.android.volley.toolbox.RequestFuture;
import com.google.gson.Gson;
import com.ls.http.base.BaseRequest;
import com.ls.http.base.ResponseData;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Stand-in for the Drupal SDK's entity (the SDK is served by no registry): one server resource
 * whose JSON reply is parsed with Gson into the holder the entity was made with.
 */
public abstract class AbstractBaseDrupalEntity {

    public interface OnEntityRequestListener {

        void onRequestCompleted(AbstractBaseDrupalEntity entity, Object tag, ResponseData data);

        void onRequestFailed(AbstractBaseDrupalEntity entity, Object tag, ResponseData data);

        void onRequestCanceled(AbstractBaseDrupalEntity entity, Object tag);
    }

    private static final Gson GSON = new Gson();

    private final DrupalClient client;
    private Object managedData;

    protected AbstractBaseDrupalEntity(DrupalClient client, Object managedData) {
        this.client = client;
        this.managedData = managedData;
    }

    protected abstract String getPath();

    protected abstract Map<String, String> getItemRequestPostParameters();

    protected abstract Map<String, Object> getItemRequestGetParameters(
            BaseRequest.RequestMethod method);

    /**
     * A reply that parses to nothing (an empty body) leaves the holder as it was.
     */
    protected Object readResponse(byte[] body) {
        Object parsed = GSON.fromJson(new String(body, StandardCharsets.UTF_8),
                managedData.getClass());
        if (parsed != null) {
            managedData = parsed;
        }
        return managedData;
    }

    /**
     * Sends a POST with the post parameters when there are any, else a GET, and blocks the
     * calling thread until the reply is in. Every caller asks for a synchronous pull, so the flag
     * is not read. The listener, when given, hears the outcome before this returns.
     */
    public ResponseData pullFromServer(boolean synchronous, Object tag,
                                       OnEntityRequestListener listener) {
        Map<String, String> postParameters = getItemRequestPostParameters();
        BaseRequest.RequestMethod method = postParameters != null && !postParameters.isEmpty()
                ? BaseRequest.RequestMethod.POST : BaseRequest.RequestMethod.GET;
        RequestFuture<byte[]> future = RequestFuture.newFuture();
        BaseRequest request = null;
        ResponseData result;
        try {
            request = new BaseRequest(method,
                    client.getURL(getPath(), getItemRequestGetParameters(method)),
                    postParameters, future);
            client.send(request);
            result = new ResponseData(readResponse(future.get()), null);
        } catch (InterruptedException e) {
            request.cancel();
            Thread.currentThread().interrupt();
            if (listener != null) {
                listener.onRequestCanceled(this, tag);
            }
            return new ResponseData(null, e);
        } catch (ExecutionException e) {
            result = new ResponseData(null, e.getCause());
        } catch (RuntimeException e) {
            result = new ResponseData(null, e);
        }
        if (listener != null) {
            if (result.getError() == null) {
                listener.onRequestCompleted(this, tag, result);
            } else {
                listener.onRequestFailed(this, tag, result);
            }
        }
        return result;
    }
}
