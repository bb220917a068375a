/*
 * Bootstraps the process when Android creates the application. It stores the application context
 * in a static field and starts Twitter, Crashlytics and activity/exception analytics. It then sets
 * up Fresco, the database registry, the Model singleton and its request queue, preference helpers,
 * Flurry and Stetho. Order matters in two places: the context is saved before anything reads it,
 * and Model is created before its queue is handed to the shared image client.
 */
package com.fennetor;

import android.content.Context;
import android.os.Build;
import android.support.multidex.MultiDexApplication;
import android.util.Log;
import android.webkit.WebView;

import com.fennetor.analytics.Analytics;
import com.fennetor.model.AppDatabaseInfo;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.database.LAPIDBRegister;
import com.fennetor.utils.PrefUtil;
import com.crashlytics.android.Crashlytics;
import com.eventraft.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.stetho.Stetho;
import com.flurry.android.FlurryAgent;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;
import com.ls.util.image.DrupalImageView;
import com.twitter.sdk.android.core.DefaultLogger;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;

public class EventRaftApplication extends MultiDexApplication {

    /**
     * Set once in onCreate; getContext returns null if it is called before that.
     */
    private static Context mContext;

    @Override
    public void onCreate() {
        super.onCreate();

        // Saved first so the PrefUtil builder below and getContext see a non-null context.
        mContext = getApplicationContext();

        setupTracking();
        Fresco.initialize(this);

        LAPIDBRegister.getInstance().register(this, new AppDatabaseInfo(this));
        // setWebContentsDebuggingEnabled was added in API 19 (KitKat), so the guard keeps older
        // devices from calling a method they lack.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            WebView.setWebContentsDebuggingEnabled(false);
        }


        Model.createInstance(this);
        // Relies on Model.createInstance above; the shared image client reuses Model's request
        // queue and sends JSON requests.
        DrupalImageView.setupSharedClient(new DrupalClient(null, Model.getInstance().createNewQueue(getApplicationContext()), BaseRequest.RequestFormat.JSON, null));


        new PrefUtil.Builder()
                .setContext(mContext)
                .setMode(Context.MODE_PRIVATE)
                .setPrefsName(getPackageName())
                .setUseDefaultSharedPreference(true)
                .build();

        new FlurryAgent.Builder()
                .withLogEnabled(true)
                .withCaptureUncaughtExceptions(true)
                .withContinueSessionMillis(10)
                .withLogLevel(Log.VERBOSE)
                .build(this, getResources().getString(R.string.FLURRY_API_KEY));

        PreferencesManager.create(this).setXApiKey(getResources().getString(R.string.api_key));
        Stetho.initializeWithDefaults(this);
    }

    public static Context getContext() {
        return mContext;
    }

    private void setupTracking() {
        // Twitter and Crashlytics are initialized before the Analytics hooks are enabled.
        setupFabric();

        Analytics analytics = Analytics.from(this);
        analytics.enableActivityLifecycleLogging();
        analytics.enableExceptionLogging();
    }

    private void setupFabric() {
        Twitter.initialize(new TwitterConfig.Builder(this)
                .logger(new DefaultLogger(Log.DEBUG))
                .twitterAuthConfig(new TwitterAuthConfig(
                                getString(R.string.api_value_twitter_api_key),
                                getString(R.string.api_value_twitter_secret))
                )
                .debug(true).build());

        Fabric.with(this, new Crashlytics());
    }
}
