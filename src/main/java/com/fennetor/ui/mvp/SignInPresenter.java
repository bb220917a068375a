/*
 * Validates sign-in credentials and, if they pass, signs the user in through the sign-in manager.
 * validateFields chooses email or phone-number checks by a flag, checks the password, builds a
 * username/password map and calls doSignIn. doSignIn runs fetchData on the IO scheduler. On the
 * main thread it then hides progress and calls onLoggedIn or shows an error. onAttach sets the
 * view, onDetach clears it, and each callback checks for it again.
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

public class SignInPresenter implements SignInPresenterImpl {

    private SignInView view;

    @Override
    public void onAttach(BaseView mvpView) {
        this.view = (SignInView) mvpView;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public SignInView getView() {
        return view;
    }

    @Override
    public void validateFields(String emailAddress, String password, boolean signInByNumber) {

        // Returns silently when no view is attached, since each failure is reported through the
        // view.
        if (getView() == null) return;

        if (emailAddress == null || emailAddress.isEmpty()) {
            getView().onError(R.string.empty_email_number);
            return;
        }
        // The one emailAddress value is checked as an email, or as a phone number when
        // signInByNumber is true; in both cases it is sent under the username key.
        if (!signInByNumber) {
            if (!CommonUtils.isEmailValid(emailAddress)) {
                getView().onError(R.string.invalid_email);
                return;
            }
        } else {
            if (!CommonUtils.validateNumber(emailAddress)) {
                getView().onError(R.string.invalid_number);
                return;
            }
        }

        if (password == null || password.isEmpty()) {
            getView().onError(R.string.empty_password);
            return;
        }

        // Validation stops at the first failure, so only one error is shown per attempt.
        if (!CommonUtils.validatePassword(password)) {
            getView().onError(R.string.invalid_password);
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("username", emailAddress);
        params.put("password", password);
        doSignIn(params);
    }

    /**
     * The Disposable is dropped, so the request keeps running after onDetach, and the callbacks
     * guard against a missing view.
     */
    @SuppressLint("CheckResult")
    private void doSignIn(final Map<String, String> params) {

        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getSignInManager().setParams(params).fetchData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        hideProgress();
                        if (getView() == null) return;
                        SignInAndUpHolder data = Model.getInstance().getSignInManager().getData();
                        // Success needs both a true result and non-null data. Otherwise the server
                        // message is shown; null data throws inside the try and falls back to the
                        // generic error.
                        if (aBoolean && data != null) {
                            getView().onLoggedIn();
                        } else {
                            try {
                                getView().onError(data.getMessage());
                            } catch (Exception e) {
                                getView().onError(R.string.something_wrong);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Exceptions from fetchData hide progress and, if a view is still
                        // attached, show the generic error.
                        hideProgress();
                        throwable.printStackTrace();
                        if (getView() == null) return;
                        getView().onError(R.string.something_wrong);
                    }
                });
    }

    private void showProgress() {
        if (getView() == null) return;
        getView().showProgress();
    }

    private void hideProgress() {
        if (getView() == null) return;
        getView().hideProgress();
    }

    public interface CallbackListener {
        public void onSuccess();

        public void onFail(String error);
    }

}
