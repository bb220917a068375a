/*
 * Drives the conference start-up screen: logging into an event, loading app assets, loading the
 * user's events and checking whether the app must be updated. Each public method wraps one or more
 * Model manager calls in a Callable on the io scheduler. It reports back on the Android main
 * thread through the ConferenceParentView held in mView. onAttach sets that view and onDetach
 * clears it, and callbacks check it before use because a request can finish after the screen is
 * gone. checkForAppUpdate reaches the view only through dialogs, never through onError or the
 * progress calls.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;
import android.util.Log;

import com.fennetor.model.Model;
import com.fennetor.model.data.GetVersions;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class ConferenceParentPresenter implements ConferenceParentPresenterImpl {

    /**
     * Null whenever no view is attached. Every callback tests it before calling into the UI.
     */
    private ConferenceParentView mView;

    @Override
    public void onAttach(BaseView baseView) {
        // A BaseView that is not a ConferenceParentView makes this cast throw ClassCastException.
        mView = (ConferenceParentView) baseView;
    }

    @Override
    public void onDetach() {
        mView = null;
    }

    public ConferenceParentView getView() {
        return mView;
    }

    @SuppressLint("CheckResult")
    @Override
    public void doLogin() {

        // Progress is shown on the calling thread before the background work is scheduled.
        showProgress();

        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // check for database updates, then log in into the event
                Model.getInstance().getUpdatesManager().checkForDatabaseUpdate();
                // The database update check runs first, inside the same background call. If it
                // throws, the login fetch never runs and the error consumer shows the generic
                // message.
                return Model.getInstance().getConferenceLoginManager().fetchData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                hideProgress();
                                if (getView() == null) {
                                    return;
                                }
                                // A false login result is reported as an invalid event code.
                                // Exceptions go to the error consumer instead, which shows the
                                // generic message.
                                if (aBoolean) {
                                    // logged in into event successfully.
                                    getView().onLoggedInIntoEvent();
                                } else {
                                    hideProgress();
                                    getView().onError("Invalid event code");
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

    @SuppressLint("CheckResult")
    @Override
    public void fetchAssetData() {

        showProgress();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // fetch asset data here and populate in model
                return Model.getInstance().getAppAssetsManager().fetchData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                hideProgress();
                                // The view is told the assets were fetched whatever the boolean
                                // result is. Only an exception leads to an error message instead.
                                if (getView() != null)
                                    getView().onAssetFetched();
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                throwable.printStackTrace();
                                if (getView() != null)
                                    getView().onError(R.string.something_wrong);
                            }
                        }
                );
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchUserEvents(final Integer userId) {
        // The boxed userId is passed as it is to the events manager's setParams on the io thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // fetch the user's events and populate in model
                return Model.getInstance().getUserEventsListManager().setParams(userId).fetchData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean aBoolean) throws Exception {
                                hideProgress();
                                // Both branches call onUserEventsFetched, so this callback does
                                // not tell the view whether the events were actually loaded.
                                if (aBoolean) {
                                    if (isViewAvailable())
                                        getView().onUserEventsFetched();
                                } else {
                                    // even if failed to fetch user events, notify the view
                                    if (isViewAvailable())
                                        getView().onUserEventsFetched();
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                hideProgress();
                                throwable.printStackTrace();
                                // The exception path also ends in onUserEventsFetched. So while a
                                // view is attached, each request produces exactly one
                                // onUserEventsFetched, whether it succeeds, returns false or
                                // throws.
                                if (getView() != null)
                                    getView().onUserEventsFetched();
                            }
                        }
                );
    }

    /**
     * Same test as getView() != null. It is used only inside fetchUserEvents.
     */
    private boolean isViewAvailable() {
        return mView != null;
    }

    @SuppressLint("CheckResult")
    @Override
    public void checkForAppUpdate() {
        // The chain switches threads several times. The fetch runs on io, and the first filter
        // runs on the main thread so it can open a dialog. The version list is then read back on
        // io, and the final value is delivered on the main thread.
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getVersionsManager().fetchData();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(Boolean aBoolean) throws Exception {
                        // A false fetch result opens the no-internet dialog and stops the chain
                        // here, so nothing further is emitted.
                        if (!aBoolean && getView() != null) {
                            getView().displayNoInternetDialog();
                        }
                        return aBoolean;
                    }
                })
                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<GetVersions>>() {
                    @Override
                    public List<GetVersions> apply(Boolean aBoolean) throws Exception {
                        // fetchData only reports success. The actual version list is read from the
                        // same manager afterwards.
                        return Model.getInstance().getVersionsManager().getVersions();
                    }
                })
                .filter(new Predicate<List<GetVersions>>() {
                    @Override
                    public boolean test(List<GetVersions> versionsList) throws Exception {
                        // A null or empty list ends the chain without any dialog. This filter is
                        // also what guarantees that get(0) below has an element.
                        return versionsList != null && !versionsList.isEmpty();
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        new Consumer<List<GetVersions>>() {
                            // Only the first entry of the list is tested, and any later entries
                            // are ignored.
                            @Override
                            public void accept(List<GetVersions> versionsList) throws Exception {
                                // if force update, display notification dialog
                                if (isUpdateRequired(versionsList.get(0))) {
                                    if (getView() != null)
                                        getView().displayForceUpdateDialog(versionsList.get(0));
                                }
                            }
                        },
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Errors from any step of the chain are only logged. The view is
                                // not notified and no dialog is shown.
                                Log.e("Sync", "Error while updating database from server");
                                throwable.printStackTrace();
                            }
                        }
                );
    }

    /**
     * Needs both the force-update flag and an app version above 50. Version 51 with the flag set
     * gives true. Version 50 with the flag set, or version 60 without it, gives false.
     */
    private boolean isUpdateRequired(GetVersions versions) {
        return versions.getForceUpdate() && versions.getAppVersion() > 50;
    }

    /**
     * Null-safe wrappers, so callbacks can change the progress indicator without checking the view
     * first.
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
