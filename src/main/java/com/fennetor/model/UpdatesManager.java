/*
 * Maps numeric request ids to manager fetches and runs them through a single RxJava pipeline. load
 * wraps a job in fromCallable on Schedulers.io. Then finish, on the main thread, tells every
 * registered listener and after that the optional callback whether the job succeeded. startLoading
 * walks STEP_MODULES in order and reports a STEP_NAMES entry as each group completes.
 * startSingleLoading runs one fetch.
 */
package com.fennetor.model;

import com.fennetor.model.database.DatabaseFacade;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import timber.log.Timber;

/**
 * Runs the event's syncs that no screen runs itself: the full download in five named steps, or one
 * module on its own. The work runs on an io thread; the callback and the registered listeners are
 * told the outcome on the main thread, the download listener each step's name as it ends.
 */
public class UpdatesManager {

    /**
     * These ids reach DataUpdatedListener.onDataUpdated and come in from startSingleLoading
     * callers. fetch maps each one to a manager, and an id not listed there fails the load.
     */
    private static final int AD_BANNERS_REQUEST_ID = 11;
    private static final int SPONSORS_REQUEST_ID = 12;
    private static final int FEED_REQUEST_ID = 13;
    private static final int POSTS_REQUEST_ID = 14;
    private static final int VIDEOS_REQUEST_ID = 15;
    private static final int TAGS_REQUEST_ID = 16;
    private static final int FAVOURITE_SESSIONS_REQUEST_ID = 17;
    private static final int NOTIFICATIONS_REQUEST_ID = 18;
    private static final int AWS_KEYS_REQUEST_ID = 19;
    private static final int ATTENDEES_REQUEST_ID = 20;
    private static final int SESSIONS_REQUEST_ID = 21;

    /** Reported before a full download starts: no step is done yet. */
    private static final String CLEAR_ALL = "ClearAll";

    /**
     * Index-aligned with STEP_MODULES: name i is reported after every module in STEP_MODULES[i]
     * succeeds. The loop is bounded by this array's length, so both arrays must keep the same
     * length. A shorter STEP_MODULES throws inside the job and the load ends as an error.
     */
    private static final String[] STEP_NAMES = {
            "Putting Sessions on Track",
            "Warming up the Speakers",
            "Looking at what's trending now",
            "Configuring Settings",
            "Calling other participants for this event"};

    /**
     * Each of the eleven ids appears exactly once. Rows run top to bottom and ids left to right,
     * so tags and sessions are fetched before favourite sessions.
     */
    private static final int[][] STEP_MODULES = {
            {TAGS_REQUEST_ID, SESSIONS_REQUEST_ID, FAVOURITE_SESSIONS_REQUEST_ID},
            {SPONSORS_REQUEST_ID, VIDEOS_REQUEST_ID},
            {FEED_REQUEST_ID, POSTS_REQUEST_ID},
            {AWS_KEYS_REQUEST_ID, AD_BANNERS_REQUEST_ID, NOTIFICATIONS_REQUEST_ID},
            {ATTENDEES_REQUEST_ID}};

    public interface DataUpdatedListener {
        void onDataUpdated(List<Integer> requestIds);

        void onDataUpdatedError();
    }

    public interface CurrentDownLoadListener {
        void currentServiceDownloading(String downloadingServiceName);
    }

    /**
     * Copy-on-write, so finish can iterate on the main thread while another thread registers or
     * unregisters. A listener may also unregister itself from inside its own callback without a
     * ConcurrentModificationException.
     */
    private final List<DataUpdatedListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Volatile because reportStep reads it on the io thread during a download while it may be set
     * from another thread.
     */
    private volatile CurrentDownLoadListener currentDownLoadListener;

    public void registerUpdateListener(DataUpdatedListener listener) {
        listeners.add(listener);
    }

    public void unregisterUpdateListener(DataUpdatedListener listener) {
        listeners.remove(listener);
    }

    public void setCurrentDownLoadListener(CurrentDownLoadListener listener) {
        currentDownLoadListener = listener;
    }

    /**
     * The full download. It stops at the first module that fails, and that is an error.
     */
    public void startLoading(UpdateCallback callback) {
        // Collects ids in fetch order on the io thread. On success finish receives it on the main
        // thread; on failure finish is given null instead, so the partial list is never reported.
        final List<Integer> loaded = new ArrayList<>();
        // Runs on the caller's thread before the job is scheduled, so the listener always gets
        // ClearAll before any step name.
        reportStep(CLEAR_ALL);
        load(callback, loaded, () -> {
            for (int step = 0; step < STEP_NAMES.length; step++) {
                for (int requestId : STEP_MODULES[step]) {
                    // A false from any fetch ends the whole job at once, and the later modules are
                    // not attempted.
                    if (!fetch(requestId, null)) {
                        return false;
                    }
                    loaded.add(requestId);
                }
                // Runs on the io thread, so a CurrentDownLoadListener that touches views must move
                // to the main thread itself. Example: if FEED_REQUEST_ID fails, the listener has
                // seen ClearAll and the first two names only.
                reportStep(STEP_NAMES[step]);
            }
            return true;
        });
    }

    /**
     * One module; params go to the module's manager where it takes any (the posts window).
     */
    public void startSingleLoading(UpdateCallback callback, final int requestId, final Map<String, String> params) {
        // On success listeners get a one-element list holding this id. An id that fetch does not
        // know returns false, so the call ends in onDownloadError.
        load(callback, Collections.singletonList(requestId), () -> fetch(requestId, params));
    }

    /**
     * Opens the local database on the calling thread, so a newer schema is applied before the
     * next sync writes to it.
     */
    public void checkForDatabaseUpdate() {
        // Needs Model.createInstance to have run; close follows open at once, so no handle is
        // kept.
        DatabaseFacade facade = Model.getInstance().getFacade();
        facade.open();
        facade.close();
    }

    private void load(final UpdateCallback callback, final List<Integer> loaded, Callable<Boolean> job) {
        // fromCallable emits the job's single Boolean; an exception thrown by the job, a manager's
        // included, goes to the error branch instead.
        Observable.fromCallable(job)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(success -> finish(callback, success ? loaded : null), throwable -> {
                    Timber.e(throwable, "Update failed");
                    finish(callback, null);
                });
    }

    /**
     * Listeners are told first and the callback second; a null loaded list means failure for both.
     */
    private void finish(UpdateCallback callback, List<Integer> loaded) {
        for (DataUpdatedListener listener : listeners) {
            if (loaded != null) {
                listener.onDataUpdated(loaded);
            } else {
                listener.onDataUpdatedError();
            }
        }
        // callback may be null, so a load can run for the listeners alone.
        if (callback != null) {
            if (loaded != null) {
                callback.onDownloadSuccess();
            } else {
                callback.onDownloadError();
            }
        }
    }

    private void reportStep(String name) {
        // Reads the volatile field once into a local, so a concurrent
        // setCurrentDownLoadListener(null) between the check and the call cannot cause a
        // NullPointerException.
        CurrentDownLoadListener listener = currentDownLoadListener;
        if (listener != null) {
            listener.currentServiceDownloading(name);
        }
    }

    /**
     * Runs on the io thread inside load's job and returns the chosen manager's fetchData result;
     * Model.getInstance must already be set.
     */
    private boolean fetch(int requestId, Map<String, String> params) {
        Model model = Model.getInstance();
        switch (requestId) {
            case AD_BANNERS_REQUEST_ID:
                return model.getADBannerManager().fetchData();
            case SPONSORS_REQUEST_ID:
                return model.getSponsorsManager().fetchData();
            case FEED_REQUEST_ID:
                return model.getFeedManager().fetchData();
            case POSTS_REQUEST_ID:
                // Without params, the manager fetches with whatever it already holds. With params,
                // setParams runs first and fetchData is called on the object it returns.
                return params == null ? model.getGetPostManager().fetchData()
                        : model.getGetPostManager().setParams(params).fetchData();
            case VIDEOS_REQUEST_ID:
                return model.getVideoFeedManager().fetchData();
            case TAGS_REQUEST_ID:
                return model.getTagsManager().fetchData();
            case SESSIONS_REQUEST_ID:
                return model.getSessionsManager().fetchData();
            case FAVOURITE_SESSIONS_REQUEST_ID:
                return model.getFavouriteSessionsManager().fetchData();
            case NOTIFICATIONS_REQUEST_ID:
                return model.getNotificationsManager().fetchData();
            case AWS_KEYS_REQUEST_ID:
                return model.getAwsKeysManager().fetchData();
            case ATTENDEES_REQUEST_ID:
                return model.getAttendeeManager().fetchData();
            // Any other id counts as a failed fetch rather than an exception.
            default:
                return false;
        }
    }
}
