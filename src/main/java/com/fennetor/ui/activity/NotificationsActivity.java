/*
 * Shows the logged-in account's notifications and keeps that list in step with database
 * transactions. A transaction listener hides the list while a transaction runs and, when it ends,
 * fetches through the presenter and redraws from the database. onResume does the same straight
 * away when no transaction is running; otherwise it waits for the listener. The isFetched flag is
 * shared by both paths so the listener fetches only once. onStop unhooks the listener and records
 * the time the screen was last left, which the adapter receives on its next creation.
 */
package com.fennetor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.fennetor.model.Model;
import com.fennetor.model.data.notifications.Notifications;
import com.fennetor.model.database.DatabaseFacade;
import com.fennetor.ui.adapter.NotificationsParentAdapter;
import com.fennetor.ui.mvp.NotificationsPresenter;
import com.fennetor.ui.mvp.NotificationsPresenterImpl;
import com.fennetor.ui.mvp.NotificationsView;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The presenter is attached in onCreate and detached in onDestroy, so calls into it are expected
 * only between those two points.
 */
public class NotificationsActivity extends BaseActivity implements NotificationsView {

    private ProgressBar pbNotification;
    private NotificationsPresenterImpl mPresenter;
    private NotificationsParentAdapter mAdapter;
    private RecyclerView mRVNotifications;
    private LinearLayout mPlaceHolder;
    /**
     * Set once any fetch has been issued from onResume or the listener, and never reset in the
     * code shown, so later transaction ends only redraw.
     */
    private boolean isFetched;
    private DatabaseFacade.TransListener transListener;

    public static final String IS_WITH_THEME = "is_with_theme";

    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Uses the base class's two-argument onCreate, which takes a theme flag read from the
        // launching intent and defaults to false when the extra is absent.
        super.onCreate(savedInstanceState, getIntent().getBooleanExtra(IS_WITH_THEME, false));
        setContentView(R.layout.activity_notifications);

        mPresenter = new NotificationsPresenter();
        mPresenter.onAttach(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Notifications");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        mRVNotifications = (RecyclerView) findViewById(R.id.rvNotifications);
        mPlaceHolder = (LinearLayout) findViewById(R.id.layout_placeholder);
        pbNotification = (ProgressBar) findViewById(R.id.pbNotification);
        // The adapter gets the seen time saved by the previous onStop, so what it receives comes
        // from the last visit, not this one.
        mAdapter = new NotificationsParentAdapter(this, getPreferenceManager().getLastNotificationSeenTime());

        mRVNotifications.setLayoutManager(new LinearLayoutManager(this));
        mRVNotifications.setAdapter(mAdapter);

        // Keeps the list in step with database writes. While a transaction runs, the list is
        // hidden behind the progress bar. When it ends, the list is shown again from the database,
        // and fetched first unless that was done already. onResume registers it again after onStop.
        transListener = new DatabaseFacade.TransListener() {
            @Override
            public void onTransactionStatusChange(final boolean isInTransaction) {
                if (!isInTransaction) {
                    // Views may only be touched on the UI thread, so both branches post their work
                    // there; runOnUiThread runs it at once if the callback is already on that
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The guard prevents a second fetch, whose own write would end in
                            // another transaction and fetch again.
                            if (!isFetched) {
                                mPresenter.fetchNotifications();
                                isFetched = true;
                            }
                            onNotificationsFetched();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mRVNotifications.setVisibility(View.GONE);
                            pbNotification.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        };
        Model.getInstance().getFacade().setTransListener(transListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Model.getInstance().getFacade().setTransListener(transListener);

        // During a transaction nothing is fetched here; the listener set just above does the work
        // when the transaction ends.
        if (!Model.getInstance().getFacade().inTransaction()) {
            mPresenter.fetchNotifications();
            // Redraws from whatever the database holds right after the fetch call returns.
            onNotificationsFetched();
            isFetched = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded because the presenter may not have been created if onCreate did not finish.
        if (mPresenter != null)
            mPresenter.onDetach();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Drops the listener so database callbacks no longer drive this stopped activity; onResume
        // sets it again. The seen time is stored in seconds, e.g. 1700000000123 ms becomes 1700000000.
        Model.getInstance().getFacade().setTransListener(null);
        getPreferenceManager().saveLastNotificationSeenTime(System.currentTimeMillis() / 1000L);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            // Back navigation is triggered, and the item still goes to the superclass so its
            // handling is not skipped.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onNotificationsFetched() {
        // Starts by showing the list and hiding the placeholder and spinner; the branches below
        // switch to the placeholder when nothing matches.
        mPlaceHolder.setVisibility(View.GONE);
        pbNotification.setVisibility(View.GONE);
        mRVNotifications.setVisibility(View.VISIBLE);

        List<Notifications> mNotificationsList = Model.getInstance().getNotificationsManager().getNotificationsById(getPreferenceManager().getLoginID());
        if (mNotificationsList != null && !mNotificationsList.isEmpty()) {
            List<Notifications> list = new ArrayList<>();
            for (Notifications notifications : mNotificationsList) {
                // Keeps only entries whose brand id equals the login id, e.g. for login "42",
                // entries with brand ids "42" and "7" leave one row.
                if (notifications.getBrandid().equals(getPreferenceManager().getLoginID())) {
                    list.add(notifications);
                    mPlaceHolder.setVisibility(View.GONE);
                    mRVNotifications.setVisibility(View.VISIBLE);
                }
            }
            // Entries were returned but none matched, so the placeholder is shown and the adapter
            // gets an empty list.
            if (list.isEmpty()) {
                mPlaceHolder.setVisibility(View.VISIBLE);
                mRVNotifications.setVisibility(View.GONE);
            }

            mAdapter.setData(list);
            
        } else {
            // On a null or empty result the adapter is not given new data, so it keeps any rows
            // set earlier, hidden behind the placeholder.
            mPlaceHolder.setVisibility(View.VISIBLE);
            mRVNotifications.setVisibility(View.GONE);
        }

        if (getPreferenceManager() != null) {
            // Opening and redrawing this screen clears the new-notification flag, whatever the
            // result.
            getPreferenceManager().setIsNewNotificationAvailable(false);
        }
    }
}
