package com.fennetor.model.managers;

import com.fennetor.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennetor.model.AppDatabaseInfo;
import com.fennetor.model.Model;
import com.fennetor.model.database.LAPIDBRegister;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The managers run on the test thread against the backend stand-in on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagersTest {

    @Rule
    public final Backend backend = new Backend();

    @Before
    public void setUp() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        LAPIDBRegister.getInstance().register(context, new AppDatabaseInfo(context));
        Model.createInstance(context);
    }

    private static Map<String, String> signIn(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    @Test
    public void aRefusedReplyOrAnUnreachableServerGivesFalseAndKeepsTheSignedInUser() {
        SignInManager manager = Model.getInstance().getSignInManager();
        assertTrue(manager.setParams(signIn("dana@example.com", "secret1")).fetchData());

        assertFalse(manager.setParams(signIn("kim@example.com", "wrong")).fetchData());
        // A refused reply is still kept as data, with status false.
        assertFalse(manager.getData().getStatus());
        assertEquals("Dana Lee", manager.getUser().getName());

        // Stopping the server makes every later request fail at the connection.
        backend.server.stop();
        assertFalse(manager.setParams(signIn("kim@example.com", "secret3")).fetchData());
        assertFalse(Model.getInstance().getVersionsManager().fetchData());
        // A failed connection leaves no reply data, yet the stored user remains.
        assertNull(manager.getData());
        assertEquals("Dana Lee", manager.getUser().getName());
    }
}
