package com.fennetor;

import android.net.Uri;

import com.eventraft.R;
import com.fennetor.model.database.LAPIDBRegister;

import org.junit.rules.ExternalResource;
import org.robolectric.RuntimeEnvironment;

import backend.BackendServer;

/**
 * Runs the backend stand-in on the port of the app's base_url setting around each test, and forgets the
 * app's database after it.
 */
public final class Backend extends ExternalResource {

    public BackendServer server;

    @Override
    protected void before() throws Throwable {
        String baseUrl = RuntimeEnvironment.getApplication().getString(R.string.base_url);
        server = BackendServer.start(Uri.parse(baseUrl).getPort());
    }

    @Override
    protected void after() {
        server.stop();
        LAPIDBRegister.getInstance().unregister("eventraft_db");
    }
}
