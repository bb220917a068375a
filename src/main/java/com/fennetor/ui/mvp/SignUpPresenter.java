/*
 * Validates sign-up input and registers a user by email or by mobile number through the sign-up
 * manager. validateFields checks the fields in a fixed order, reports only the first failure, then
 * builds the request map and calls doSignUp. doSignUp runs fetchData on the IO scheduler. On the
 * main thread it then passes the created account to onSignUpSuccess or shows an error. onAttach
 * sets the view, onDetach clears it, and each callback checks for it.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.fennetor.utils.CommonUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class SignUpPresenter implements SignUpPresenterImpl {

    private SignUpView view;

    @Override
    public void onAttach(BaseView mvpView) {
        this.view = (SignUpView) mvpView;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public SignUpView getMvpView() {
        return view;
    }


    @Override
    public void validateFields(String name, String email, String mobileNumber, String password, String confirmPassword,
                               boolean showTerms, boolean signUpByEmail) {

        // Returns silently when no view is attached, since each failure is reported through the
        // view.
        if (view == null) return;

        if (name == null || name.isEmpty()) {
            getMvpView().onError(R.string.empty_name);
            return;
        }
        // Only the chosen channel is checked: when signUpByEmail is false, an empty or malformed
        // email is ignored and the mobile number must be present and valid.
        if (signUpByEmail) {
            if (email == null || email.isEmpty()) {
                getMvpView().onError(R.string.empty_email);
                return;
            }
            if (!CommonUtils.isEmailValid(email)) {
                getMvpView().onError(R.string.invalid_email);
                return;
            }
        } else {
            if (mobileNumber == null || mobileNumber.isEmpty()) {
                getMvpView().onError(R.string.empty_number);
                return;
            }
            if (!CommonUtils.validateNumber(mobileNumber)) {
                getMvpView().onError(R.string.invalid_number);
                return;
            }
        }

        if (password == null || password.isEmpty()) {
            getMvpView().onError(R.string.empty_password);
            return;
        }

        if (!CommonUtils.validatePassword(password)) {
            getMvpView().onError(R.string.invalid_password);
            return;
        }

        // Both passwords are validated on their own before they are compared, so a malformed
        // confirmation gets invalid_password rather than password_not_match.
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            getMvpView().onError(R.string.empty_confirm_password);
            return;
        }

        if (!CommonUtils.validatePassword(confirmPassword)) {
            getMvpView().onError(R.string.invalid_password);
            return;
        }

        if (!password.equals(confirmPassword)) {
            getMvpView().onError(R.string.password_not_match);
            return;
        }

        // showTerms must be true before any request is sent; false shows terms_privacy_policy.
        if (!showTerms) {
            getMvpView().onError(R.string.terms_privacy_policy);
            return;
        }

        Map<String, String> params = new HashMap<>();
        // signup_type is "1" for email and "2" for mobile, and only the matching email or
        // mobile_no key is added; confirmPassword is never sent.
        params.put("signup_type", signUpByEmail ? "1" : "2");

        if (signUpByEmail)
            params.put("email", email);
        else
            params.put("mobile_no", mobileNumber);

        params.put("name", name);
        params.put("password", password);

        doSignUp(params);
    }

    /**
     * The Disposable is dropped, so the request continues after onDetach and each callback checks
     * for a view.
     */
    @SuppressLint("CheckResult")
    private void doSignUp(final Map<String, String> params) {

        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getSignUpManager().setParams(params).fetchData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        hideProgress();
                        if (getMvpView() == null) return;
                        SignInAndUpHolder data = Model.getInstance().getSignUpManager().getData();
                        // Success needs a true result, a non-null holder and non-null inner data,
                        // and that inner data is what onSignUpSuccess receives. Anything else
                        // shows the holder's message; a null holder throws inside the try and
                        // falls back to the generic error.
                        if (aBoolean && data != null && data.getData() != null) {
                            getMvpView().onSignUpSuccess(data.getData());
                        } else {
                            try {
                                getMvpView().onError(data.getMessage());
                            } catch (Exception e) {
                                getMvpView().onError(R.string.something_wrong);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from fetchData hide progress and, if a view remains, show the
                        // generic error.
                        hideProgress();
                        throwable.printStackTrace();
                        if (getMvpView() == null) return;
                        getMvpView().onError(R.string.something_wrong);
                    }
                });
    }

    private void showProgress() {
        if (getMvpView() == null) return;
        getMvpView().showProgress();
    }

    private void hideProgress() {
        if (getMvpView() == null) return;
        getMvpView().hideProgress();
    }
}
