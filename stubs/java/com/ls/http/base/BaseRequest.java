package com.ls.http.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.RequestFuture;

import java.util.Map;

/**
 * Stand-in for the Drupal SDK's request (the SDK is served by no registry): one Volley request
 * that sends its POST parameters form-encoded and hands the raw reply body to a future.
 */
public class BaseRequest extends Request<byte[]> {

    public enum RequestFormat {
        JSON
    }

    public enum RequestMethod {
        GET, POST
    }

    private final Map<String, String> postParameters;
    private final RequestFuture<byte[]> future;

    public BaseRequest(RequestMethod method, String url, Map<String, String> postParameters,
                       RequestFuture<byte[]> future) {
        super(method == RequestMethod.POST ? Method.POST : Method.GET, url, future);
        this.postParameters = postParameters;
        this.future = future;
    }

    @Override
    protected Map<String, String> getParams() {
        return postParameters;
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        return Response.success(response.data, null);
    }

    @Override
    protected void deliverResponse(byte[] response) {
        future.onResponse(response);
    }
}
