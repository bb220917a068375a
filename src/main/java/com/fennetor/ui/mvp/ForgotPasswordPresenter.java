/*
 * Checks a new password and its confirmation, then asks the server to set the password for the
 * given user, reporting to a ForgotPasswordView. validateFields runs its checks in a fixed order
 * and stops at the first failure. Only when every check passes does resetPassword send the request
 * through the new-password manager on the io scheduler. The result is handled on the Android main
 * thread.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.utils.CommonUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ForgotPasswordPresenter implements ForgotPasswordPresenterImpl {


    /**
     * Set by onAttach and cleared by onDetach. Callbacks skip UI work while it is null.
     */
    private ForgotPasswordView view;

    @Override
    public void onAttach(BaseView baseView) {
        this.view = (ForgotPasswordView) baseView;
    }

    @Override
    public void onDetach() {
        this.view = null;
    }

    public ForgotPasswordView getView() {
        return view;
    }

    @Override
    public void validateFields(String password, String confirmPassword, int userId) {

        if (getView() == null) {
            return;
        }
        // Order matters: each field is first checked for emptiness and then with
        // CommonUtils.validatePassword, and equality is tested last. So a mismatch is reported
        // only when both values pass on their own. Example: a valid password with an empty
        // confirmation gives empty_password, not password_not_match.
        if (password == null || password.isEmpty()) {
            getView().onError(R.string.empty_password);
        } else if (!CommonUtils.validatePassword(password)) {
            getView().onError(R.string.invalid_password);
        } else if (confirmPassword == null || confirmPassword.isEmpty()) {
            getView().onError(R.string.empty_password);
        } else if (!CommonUtils.validatePassword(confirmPassword)) {
            getView().onError(R.string.invalid_password);
        } else if (!password.equals(confirmPassword)) {
            getView().onError(R.string.password_not_match);
        } else {
            // Only the user id and the first password are sent. The confirmation is used only for
            // the equality check.
            Map<String, String> params = new HashMap<>();
            params.put("userid", String.valueOf(userId));
            params.put("password", password);

            resetPassword(params);
        }
    }

    @SuppressLint("CheckResult")
    private void resetPassword(final Map<String, String> params) {
        showProgress();
        Observable.fromCallable(
                new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        // No manager is kept in a field here. The callbacks use only the boolean
                        // from fetchData.
                        return Model.getInstance().getNewPasswordManager().setParams(params).fetchData();
                    }
                }
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                hideProgress();
                                if (getView() == null) {
                                    return;
                                }
                                if (aBoolean) {
                                    // A true result calls onPasswordChanged. A false result and an
                                    // exception both end in the generic error message.
                                    getView().onPasswordChanged();
                                } else {
                                    getView().onError(R.string.something_wrong);
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                throwable.printStackTrace();
                                if (getView() == null) {
                                    return;
                                }
                                getView().onError(R.string.something_wrong);
                            }
                        }
                );
    }

    /**
     * Null-safe wrappers, so the result callbacks can hide progress even after onDetach has run.
     */
    private void showProgress() {
        if (getView() == null) {
            return;
        }
        getView().showProgress();
    }

    private void hideProgress() {
        if (getView() == null) {
            return;
        }
        getView().hideProgress();
    }
}
