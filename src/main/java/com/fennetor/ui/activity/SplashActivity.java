/*
 * Runs the launch screen: it logs an open event, then either opens the home screen after a delay
 * or, on a first launch with connectivity, migrates favourites left on external storage and syncs
 * event data before continuing. The sync is a chain of RxJava steps: versions are fetched with
 * retries, a forced-update check may stop the flow, and then app assets are read or fetched and
 * shown. The activity registers itself as the updates manager's download listener, so
 * onDownloadSuccess, onDownloadError and currentServiceDownloading drive the rest: stage ticks, a
 * retry dialog and finally the move to the home screen. Back presses are ignored throughout.
 */
package com.fennetor.ui.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fennetor.analytics.Analytics;
import com.fennetor.flurryAnalytics.FlurryAnalyticsManager;
import com.fennetor.model.FavouriteFileModel;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.UpdatesManager;
import com.fennetor.model.data.AppAssets;
import com.fennetor.model.data.GetVersions;
import com.fennetor.ui.dialog.NoConnectionDialog;
import com.fennetor.utils.AppUtils;
import com.fennetor.utils.DialogUtils;
import com.fennetor.utils.LoadBackgroundImageUtils;
import com.fennetor.utils.Logs;
import com.fennetor.utils.MD5BuilderUtil;
import com.fennetor.utils.MigrateUtils;
import com.crashlytics.android.Crashlytics;
import com.eventraft.R;
import com.flurry.android.FlurryAgent;
import com.google.gson.Gson;
import com.ls.util.L;

import io.fabric.sdk.android.Fabric;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Implements the download listener so the updates manager can report stage progress, success and
 * failure back to this screen; startSyncProcess registers it before every sync.
 */
public class SplashActivity extends StateActivity implements UpdatesManager.CurrentDownLoadListener{

    private static final String TAG = "SplashActivity";

    private static final int SPLASH_DURATION = 1000;

    /**
     * Read once, when the class loads, from the system display metrics, so these keep the screen
     * size from that moment and are not refreshed on rotation.
     */
    private static int RECOMMENDED_SPLASH_IMAGE_HEIGHT = Resources.getSystem().getDisplayMetrics().heightPixels;
    private static int RECOMMENDED_SPLASH_IMAGE_WIDTH = Resources.getSystem().getDisplayMetrics().widthPixels;

    private ImageView mSplashImageView;
    private LoadBackgroundImageUtils.LoadImageTask loadImageTask;

    /**
     * Title, date and city views are hidden by initView once assets are known; only the event name
     * view is filled.
     */
    private TextView txtEventTitle;
    private TextView txtEventDate1;
    private TextView txtEventDate2;
    private TextView txtEventCity;
    private TextView txtEventName;
    /**
     * One progress mark per download stage; update() swaps each between the checked and unchecked
     * drawables by stage label.
     */
    private ImageView ivTick1;
    private ImageView ivTick2;
    private ImageView ivTick3;
    private ImageView ivTick4;
    private ImageView ivTick5;

    /**
     * Starts a new instance; the calling activity stays on the back stack unless it finishes
     * itself.
     */
    public static void startThisActivity(Activity activity) {
        activity.startActivity(new Intent(activity, SplashActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reporting is set up first, before the layout and any of the work below.
        Fabric.with(this, new Crashlytics());
        setContentView(R.layout.ac_splash);

        mSplashImageView = (ImageView) findViewById(R.id.splashImageView);
        txtEventTitle = (TextView) findViewById(R.id.txtEventTitle);
        txtEventDate1 = (TextView) findViewById(R.id.txtEventDate1);
        txtEventDate2 = (TextView) findViewById(R.id.txtEventDate2);
        txtEventCity = (TextView) findViewById(R.id.txtEventCity);
        txtEventName = (TextView) findViewById(R.id.txtEventName);
        ivTick1 = (ImageView) findViewById(R.id.ivTick1);
        ivTick2 = (ImageView) findViewById(R.id.ivTick2);
        ivTick3 = (ImageView) findViewById(R.id.ivTick3);
        ivTick4 = (ImageView) findViewById(R.id.ivTick4);
        ivTick5 = (ImageView) findViewById(R.id.ivTick5);

        // The open event is tracked before startSplash picks the route, so it is logged on every
        // launch whichever path follows.
        Analytics.from(this).trackEvent("Application", getString(R.string.action_open));
        startSplash();

        // Single.defer postpones fetchData until subscription, so with subscribeOn(io) the
        // analytics upload runs off the main thread and never blocks the splash; its result is
        // ignored and errors are only printed.
        Single.defer(new Callable<SingleSource<?>>() {
            @Override
            public SingleSource<?> call() throws Exception {
                return Single.just(Model.getInstance().getAnalyticsManager().fetchData());
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<Object>() {
            @Override
            public void accept(@NonNull Object o) throws Exception {
                Log.i("Analytics", "Transmitted");
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(@NonNull Throwable throwable) throws Exception {
                throwable.printStackTrace();
            }
        });
    }

    /**
     * Version fetch runs on io and, if it throws, is retried up to four more times, five attempts
     * in all. A false result, unlike an exception, is handled in the filter: it shows the
     * no-internet dialog on the main thread and ends the chain there.
     */
    private void proceedWithSync(){
        Observable
                .fromCallable(new Callable<Boolean>() {
                    @Override
                    public Boolean call() throws Exception {
                        return Model.getInstance().getVersionsManager().fetchData();
                    }
                })
                .retry(4L)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<Boolean>() {
                    @Override
                    public boolean test(@NonNull Boolean aBoolean) throws Exception {
                        if(!aBoolean){
                            displayNoInternetDialog();
                        }
                        return aBoolean;
                    }
                })

                .observeOn(Schedulers.io())
                .map(new Function<Boolean, List<GetVersions>>() {
                    @Override
                    public List<GetVersions> apply(@NonNull Boolean aBoolean) throws Exception {
                        return Model.getInstance().getVersionsManager().getVersions();
                    }
                })
                .filter(new Predicate<List<GetVersions>>() {
                    @Override
                    public boolean test(@NonNull List<GetVersions> getVersions) throws Exception {
                        // A null or empty list completes the chain without emitting, so neither
                        // the update check nor asset loading happens.
                        return getVersions != null && getVersions.size() > 0;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<GetVersions>>() {
                    @Override
                    public void accept(@NonNull List<GetVersions> getVersions) throws Exception {
                        // Only the first versions entry is checked. isUpdateRequired can throw
                        // NameNotFoundException; an exception here is routed by RxJava to the
                        // error consumer below.
                        if(isUpdateRequired(getVersions.get(0))) {
                            displayForceUpdateDialog(getVersions.get(0));
                        }else{
                            // Stored assets are read first and a fetch is made only when none
                            // exist; the store is then read again, so the result always comes from
                            // the same place whether or not a fetch ran.
                            Observable
                                    .fromCallable(new Callable<List<AppAssets>>() {
                                        @Override
                                        public List<AppAssets> call() throws Exception {
                                            return Model.getInstance().getAppAssetsManager().getAppAssets();
                                        }
                                    })
                                    .map(new Function<List<AppAssets>, List<AppAssets>>() {
                                        @Override
                                        public List<AppAssets> apply(@NonNull List<AppAssets> appAssets) throws Exception {
                                            if(appAssets == null || appAssets.isEmpty()){
                                                Model.getInstance().getAppAssetsManager().fetchData();
                                            }
                                            return Model.getInstance().getAppAssetsManager().getAppAssets();
                                        }
                                    })
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new Consumer<List<AppAssets>>() {
                                        @Override
                                        public void accept(@NonNull List<AppAssets> appAssets) throws Exception {
                                            // checkForUpdates comes from the base class and starts
                                            // only when assets exist; with an empty list initView
                                            // sends the user to login instead.
                                            if (!appAssets.isEmpty()) checkForUpdates();
                                            initView(appAssets);
                                        }
                                    }, new Consumer<Throwable>() {
                                        @Override
                                        public void accept(@NonNull Throwable throwable) throws Exception {
                                            // Any failure while reading or fetching assets sends
                                            // the user back to login and closes this screen.
                                            Log.e(TAG, "Issue with application database. Kindly login again");
                                            LoginActivity.startThisActivity(SplashActivity.this);
                                            finish();
                                        }
                                    });
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // Reached when the version fetch still fails after all retries, or when
                        // the update check or the nested setup throws.
                        Log.e("Sync","Error while updating database from server");
                        throwable.printStackTrace();
                        displayNoInternetDialog();
                    }
                });
    }

    /**
     * Update opens the store link from the versions entry and closes this screen; Exit calls
     * System.exit(0), which ends the whole process, not just this activity.
     */
    private void displayForceUpdateDialog(final GetVersions getVersions){
        DialogUtils.getInstance().showDialog(
                SplashActivity.this,
                getVersions.getTitle(),
                getVersions.getDescription(),
                "Update",
                "Exit",
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositive() {
                        AppUtils.openStore(SplashActivity.this,getVersions.getAppStoreURL());
                        finish();
                    }

                    @Override
                    public void onNegative() {
                        System.exit(0);
                    }
                });
    }

    /**
     * Only the positive button is labelled, and it finishes the activity; the negative label is
     * null and its handler does nothing.
     */
    private void displayNoInternetDialog(){
        DialogUtils.getInstance().showDialog(
                SplashActivity.this,
                getResources().getString(R.string.Attention),
                getResources().getString(R.string.NoConnectionMessage),
                "Ok",
                null,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositive() {
                        finish();
                    }

                    @Override
                    public void onNegative() { }
                });
    }

    /**
     * A first launch is one where the event has not yet been marked updated; onDownloadSuccess
     * sets that flag, so later launches skip the sync and open the home screen after 2000 ms. A
     * first launch without connectivity takes the same delayed path.
     */
    private void startSplash() {
        PreferencesManager.create(this).getLastUpdateDate();
        boolean isAppOpenedForFirstTime = !getPreferenceManager().isEventUpdated();
        if (checkInternet() && isAppOpenedForFirstTime) {
            initMigration();
        } else {
            // The Handler binds to the looper of the calling thread, the main thread in onCreate,
            // so startMainActivity runs on the UI thread.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startMainActivity();
            }
            }, 2000);
        }
    }

    @Override
    public void onDownloadSuccess() {
        super.onDownloadSuccess();
        getPreferenceManager().setIsEventUpdated(true);
        startMainActivity();
    }

    /**
     * Looks for a favourites file on external storage; if it parses and its event id matches the
     * logged-in id, those session ids are uploaded before syncing, otherwise the sync starts at
     * once. Every branch ends in startSyncProcess, either directly or after setFavouriteSessions.
     */
    private void initMigration() {
        FavouriteFileModel isFavouritesExists = null;
        final String DIR_NAME = "/EventRaft";
        final String targetDirPath = Environment.getExternalStorageDirectory() + File.separator + DIR_NAME + File.separator + "data";
        if (new File(targetDirPath).exists()) {
            try {
                // The stored object is turned into a string and parsed as JSON into the favourites
                // model; read or class errors are printed and leave the model null.
                Object readObject = MigrateUtils.objectFromFile(targetDirPath);
                String text = String.valueOf(readObject);

                Gson gson = new Gson();
                isFavouritesExists = gson.fromJson(text, FavouriteFileModel.class);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
            // Unreadable migration file: continue with a regular sync
            if (isFavouritesExists == null) {
                startSyncProcess();
                return;
            }
            Log.i("Output", String.valueOf(isFavouritesExists.getEventId()));
            // The stored event id is compared with the login id as an int: file id 42 with login
            // id 42 takes the upload path, while 42 against 43 goes straight to sync.
            if (isFavouritesExists.getEventId()==getPreferenceManager().getLoginID().intValue()) {
                List<Long> favIdList = isFavouritesExists.getSessionIDs();
                setFavouriteSessions(favIdList);
            } else {
                startSyncProcess();
            }
        } else {
            startSyncProcess();
        }
    }

    /**
     * Sends each session id in order on io, one request at a time through concatMap, and gathers
     * the results into a list. retry(2) resubscribes to the whole list on failure, so ids already
     * sent can be sent again. The migration file is deleted only on this success path; on error it
     * stays and sync still starts.
     */
    private void setFavouriteSessions(List<Long> favIdList){
        Observable.fromIterable(favIdList)
                .subscribeOn(Schedulers.io())
                .concatMap(new Function<Long, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(@NonNull Long aLong) throws Exception {
                        // Each step sets the user id, login id, session id and true on the lead
                        // count manager, then fetchData yields one Boolean per session id.
                        return Observable.just(Model.getInstance().getLeadCountManager().setData(
                                Model.getInstance().getSignInManager().getUser().getId().toString(),
                                getPreferenceManager().getLoginID().toString(),
                                String.valueOf(aLong),
                                true).
                                fetchData());
                    }
                })
                .retry(2)
                .toList()
                .map(new Function<List<Boolean>, List<Boolean>>() {
                    @Override
                    public List<Boolean> apply(@NonNull List<Boolean> booleen) throws Exception {
                        String DIR_NAME = "/EventRaft";
                        String targetDirPath = Environment.getExternalStorageDirectory() + File.separator + DIR_NAME + File.separator + "data";
                        File delete_file = new File(targetDirPath);
                        if (delete_file.exists()) {
                            delete_file.delete();
                        }
                        return booleen;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Boolean>>() {
                    @Override
                    public void accept(@NonNull List<Boolean> booleen) throws Exception {
                        Log.e("SaveSchedule", "Completed");
                        // Runs on the main thread once every id has been processed, so the sync
                        // starts only after all uploads.
                        startSyncProcess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // favourites that failed to upload do not hold up the sync, as when they return false
                        startSyncProcess();
                    }
                });
    }

    /**
     * Registers this activity before syncing so stage, success and error callbacks reach it; also
     * the entry point for the Retry button.
     */
    private void startSyncProcess(){
        Model.getInstance().getUpdatesManager().setCurrentDownLoadListener(this);
        proceedWithSync();
    }

    @Override
    public void onDownloadError() {
        super.onDownloadError();
        DialogUtils.getInstance().showDialog(
                SplashActivity.this,
                getResources().getString(R.string.Attention),
                getResources().getString(R.string.ConnectionErrorMessage),
                "Retry",
                "Exit",
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositive() {
                        startSyncProcess();
                    }

                    @Override
                    public void onNegative() {
                        finish();
                    }
                });
    }

    /**
     * Sets the analytics user id to an MD5 of the login id, logs a login event and clears the
     * fresh-login flag on a first login, or a re_launch event otherwise, then opens the home
     * screen and finishes this one.
     */
    @SuppressLint("StaticFieldLeak")
    private void startMainActivity() {
        PreferencesManager preferencesManager = PreferencesManager.create(this);

        String loginId = String.valueOf(preferencesManager.getLoginID());
        String loginId_MD5 = MD5BuilderUtil.getInstance().convertToMD5(loginId);
        L.e("LoginId_MD5 : " +loginId_MD5);
        FlurryAgent.setUserId(loginId_MD5);
        if(preferencesManager.isFreshLogin()){
            Logs.e("FreshLogin", "login event logged");
            // With login id 42 this gives login_42, and the else branch gives re_launch_42; %d
            // formats the id as a number in the default locale.
            String eventName=String.format(Locale.getDefault(),"%s_%d","login",preferencesManager.getLoginID());
            FlurryAnalyticsManager.getInstance().trackEvent(this ,getClass().getSimpleName(), eventName);
            preferencesManager.setFreshLogin(false);
        }else {
            Logs.e("ReLogin", "re-login event logged");
            String eventName=String.format(Locale.getDefault(),"%s_%d","re_launch",preferencesManager.getLoginID());
            FlurryAnalyticsManager.getInstance().trackEvent(this ,getClass().getSimpleName(), eventName);
        }

        HomeActivity.startThisActivity(this);
        finish();
    }

    /**
     * An update is forced only when the server flags it and its version code is above the
     * installed one: server 12 with installed 10 and the flag set gives true, while server 10 with
     * installed 10 gives false.
     */
    private boolean isUpdateRequired(GetVersions getVersions) throws PackageManager.NameNotFoundException {
        int installedVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
        return getVersions.getForceUpdate() && (getVersions.getAppVersion() > installedVersion);
    }

    /**
     * Adds the dialog fragment only while the activity is not finishing; commitAllowingStateLoss
     * lets the commit go through even after the instance state has been saved.
     */
    private void showNoNetworkDialog() {
        if (!isFinishing()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            NoConnectionDialog noConnectionDialog = new NoConnectionDialog();
            fragmentTransaction.add(noConnectionDialog, "NoConnectionDialog");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Uses only the first asset entry. Both branches hide the title, date and city views and set
     * the event name; only the non-custom branch also makes the name view visible. An empty list
     * shows a toast and sends the user to login.
     */
    private void initView(List<AppAssets> appAssets){
        if(!appAssets.isEmpty()){
            AppAssets assets = appAssets.get(0);
            if(assets.getCustomSplash()){
                txtEventTitle.setVisibility(View.GONE);
                txtEventDate1.setVisibility(View.GONE);
                txtEventDate2.setVisibility(View.GONE);
                txtEventCity.setVisibility(View.GONE);
                txtEventName.setText(assets.getEventTitle());
            }else{
                txtEventTitle.setVisibility(View.GONE);
                txtEventDate1.setVisibility(View.GONE);
                txtEventDate2.setVisibility(View.GONE);
                txtEventCity.setVisibility(View.GONE);
                txtEventName.setVisibility(View.VISIBLE);
                txtEventName.setText(assets.getEventTitle());
            }
        }else{
            Toast.makeText(this, "Issue with application database. Kindly login again", Toast.LENGTH_SHORT).show();
            LoginActivity.startThisActivity(this);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        Toast.makeText(this, "just sit back and relax", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void currentServiceDownloading(String downloadingServiceName) {
        update(downloadingServiceName);
    }

    /**
     * Starts a new thread that at once posts to the UI thread, so the drawables always change on
     * the UI thread whichever thread calls in. Labels must match the case strings exactly; an
     * unknown label changes nothing, and ClearAll resets all five marks to unchecked.
     */
    private void update(final String downloadingServiceName) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                synchronized (this) {
                    SplashActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            switch (downloadingServiceName){
                                case "Putting Sessions on Track": {
                                    ivTick1.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_checked));
                                }
                                break;
                                case "Warming up the Speakers": {
                                    ivTick2.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_checked));
                                }
                                break;
                                case "Looking at what's trending now": {
                                    ivTick3.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_checked));
                                }
                                break;
                                case "Configuring Settings": {
                                    ivTick4.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_checked));
                                }
                                break;
                                case "Calling other participants for this event": {
                                    ivTick5.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_checked));
                                }
                                break;
                                case "ClearAll": {
                                    ivTick1.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_un_tick));
                                    ivTick2.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_un_tick));
                                    ivTick3.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_un_tick));
                                    ivTick4.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_un_tick));
                                    ivTick5.setImageDrawable(ContextCompat.getDrawable(SplashActivity.this, R.drawable.ic_un_tick));
                                }
                                break;
                            }
                        }
                    });
                }
            }
        };
        thread.start();
    }
}
