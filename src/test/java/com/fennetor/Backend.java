package com.fennetor;

import android.net.Uri;

import com.eventraft.R;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;

import backend.BackendServer;

/** Starts the backend stand-in on the port of the app's base_url setting. */
public final class Backend {

    private Backend() {
    }

    public static BackendServer start() throws IOException {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        return BackendServer.start(Uri.parse(baseUrl).getPort());
    }
}
