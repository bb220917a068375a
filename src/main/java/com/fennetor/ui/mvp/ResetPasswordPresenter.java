/*
 * Validates a password change locally and, when every check passes, sends the old and new
 * passwords to the reset-password manager. resetPassword runs its checks in a fixed order and
 * stops at the first failure, reporting one error string to the view. requestToChangePassword runs
 * fetchData on the IO scheduler and then, on the main thread, reports success, the server's
 * message or a generic error. onAttach sets the view, onDetach clears it, and each callback checks
 * for it again.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.CommonHandler;
import com.fennetor.utils.CommonUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class ResetPasswordPresenter implements ResetPasswordPresenterImpl {


    private ResetPasswordView mView;

    @Override
    public void onAttach(BaseView mvpView) {
        this.mView = (ResetPasswordView) mvpView;
    }

    @Override
    public void onDetach() {
        this.mView = null;
    }

    public ResetPasswordView getView() {
        return mView;
    }

    @Override
    public void resetPassword(int userId, String oldPassword, String newPassword, String confirmPassword) {
        // Expects an attached view: unlike the callbacks, these checks call getView() without a
        // null test.
        if (oldPassword == null || oldPassword.isEmpty()) {
            getView().onError(R.string.empty_password);
            return;
        }
        if (newPassword == null || newPassword.isEmpty()) {
            getView().onError(R.string.empty_new_password);
            return;
        }
        if (confirmPassword == null || confirmPassword.isEmpty()) {
            getView().onError(R.string.empty_confirm_password);
            return;
        }
        // Checks run in this order: emptiness of all three fields, format through
        // validatePassword, match, then old against new. For example, a valid new password with a
        // different confirmation gets password_not_match, and an unchanged password gets
        // old_and_new_password_same_error.
        if (!CommonUtils.validatePassword(newPassword)) {
            getView().onError(R.string.invalid_password);
            return;
        }
        if (!CommonUtils.validatePassword(confirmPassword)) {
            getView().onError(R.string.invalid_password);
            return;
        }
        if (!newPassword.equals(confirmPassword)) {
            getView().onError(R.string.password_not_match);
            return;
        }
        if (oldPassword.equals(newPassword)) {
            getView().onError(R.string.old_and_new_password_same_error);
            return;
        }

        // The confirmation is only compared locally and is not put in the request.
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("oldpassword", oldPassword);
        params.put("newpassword", newPassword);

        requestToChangePassword(params);
    }


    /**
     * The Disposable is dropped, so the request outlives onDetach and its callbacks check for a
     * view.
     */
    @SuppressLint("CheckResult")
    private void requestToChangePassword(final Map<String, String> params) {

        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getResetPasswordManager().setParams(params).fetchData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        hideProgress();
                        if (getView() == null) return;
                        // Reads the parsed response from the manager after fetchData. On failure
                        // its message is shown; a null data object or a failing getMessage throws
                        // inside the try and falls back to the generic string.
                        CommonHandler data = Model.getInstance().getResetPasswordManager().getData();
                        if (aBoolean) {
                            getView().onPasswordChanged();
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
                        // Exceptions from fetchData land here; progress is hidden before the
                        // generic error is shown.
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
}
