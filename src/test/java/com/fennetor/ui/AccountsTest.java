/*
 * Drives the account screens through Robolectric: sign-up by number or by email, code
 * verification, sign-in, the forgotten-password path and changing a password. The Backend rule's
 * server holds the users, their sent codes and their passwords. Each test builds a screen, fills
 * its fields with type and presses with click, then reads the outcome from a snackbar, a dialog, a
 * toast or the next started intent. A started intent is carried into the next screen with
 * Screens.open. Preferences go through PreferencesManager on the Robolectric application, so the
 * test and the screens read and write the same stored values.
 */
package com.fennetor.ui;

import static com.fennetor.Screens.nextStarted;
import static com.fennetor.Screens.open;
import static com.fennetor.Screens.snackbarText;
import static com.fennetor.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.eventraft.R;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.ui.activity.ForgotPasswordActivity;
import com.fennetor.ui.activity.ResetPasswordActivity;
import com.fennetor.ui.activity.SearchConferencesActivity;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.VerificationActivity;
import com.fennetor.ui.activity.VerificationForForgotPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.fennetor.Backend;
import com.google.gson.JsonArray;

import java.time.Duration;

/**
 * The account screens as the app starts them, against the backend stand-in on the base_url port.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /**
     * A new server for each test; the tests also read its "users" list to learn the code it sent.
     */
    @Rule
    public final Backend backend = new Backend();

    @Test
    public void signUpByNumberIsVerifiedWithTheCodeAndOpensTheEventSearch() throws Exception {
        // setup() runs the activity through create, start and resume, so its views exist before
        // the first click.
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // Choosing the phone-number option comes before filling edtNumber, so the number is the
        // contact that gets sent.
        click(signUp, R.id.rbtnPhoneNumber);
        fillSignUp(signUp, "Ravi Shah", R.id.edtNumber, "9876543210");
        click(signUp, R.id.cbPrivacyPolicy);
        click(signUp, R.id.btnSignUp);

        // The intent is taken before opening the verification screen, so that screen gets the
        // extras the sign-up put in it.
        Intent started = nextStarted();
        // The newest entry in the server's list is the user just signed up, and its "otp" field is
        // the code the server sent.
        JsonArray users = backend.server.list("users");
        int sent = users.get(users.size() - 1).getAsJsonObject().get("otp").getAsInt();
        // the code kept on the device is not the one the server sent: the server's decides
        prefs().setTempOTP(sent + 1);
        // Because the device holds sent + 1, typing sent + 1 matches the device's copy, yet the
        // snackbar still refuses it; only the server's code then passes.
        Activity verification = open(VerificationActivity.class, started);
        type(verification, R.id.edtOTP, String.valueOf(sent + 1));
        click(verification, R.id.btnVerifyOTP);
        assertEquals("Please enter valid code", snackbarText(verification));
        type(verification, R.id.edtOTP, String.valueOf(sent));
        click(verification, R.id.btnVerifyOTP);
        // The success dialog must be confirmed before the next screen is started.
        pressPositive(verification.getString(R.string.alert_verification_success));

        assertEquals(SearchConferencesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void verificationReopenedWithAStoredCodeStopsItsTimerWhenPaused() {
        // A stored code, a timer started now and 60000 ms left make the screen open as if it were
        // reopened partway through a countdown.
        prefs().setTempOTP(1234);
        prefs().setTimer(System.currentTimeMillis());
        prefs().setRemainingTime(60000);
        Robolectric.buildActivity(VerificationActivity.class).setup().pause();
        // Remaining time is read straight after pause(); five seconds of looper time then pass,
        // and the equal value shows that no tick wrote to the preferences after the pause.
        long remaining = prefs().getRemainingTime();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(remaining, prefs().getRemainingTime());
    }

    @Test
    public void signUpByEmailTellsOfTheActivationMailAndGoesBack() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(signUp, "Ada Stone", R.id.edtEmail, "ada@example.com");
        click(signUp, R.id.btnSignUp);
        // With the privacy-policy box left unticked, the sign-up is refused before anything is
        // sent.
        assertEquals(signUp.getString(R.string.terms_privacy_policy), snackbarText(signUp));

        click(signUp, R.id.cbPrivacyPolicy);
        click(signUp, R.id.btnSignUp);
        // The dialog's message holds the email the mail goes to; confirming it closes the screen.
        pressPositive("ada@example.com");
        assertTrue(signUp.isFinishing());

        // A second sign-up with the same email reaches the server, which refuses it because the
        // user now exists.
        SignUpActivity again = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        fillSignUp(again, "Ada Stone", R.id.edtEmail, "ada@example.com");
        click(again, R.id.cbPrivacyPolicy);
        click(again, R.id.btnSignUp);
        assertEquals("This email is already registered", snackbarText(again));
    }

    @Test
    public void signInRefusesAWrongPasswordAndOpensTheEventSearchWithTheRightOne() throws Exception {
        SignUpActivity activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        // txtSignIn switches this same screen to its sign-in fields, which signIn then fills.
        click(activity, R.id.txtSignIn);
        signIn(activity, "kim@example.com", "wrong1");
        assertEquals("Invalid username or password", snackbarText(activity));

        signIn(activity, "kim@example.com", "secret3");
        assertEquals(SearchConferencesActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The Model singleton's sign-in manager keeps the signed-in user, whose name comes from
        // the server's record.
        assertEquals("Kim Park", Model.getInstance().getSignInManager().getUser().getName());
    }

    @Test
    public void forgotPasswordSetsANewPasswordThatSignInAccepts() throws Exception {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        click(signUp, R.id.txtSignIn);
        click(signUp, R.id.txtForgotPassword);

        // The forgot-password link on the sign-in view starts the code screen for a reset.
        Activity verification = open(VerificationForForgotPasswordActivity.class, nextStarted());
        type(verification, R.id.edtUserName, "dana@example.com");
        click(verification, R.id.btnSendOtp);
        // The code arrives asynchronously, so the test polls until the preferences hold a nonzero
        // code and then types that stored code back.
        waitFor(() -> prefs().getTempOTP() != 0);
        type(verification, R.id.edtOTP, String.valueOf(prefs().getTempOTP()));
        click(verification, R.id.btnVerifyOTP);

        Activity newPassword = open(ForgotPasswordActivity.class, nextStarted());
        type(newPassword, R.id.edtPassword, "fresh42");
        type(newPassword, R.id.edtConfirmPassword, "fresh42");
        click(newPassword, R.id.btnChangePassword);
        // The new-password screen finishes only once the change is done, so the sign-in below uses
        // the new password.
        waitFor(newPassword::isFinishing);

        // The first sign-up screen still shows its sign-in fields, so it is reused.
        signIn(signUp, "dana@example.com", "fresh42");
        assertEquals(SearchConferencesActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void changePasswordRefusesAWrongOldPasswordAndTakesTheRightOne() throws Exception {
        // Id 3 is the account whose old password is secret3, as the second attempt shows.
        prefs().setUserId(3);
        Activity activity = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        changePassword(activity, "secret9", "newpass3");
        assertEquals("The old password is not correct", snackbarText(activity));

        changePassword(activity, "secret3", "newpass3");
        String done = activity.getString(R.string.your_pass_has_been_changed_successfully);
        // The success toast arrives asynchronously; after it shows, the current-password field has
        // been cleared.
        waitFor(() -> done.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("", ((TextView) activity.findViewById(R.id.edtCurrentPassword)).getText().toString());
    }

    /**
     * Each call builds a manager over the same application, so values set here are the ones the
     * screens read.
     */
    private static PreferencesManager prefs() {
        return PreferencesManager.create(RuntimeEnvironment.getApplication());
    }

    /**
     * Both password fields always get pass123, so the sign-ups never fail on a mismatch.
     */
    private static void fillSignUp(Activity activity, String name, int contactField, String contact) {
        type(activity, R.id.edtName, name);
        type(activity, contactField, contact);
        type(activity, R.id.edtPassword, "pass123");
        type(activity, R.id.edtConfirmPassword, "pass123");
    }

    private static void signIn(Activity activity, String username, String password) {
        type(activity, R.id.edtUserName, username);
        type(activity, R.id.edtPassword, password);
        click(activity, R.id.btnSignIn);
    }

    private static void changePassword(Activity activity, String old, String fresh) {
        type(activity, R.id.edtCurrentPassword, old);
        type(activity, R.id.edtNewPassword, fresh);
        // edtComment is the field that repeats the new password, so it gets the same text.
        type(activity, R.id.edtComment, fresh);
        click(activity, R.id.btnChangePassword);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Idling first runs any work still queued, such as a finished request, so the view is current;
     * idling afterwards runs what the click posted.
     */
    private static void click(Activity activity, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the positive button of the dialog whose message holds the text, once it shows. */
    private static void pressPositive(String text) throws Exception {
        // The latest dialog may not exist yet or may lack a message view, so both are checked
        // before its text is compared.
        waitFor(() -> {
            Dialog dialog = ShadowDialog.getLatestDialog();
            TextView message = dialog == null ? null : (TextView) dialog.findViewById(android.R.id.message);
            return message != null && message.getText().toString().contains(text);
        });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs the work the button posted, such as finishing the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
