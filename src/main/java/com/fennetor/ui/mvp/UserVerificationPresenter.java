/*
 * Checks a username entered for password recovery and, if it passes, asks the forgot-password
 * manager in the shared Model to send a code, working on a background thread. The view is set by
 * onAttach and cleared by onDetach. The subscription is not kept, so a request can finish after
 * the screen is gone, and every callback checks for the view first. Results reach the view on the
 * main thread, either as onOTPSent with the returned data or as onError with a message or string
 * resource.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.forgotPassword.ForgotPasswordHolder;
import com.fennetor.utils.CommonUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class UserVerificationPresenter implements UserVerificationPresenterImpl {

    /**
     * Set only through onAttach and onDetach; null means there is no screen to update.
     */
    private UserVerificationView mView;

    @Override
    public void onAttach(BaseView baseView) {
        // The cast throws ClassCastException if the view passed in does not implement
        // UserVerificationView.
        this.mView = (UserVerificationView) baseView;
    }

    @Override
    public void onDetach() {
        this.mView = null;
    }

    public UserVerificationView getView() {
        return mView;
    }

    @Override
    public void validateFields(String userName, boolean isPhoneNumber) {
        // Checks run in order and stop at the first failure, and with no view attached nothing is
        // checked or sent. For example, an empty name reports empty_email_number whatever
        // isPhoneNumber says, and with isPhoneNumber true only validateNumber is consulted.
        if (getView() == null) {

        } else if (userName == null || userName.isEmpty()) {
            getView().onError(R.string.empty_email_number);
        } else if (!isPhoneNumber && !CommonUtils.isEmailValid(userName)) {
            getView().onError(R.string.invalid_email);
        } else if (isPhoneNumber && !CommonUtils.validateNumber(userName)) {
            getView().onError(R.string.invalid_number);
        } else {
            // The request carries the single key username, holding the email or number exactly as
            // typed.
            Map<String, String> params = new HashMap<>();
            params.put("username", userName);
            resetPassword(params);
        }
    }

    @SuppressLint("CheckResult")
    private void resetPassword(final Map<String, String> params) {
        showProgress();
        // fetchData runs on the io scheduler and its boolean is delivered on the main thread,
        // where the view may be touched.
        Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getForgotPasswordManager().setParams(params).fetchData();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                               @Override
                               public void accept(Boolean success) throws Exception {
                                   // Progress is hidden before the view check; hideProgress does
                                   // its own null check, so this does nothing after detach.
                                   hideProgress();
                                   if (getView() == null) {
                                       return;
                                   }
                                   // The response does not travel through the stream; it is read
                                   // back from the manager, which the fetch above left holding its
                                   // last result.
                                   ForgotPasswordHolder dataHolder =
                                           Model.getInstance().getForgotPasswordManager().getForgotPasswordData();
                                   if (success && dataHolder.getData() != null) {
                                       getView().onOTPSent(dataHolder.getData());
                                   } else {
                                       try {
                                           // A false result or missing data shows the server
                                           // message, and if reading or showing that message
                                           // throws, the generic something_wrong text is shown
                                           // instead.
                                           getView().onError(dataHolder.getMessage());
                                       } catch (Exception e) {
                                           e.printStackTrace();
                                           getView().onError(R.string.something_wrong);
                                       }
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
                        });
    }

    private void showProgress() {
        if (getView() == null) {

        } else {
            getView().showProgress();
        }
    }

    private void hideProgress() {
        if (getView() == null) {

        } else {
            getView().hideProgress();
        }
    }

}
