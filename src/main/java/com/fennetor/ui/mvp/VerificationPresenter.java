/*
 * Drives the one-time-code screen: generateOTP asks the server to issue a code for a user, and
 * verifyOTP submits the code the user typed. Both follow one pattern: show progress, run the
 * matching manager from the shared Model on the io scheduler, then hide progress and report to the
 * attached view on the main thread. The subscriptions are not kept, so onDetach cannot cancel
 * them, and callbacks instead return early once the view is cleared. Results are read back from
 * the manager after fetchData rather than taken from the stream.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;

import com.fennetor.model.Model;
import com.fennetor.model.data.CommonHandler;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

public class VerificationPresenter implements VerificationPresenterImpl {

    /**
     * Null while detached; every UI call goes through getView and a null check.
     */
    private VerificationView mView;

    @Override
    public void onAttach(BaseView baseView) {
        // Throws ClassCastException unless the view implements VerificationView.
        this.mView = (VerificationView) baseView;
    }

    @Override
    public void onDetach() {
        this.mView = null;
    }

    public VerificationView getView() {
        return mView;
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

    @SuppressLint("CheckResult")
    @Override
    public void generateOTP(final int userId) {
        // Progress is shown before subscribing, and every outcome (success, failure or a thrown
        // error) hides it again.
        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getGenerateOTPManager().setParams(userId).fetchData();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                               @Override
                               public void accept(Boolean success) throws Exception {
                                   hideProgress();
                                   if (getView() == null) {
                                       return;
                                   }
                                   // The generated code comes from the handler the manager stored
                                   // during the fetchData call above.
                                   CommonHandler commonHandler = Model.getInstance().getGenerateOTPManager().getData();
                                   if (success && commonHandler.getData() != null) {
                                       // Success needs both a true result and a data object, and
                                       // the code is read as an int from its otp field. Any
                                       // exception thrown inside this consumer is passed by RxJava
                                       // to the error consumer below, which shows something_wrong.
                                       int otp = commonHandler.getData().get("otp").getAsInt();
                                       getView().onOTPSent(otp);
                                   } else {
                                       try {
                                           // With a false result or no data the server message is
                                           // shown; if reading or showing it throws, the code
                                           // falls back to something_wrong.
                                           getView().onError(commonHandler.getMessage());
                                       } catch (Exception e) {
                                           getView().onError(R.string.something_wrong);
                                       }
                                   }
                               }
                           },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                // Exceptions thrown by fetchData arrive here on the main thread.
                                // The trace is printed even after detach, but the view is told
                                // only while it is still attached.
                                throwable.printStackTrace();
                                if (getView() == null) {
                                    return;
                                }
                                getView().onError(R.string.something_wrong);
                            }
                        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void verifyOTP(final int userId, final String otp) {
        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {

            @Override
            public Boolean call() throws Exception {
                // The user id and the typed code go to the verify manager unchanged; no format
                // check is made here.
                return Model.getInstance().getVerifyOTPManager().setParams(userId, otp).fetchData();
            }

        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {

                               @Override
                               public void accept(Boolean success) throws Exception {
                                   hideProgress();
                                   if (getView() == null) {
                                       return;
                                   }
                                   CommonHandler commonHandler = Model.getInstance().getVerifyOTPManager().getData();
                                   // Unlike generateOTP, success here needs no data object, and
                                   // only the message is passed to onUserVerified. If getMessage
                                   // or the view callback throws, something_wrong is shown
                                   // instead.
                                   if (success) {
                                       try {
                                           getView().onUserVerified(commonHandler.getMessage());
                                       } catch (Exception e) {
                                           getView().onError(R.string.something_wrong);
                                       }
                                   } else {
                                       try {
                                           getView().onError(commonHandler.getMessage());
                                       } catch (Exception e) {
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


}
