package com.fennetor.model.managers;

import com.fennetor.Backend;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.fennetor.model.AppDatabaseInfo;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.Sponsors;
import com.fennetor.model.database.LAPIDBRegister;
import com.fennetor.utils.FileUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

/**
 * The managers run on the test thread against the backend stand-in on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ManagersTest {

    private Application context;
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        LAPIDBRegister.getInstance().register(context, new AppDatabaseInfo(context));
        Model.createInstance(context);
        server = Backend.start();
    }

    @After
    public void tearDown() {
        server.stop();
        LAPIDBRegister.getInstance().unregister("eventraft_db");
    }

    private static Map<String, String> signIn(String username, String password) {
        Map<String, String> params = new HashMap<>();
        params.put("username", username);
        params.put("password", password);
        return params;
    }

    @Test
    public void signInPostsTheFormAndStoresTheUserItGotBack() {
        SignInManager manager = Model.getInstance().getSignInManager();

        assertTrue(manager.setParams(signIn("dana@example.com", "secret1")).fetchData());

        assertEquals("Dana Lee", manager.getUser().getName());
        assertEquals(Integer.valueOf(1), manager.getUser().getId());
    }

    @Test
    public void versionsAreFetchedAndStored() {
        GetVersionsManager manager = Model.getInstance().getVersionsManager();

        assertTrue(manager.fetchData());

        assertEquals(Integer.valueOf(51), manager.getVersions().get(0).getAndroidVersion());
    }

    @Test
    public void sponsorsOfTheCurrentEventAreStoredWithTheirImages() throws Exception {
        PreferencesManager.create(context).saveLoginID(101);
        SponsorsManager manager = Model.getInstance().getSponsorsManager();

        assertTrue(manager.fetchData());

        List<Sponsors> sponsors = manager.getSponsors();
        assertEquals(2, sponsors.size());
        for (Sponsors sponsor : sponsors) {
            File image = FileUtils.getFileWithName(sponsor.getFilePath(), context);
            assertTrue(image.getPath(), image.length() > 0);
        }
    }

    @Test
    public void aRefusedReplyGivesFalseAndStoresNoUser() {
        SignInManager manager = Model.getInstance().getSignInManager();

        assertFalse(manager.setParams(signIn("dana@example.com", "wrong")).fetchData());

        assertFalse(manager.getData().getStatus());
        assertNull(manager.getUser());
    }

    @Test
    public void anUnreachableServerGivesFalse() {
        server.stop();
        SignInManager manager = Model.getInstance().getSignInManager();

        assertFalse(manager.setParams(signIn("dana@example.com", "secret1")).fetchData());
        assertFalse(Model.getInstance().getVersionsManager().fetchData());

        assertNull(manager.getData());
        assertNull(manager.getUser());
    }
}
