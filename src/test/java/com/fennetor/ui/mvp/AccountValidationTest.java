/*
 * Drives the sign-up, sign-in, forgot-password and password-change presenters through one view
 * that records every error message id it is given. Each call breaks one rule, so it should yield
 * exactly one id. The ordered list compared at the end of a test therefore pairs every call with
 * the message its broken field produces.
 */
package com.fennetor.ui.mvp;

import static org.junit.Assert.assertEquals;

import com.eventraft.R;
import com.fennetor.model.data.forgotPassword.ForgotPasswordData;
import com.fennetor.model.data.signup.SignInAndUp;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.disposables.CompositeDisposable;

/**
 * The account presenters' checks, which stop at the first failing field before anything is sent.
 */
public class AccountValidationTest {

    /**
     * JUnit makes a new test-class instance for each test, so every test starts with an empty
     * list.
     */
    private final Errors view = new Errors();

    @Test
    public void signUpChecksEachFieldInOrder() {
        SignUpPresenter presenter = new SignUpPresenter();
        presenter.onAttach(view);
        presenter.validateFields("", "a@b.co", "", "pass1", "pass1", true, true);
        presenter.validateFields("Al", "", "", "pass1", "pass1", true, true);
        presenter.validateFields("Al", "a@b", "", "pass1", "pass1", true, true);
        // With the last flag false the number is checked instead of the email: a valid email here
        // still yields empty_number, and the empty email on the next call adds no message.
        presenter.validateFields("Al", "a@b.co", "", "pass1", "pass1", true, false);
        // A five-digit number (12345) is rejected as invalid.
        presenter.validateFields("Al", "", "12345", "pass1", "pass1", true, false);
        presenter.validateFields("Al", "a@b.co", "", "", "pass1", true, true);
        presenter.validateFields("Al", "a@b.co", "", " p4 ", "pass1", true, true);
        presenter.validateFields("Al", "a@b.co", "", "pass1", "", true, true);
        presenter.validateFields("Al", "a@b.co", "", "pass1", "pass2", true, true);
        // The sixth flag false alone yields terms_privacy_policy.
        presenter.validateFields("Al", "a@b.co", "", "pass1", "pass1", false, true);
        view.expect(R.string.empty_name, R.string.empty_email, R.string.invalid_email, R.string.empty_number,
                R.string.invalid_number, R.string.empty_password, R.string.invalid_password,
                R.string.empty_confirm_password, R.string.password_not_match, R.string.terms_privacy_policy);
    }

    @Test
    public void signInAndForgotPasswordCheckTheEmailOrNumberAndPassword() {
        SignInPresenter signIn = new SignInPresenter();
        signIn.onAttach(view);
        signIn.validateFields("", "pass1", false);
        signIn.validateFields("kim@", "pass1", false);
        // Six digits (555011) and, further down, eleven (55501112220) are rejected as numbers,
        // while ten (5550111222) passes so that the password check is reached.
        signIn.validateFields("555011", "pass1", true);
        signIn.validateFields("kim@example.com", "", false);
        // The three-letter abc is an invalid password, as is the four-character " p4 " in sign-up,
        // while the five-letter pass1 passes.
        signIn.validateFields("5550111222", "abc", true);
        UserVerificationPresenter forgot = new UserVerificationPresenter();
        forgot.onAttach(view);
        forgot.validateFields("kim.example.com", false);
        forgot.validateFields("55501112220", true);
        view.expect(R.string.empty_email_number, R.string.invalid_email, R.string.invalid_number,
                R.string.empty_password, R.string.invalid_password, R.string.invalid_email, R.string.invalid_number);
    }

    @Test
    public void newPasswordsAreCheckedBeforeTheyAreSent() {
        ResetPasswordPresenter change = new ResetPasswordPresenter();
        change.onAttach(view);
        change.resetPassword(3, "", "pass1", "pass1");
        change.resetPassword(3, "old11", "", "pass1");
        change.resetPassword(3, "old11", "pass1", "");
        change.resetPassword(3, "old11", "pas", "pas");
        change.resetPassword(3, "old11", "pass1", "pass2");
        // Old and new are both pass1 here, giving the same-password error; the earlier calls use
        // old11 so that error can't arise there.
        change.resetPassword(3, "pass1", "pass1", "pass1");
        ForgotPasswordPresenter reset = new ForgotPasswordPresenter();
        reset.onAttach(view);
        // Unlike resetPassword, this presenter reports an empty new password and, on the next
        // call, an empty confirmation both as empty_password.
        reset.validateFields("", "pass1", 3);
        reset.validateFields("pass1", "", 3);
        // pas also differs from pass1, yet invalid_password is reported, so the confirmation's
        // validity is checked before the match.
        reset.validateFields("pass1", "pas", 3);
        reset.validateFields("pass1", "pass2", 3);
        view.expect(R.string.empty_password, R.string.empty_new_password, R.string.empty_confirm_password,
                R.string.invalid_password, R.string.password_not_match, R.string.old_and_new_password_same_error,
                R.string.empty_password, R.string.empty_password, R.string.invalid_password,
                R.string.password_not_match);
    }

    /** Records the messages the presenters report; a request sent would show as a missing one. */
    private static class Errors implements SignUpView, SignInView, UserVerificationView, ResetPasswordView,
            ForgotPasswordView {
        final List<Integer> errors = new ArrayList<>();

        /**
         * The whole list is compared in order, so an extra, missing or reordered message fails the
         * test.
         */
        void expect(Integer... expected) {
            assertEquals(Arrays.asList(expected), errors);
        }

        @Override public void onError(int resID) { errors.add(resID); }
        @Override public void onError(CharSequence msg) { }
        @Override public void showProgress() { }
        @Override public void hideProgress() { }
        @Override public void showMessage(int resID) { }
        @Override public void showMessage(String msg) { }
        @Override public void showSnackBar(CharSequence msg) { }
        @Override public CompositeDisposable getDisposable() { return null; }
        @Override public void onSignUpSuccess(SignInAndUp data) { }
        @Override public void onLoggedIn() { }
        @Override public void onOTPSent(ForgotPasswordData data) { }
        @Override public void onPasswordChanged() { }
    }
}
