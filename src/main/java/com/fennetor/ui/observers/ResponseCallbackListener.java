/*
 * Callback pair for a request's success or its Volley error.
 */
package com.fennetor.ui.observers;

import com.android.volley.VolleyError;

public interface ResponseCallbackListener {

    public void onSuccess();

    public void onError(VolleyError error);
}
