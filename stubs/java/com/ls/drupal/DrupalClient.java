package com.ls.drupal;

import android.net.Uri;

import com.android.volley.RequestQueue;
import com.ls.drupal.login.ILoginManager;
import com.ls.http.base.BaseRequest;

import java.util.Map;

/**
 * Stand-in for the Drupal SDK's client (the SDK is served by no registry): it joins entity paths
 * to its base URL and sends requests through its Volley queue.
 */
public class DrupalClient {

    private final String baseURL;
    private final RequestQueue queue;
    private final ILoginManager loginManager;

    /**
     * Requests go out form-encoded whatever the format; JSON is the only one the app names.
     */
    public DrupalClient(String baseURL, RequestQueue queue, BaseRequest.RequestFormat format,
                        ILoginManager loginManager) {
        this.baseURL = baseURL;
        this.queue = queue;
        this.loginManager = loginManager;
    }

    /**
     * An absolute URL is used as it is; a path is joined to the base URL. Null query values are
     * left out.
     */
    String getURL(String path, Map<String, Object> queryParameters) {
        String url = path;
        if (baseURL != null && !path.startsWith("http://") && !path.startsWith("https://")) {
            url = baseURL.endsWith("/") || path.startsWith("/") ? baseURL + path : baseURL + "/" + path;
        }
        if (queryParameters == null || queryParameters.isEmpty()) {
            return url;
        }
        Uri.Builder builder = Uri.parse(url).buildUpon();
        for (Map.Entry<String, Object> parameter : queryParameters.entrySet()) {
            if (parameter.getValue() != null) {
                builder.appendQueryParameter(parameter.getKey(), parameter.getValue().toString());
            }
        }
        return builder.build().toString();
    }

    void send(BaseRequest request) {
        if (loginManager != null) {
            loginManager.applyLoginDataToRequest(request);
        }
        queue.add(request);
    }
}
