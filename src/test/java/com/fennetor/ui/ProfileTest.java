/*
 * Tests the profile screens for a signed-in user: showing the user, opening verification and the
 * edit screen, saving edits to the server, the edit presenter's checks, and uploading a gallery
 * picture that ends up stored at the s3_endpoint. Users are created or signed in through the Model
 * singleton's managers, and the user id saved in preferences decides whose profile the screens
 * load. Saved changes are checked by signing in again and reading the server's copy. Native
 * graphics mode gives real bitmaps, so the picture can be encoded and drawn. The gallery image set
 * by one test is cleared after each test.
 */
package com.fennetor.ui;

import static com.fennetor.Screens.snackbarText;
import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.TextView;

import com.eventraft.R;
import com.fennetor.Backend;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.ui.activity.UpdateProfileActivity;
import com.fennetor.ui.activity.UserProfileActivity;
import com.fennetor.ui.activity.VerificationActivity;
import com.fennetor.ui.mvp.UpdateProfilePresenter;
import com.fennetor.utils.BitmapUtils;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * The profile screens with a signed-in user, against the backend stand-in on the base_url port and
 * the S3 stand-in it serves at the s3_endpoint setting.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileTest {

    /**
     * Toast text the edit screen shows once the server has saved the profile.
     */
    private static final String SAVED = "Your data has been updated successfully";

    @Rule
    public final Backend backend = new Backend();

    @After
    public void tearDown() {
        // Clears the gallery image so a later test's picker does not return it.
        RxImagePicker.setDeviceImage(Sources.GALLERY, null);
    }

    @Test
    public void profileShowsTheNewUserAndOpensVerificationAndTheEditScreen() throws Exception {
        // with no user signed in yet the screen opens empty
        Robolectric.buildActivity(UserProfileActivity.class).setup();
        Map<String, String> signUp = new HashMap<>();
        signUp.put("signup_type", "1");
        signUp.put("name", "Ana Cruz");
        signUp.put("email", "ana@example.com");
        signUp.put("password", "pass123");
        signUp.put("location", "Lisbon");
        // The sign-up goes through the manager; assertTrue fails the test if the server refuses
        // it.
        assertTrue(Model.getInstance().getSignUpManager().setParams(signUp).fetchData());
        // The new user's id, saved here, is what the profile screen loads.
        prefs().setUserId(Model.getInstance().getSignUpManager().getData().getData().getId());

        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Ana Cruz", text(profile, R.id.txtUserName));
        // Lower-cased before comparing, since the screen may show the email in different case.
        assertEquals("ana@example.com", text(profile, R.id.txtEmail).toLowerCase());
        assertEquals("Lisbon", text(profile, R.id.txtLocation));
        // With no profession given, the field shows this text.
        assertEquals("Position", text(profile, R.id.txtProfession));

        click(profile, R.id.txtResendVerification);
        Intent verification = shadowOf(profile).getNextStartedActivity();
        assertEquals(VerificationActivity.class.getName(), verification.getComponent().getClassName());
        // The verification screen is told that it was opened from the profile through this extra.
        assertEquals("PROFILE", verification.getStringExtra("PROFILE"));

        // The options handler is called directly with a RoboMenuItem, so no menu has to be
        // inflated.
        profile.onOptionsItemSelected(new RoboMenuItem(R.id.action_edit));
        Intent edit = shadowOf(profile).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), edit.getComponent().getClassName());
        assertTrue(edit.getBooleanExtra(UpdateProfileActivity.IS_WITH_THEME, false));
    }

    @Test
    public void editedNameAndWebsiteAreSavedOnTheServerAndShownAgain() throws Exception {
        UpdateProfileActivity edit = editAsKim();
        type(edit, R.id.edtName, "Kim Lee");
        type(edit, R.id.edtWebsite, "kim.example.org");
        save(edit);
        // The save finishes asynchronously; the toast shows that the server accepted it.
        waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()));

        // Signing in again reads the server's record, not the screen's.
        SignInAndUp onServer = signInAsKim();
        assertEquals("Kim Lee", onServer.getName());
        assertEquals("kim.example.org", onServer.getWebsite());
        assertEquals("Kim Lee", text(edit, R.id.edtName));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("Kim Lee", text(profile, R.id.txtUserName));
        assertEquals("kim.example.org", text(profile, R.id.txtWebsite).toLowerCase());
    }

    @Test
    public void presenterRefusesEmptyNameBadNumberAndBadEmailAndShowsTheServersRefusal() throws Exception {
        UpdateProfileActivity edit = editAsKim();
        type(edit, R.id.edtName, "");
        save(edit);
        // An empty name is refused on the device, before any request is made.
        assertEquals(edit.getString(R.string.empty_name), snackbarText(edit));

        // The presenter is attached to the edit screen, so its messages appear in that screen's
        // snackbar.
        UpdateProfilePresenter presenter = new UpdateProfilePresenter();
        presenter.onAttach(edit);
        // An 11-digit number is refused as invalid.
        presenter.updateProfile(3, "Kim", "", "", "", "12345678901", "", "", "", "", "", "");
        assertEquals(edit.getString(R.string.invalid_number), snackbarText(edit));
        // A 10-digit number passes the number check, so the refusal comes from the email kim@.
        presenter.updateProfile(3, "Kim", "", "kim@", "", "1234567890", "", "", "", "", "", "");
        assertEquals(edit.getString(R.string.invalid_email), snackbarText(edit));
        // User id 99 has no account, so the server's refusal appears in the snackbar and Kim's
        // record stays unchanged.
        presenter.updateProfile(99, "Kim", "", "", "", "", "", "", "", "", "", "");
        waitFor(() -> "No account was found for this user".equals(snackbarText(edit)));
        assertEquals("Kim Park", signInAsKim().getName());
    }

    @Test
    public void pictureFromTheGalleryIsUploadedSavedAndShownAsTheAvatar() throws Exception {
        // A 400 by 300 solid-colour PNG is written to the files directory and offered as the
        // gallery's image.
        Bitmap picture = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.rgb(20, 160, 90));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "holiday.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RxImagePicker.setDeviceImage(Sources.GALLERY, Uri.fromFile(file));
        // The permissions are granted beforehand, so the picker goes ahead without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);

        UpdateProfileActivity edit = editAsKim();
        click(edit, R.id.btnCamera);
        // The camera button shows this dialog fragment, whose gallery option starts the pick.
        Fragment options = edit.getSupportFragmentManager().findFragmentByTag("CameraOptionDialog");
        options.getView().findViewById(R.id.txtGallery).performClick();
        ImageView avatar = edit.findViewById(R.id.ivUserProfile);
        // Both the saved toast and a bitmap in the avatar are awaited, because the upload and the
        // display finish separately.
        waitFor(() -> SAVED.equals(ShadowToast.getTextOfLatestToast()) && avatar.getDrawable() instanceof BitmapDrawable);

        // The server stores the picture's name for Kim, whose id is 3.
        assertEquals("3_.jpg", signInAsKim().getProfileImage());
        HttpURLConnection stored = (HttpURLConnection) new URL(
                edit.getString(R.string.s3_endpoint) + "/media-prod-bucket/profile_pic/3_.jpg").openConnection();
        assertEquals(200, stored.getResponseCode());
        // The object at the endpoint has the length of the compressed copy in the cache, so that
        // copy is what was uploaded.
        assertEquals(new File(edit.getCacheDir(), "profilepic/profile_pic/3_.jpg").length(), stored.getContentLengthLong());
    }

    @Test
    public void aPickedFileThatIsNoImageIsNotCompressedAndKeepsItsContent() throws Exception {
        File notes = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.jpg");
        Files.write(notes.toPath(), "not a picture".getBytes());
        // The file holds text under a .jpg name, so compressImageFile returns null and the bytes
        // are left as they were.
        assertNull(BitmapUtils.compressImageFile(notes));
        assertArrayEquals("not a picture".getBytes(), Files.readAllBytes(notes.toPath()));
    }

    private static PreferencesManager prefs() {
        return PreferencesManager.create(RuntimeEnvironment.getApplication());
    }

    private static SignInAndUp signInAsKim() {
        Map<String, String> params = new HashMap<>();
        params.put("username", "kim@example.com");
        params.put("password", "secret3");
        assertTrue(Model.getInstance().getSignInManager().setParams(params).fetchData());
        // The record returned is the server's copy of Kim, as the sign-in manager received it.
        return Model.getInstance().getSignInManager().getData().getData();
    }

    /** The edit screen as the profile opens it, for Kim, who has an email and no number. */
    private static UpdateProfileActivity editAsKim() {
        // The user id is saved before the screen is built, so the screen loads Kim.
        prefs().setUserId(signInAsKim().getId());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class)
                .putExtra(UpdateProfileActivity.IS_WITH_THEME, true);
        return Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
    }

    private static void save(Activity activity) {
        // Saving goes through the options handler; idling runs the work it posted.
        activity.onOptionsItemSelected(new RoboMenuItem(R.id.action_save));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        // Only the work posted by the click is run afterwards; nothing is idled beforehand.
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
