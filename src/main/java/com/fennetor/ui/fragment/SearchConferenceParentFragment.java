/*
 * Runs the landing screen of the conference search activity: a search entry, a sign-up prompt, a
 * version label and a two-column grid of the user's upcoming joined events. On each resume it
 * checks for a signed-in user, unlocks the drawer and asks the presenter to fetch that user's
 * events. The presenter answers through onUserEventsFetched, which filters and sorts the list
 * cached in Model. Tapping an event clears stored event data when its code differs from the saved
 * PIN, saves the code and starts the presenter login. onLoggedInIntoEvent then subscribes to the
 * user's push topic and fetches assets, and onAssetFetched restarts the app at SplashActivity.
 */
package com.fennetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.data.GetVersions;
import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.database.DBRemover;
import com.fennetor.ui.activity.SearchConferencesActivity;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.SplashActivity;
import com.fennetor.ui.adapter.UserEventsListAdapter;
import com.fennetor.ui.mvp.ConferenceParentPresenter;
import com.fennetor.ui.mvp.ConferenceParentPresenterImpl;
import com.fennetor.ui.mvp.ConferenceParentView;
import com.fennetor.ui.view.FontTextView;
import com.fennetor.utils.AppUtils;
import com.fennetor.utils.DialogUtils;
import com.fennetor.utils.KeyboardUtils;
import com.fennetor.utils.MD5BuilderUtil;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ls.util.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import org.joda.time.DateTime;

public class SearchConferenceParentFragment extends BaseFragment implements ConferenceParentView, UserEventsListAdapter.UserEventClickListener {

    public static final String TAG = SearchConferenceParentFragment.class.getSimpleName();
    /**
     * Set in onCreateView by a cast, so the fragment must be hosted by SearchConferencesActivity
     * or a ClassCastException is thrown; it stays null only if the fragment had no activity then.
     */
    private SearchConferencesActivity mActivity;
    private ConferenceParentPresenterImpl mPresenter;
    private TextView txtEventLable;
    private UserEventsListAdapter mAdapter;
    private RecyclerView mRVJoinedEvents;
    private RelativeLayout mProgressLayout;
    private ProgressBar mProgressBar;
    private LinearLayout llSignUpText = null;
    /**
     * Holds the delayed update check posted in onResume and is emptied in onPause, so at most one
     * check is pending while the screen is visible.
     */
    private final Handler mHandler = new Handler();

    public static SearchConferenceParentFragment getInstance() {
        return new SearchConferenceParentFragment();
    }

    @Override
    public void showProgress() {
        // The view callback may be invoked from any thread, so the visibility change is posted to
        // the UI thread; when the fragment is detached the call is ignored.
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // INVISIBLE keeps the overlay's layout space, so hiding it does not shift the
                    // grid.
                    mProgressLayout.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mActivity = (SearchConferencesActivity) getActivity();
        return inflater.inflate(R.layout.fragment_search_event_parent, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A view made again gets a new presenter; the previous view's one is let go first.
        if (mPresenter != null) mPresenter.onDetach();
        // The presenter reports back through this fragment's ConferenceParentView methods, so it
        // must be attached before any listener or fetch can use it.
        mPresenter = new ConferenceParentPresenter();
        mPresenter.onAttach(this);
        TextView txtSearch = (TextView) view.findViewById(R.id.txtSearch);
        FontTextView txtSignup = (FontTextView) view.findViewById(R.id.txtSignup);
        txtSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                replaceFragment();
            }
        });
        txtSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), SignUpActivity.class));
            }
        });


        String version = "1.0.50";
        // Combined in the label as "Version 1.0.50." followed by today's month, day and two-digit
        // year, each two digits.
        String date = DateTime.now().withTimeAtStartOfDay().toString("MMddyy");

        TextView txtVersion = (TextView) view.findViewById(R.id.txtVersion);
        mRVJoinedEvents = (RecyclerView) view.findViewById(R.id.rvJoinedEvents);
        TextView txtEmptyView = (TextView) view.findViewById(R.id.txtEmptyView);
        txtEventLable = (TextView) view.findViewById(R.id.yourEventLable);
        llSignUpText = (LinearLayout) view.findViewById(R.id.llSignUpText);
        mProgressLayout = (RelativeLayout) view.findViewById(R.id.progressLayout);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);
        txtVersion.setText(String.format("Version %s.%s", version, date));
        txtEmptyView.setVisibility(View.GONE);
        // The sign-up prompt is visible by default; hideSignUpOption in onResume hides it once a
        // signed-in user is found.
        llSignUpText.setVisibility(View.VISIBLE);
        mAdapter = new UserEventsListAdapter(this);
        mRVJoinedEvents.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        mRVJoinedEvents.setAdapter(mAdapter);
        mRVJoinedEvents.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Fills the grid from whatever events Model already holds, so cached events appear before
        // the fetch started in onResume returns.
        onUserEventsFetched();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDetach();
    }

    @Override
    public void onResume() {
        super.onResume();
        hideSignUpOption();
        KeyboardUtils.hideKeyboard(txtEventLable);
        // The check runs 5000 ms after resume and is skipped while the facade reports a
        // transaction in progress; pausing earlier cancels it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!Model.getInstance().getFacade().inTransaction())
                    checkUpdatesForSingle(19, null);
            }
        }, 5000);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The pending update check is posted again in onResume.
        mHandler.removeCallbacksAndMessages(null);
    }


    /*
     * This method is used to check whether the user is already signed in.
     * If signed in, hide the sign-up option and fetch the joined event list, else lock the drawer.
     * */
    private void hideSignUpOption() {

        if (mActivity != null) {
            SignInAndUp user = Model.getInstance().getSignInManager().getUser();

            // Every view and the presenter must already exist, and a user with an id of 0 or below
            // is treated as signed out, which keeps the drawer locked.
            if (user != null && llSignUpText != null && txtEventLable != null && mPresenter != null && user.getId() > 0) {

                llSignUpText.setVisibility(View.INVISIBLE);
                mActivity.getIvUserProfile().setVisibility(View.VISIBLE);
                mActivity.getmDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                fetchUserEvents(user.getId());
            } else {
                // LOCK_MODE_LOCKED_CLOSED keeps the drawer shut and stops the user from swiping it
                // open.
                mActivity.getmDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }
        }
    }

    private void fetchUserEvents(int userId) {
        // Offline, the label is hidden and the grid keeps its current contents, since no fetch is
        // made.
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            txtEventLable.setVisibility(View.GONE);
            return;
        }
        // A fetch is not started while the facade is in a transaction; the grid then keeps the
        // cached list.
        if (!Model.getInstance().getFacade().inTransaction())
            mPresenter.fetchUserEvents(userId);
    }

    private void replaceFragment() {
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        final SearchConferenceFragment conferenceFragment = SearchConferenceFragment.getInstance();
        if (getFragmentManager() != null) {
            // Added to the back stack, so Back returns to this screen instead of leaving the
            // activity.
            getFragmentManager().beginTransaction().replace(R.id.container, conferenceFragment).addToBackStack(null).commit();
        }
    }

    @Override
    public void onUserEventsFetched() {
        // The presenter may answer after the fragment is detached; touching views or resources
        // then would fail, so the callback is dropped.
        if (!isAdded()) {
            return;
        }
        List<JoinedEvents> eventsList = Model.getInstance().getUserEventsListManager().getEvents();
        // The filtered list is always handed to the adapter, even when empty, so events from an
        // earlier fetch are removed.
        List<JoinedEvents> filterEventList = new ArrayList<JoinedEvents>();
        if (eventsList != null && !eventsList.isEmpty()) {
            int size = eventsList.size();
            for (int item = 0; item < size; item++) {
                String eventEndDate = eventsList.get(item).getEventenddate();
                if (eventEndDate != null && !eventEndDate.isEmpty()) {

                    long eventMillis = TimeStampUtil.getMilliFromDate(eventEndDate);

                    // Only events whose end time is now or later are kept; one whose end time has
                    // already passed is dropped, as is any event with a null or empty end date.
                    if (eventMillis >= System.currentTimeMillis()) {
                        filterEventList.add(eventsList.get(item));
                    }
                }
            }

            if (!filterEventList.isEmpty()) {
                txtEventLable.setVisibility(View.VISIBLE);

                // The arguments are swapped, so the start-date strings are ordered in reverse
                // String order: the one that compares greater is shown first.
                Collections.sort(filterEventList, new Comparator<JoinedEvents>() {
                    @Override
                    public int compare(JoinedEvents lhs, JoinedEvents rhs) {
                        return rhs.getEventstartdate().compareTo(lhs.getEventstartdate());
                    }
                });
            } else {
                txtEventLable.setVisibility(View.INVISIBLE);
            }
        } else {
            txtEventLable.setVisibility(View.INVISIBLE);
        }
        mAdapter.setEventList(filterEventList);


    }

    @Override
    public void onLoggedInIntoEvent() {
        // Each login ID has its own push topic, for example ID 42 gives "topic_42"; Locale.US
        // keeps the digits ASCII whatever the device locale.
        FirebaseMessaging.getInstance().subscribeToTopic(String.format(Locale.US, "topic_%d", getPrefrenceManager().getLoginID()));
        String loginId = String.valueOf(getPrefrenceManager().getLoginID());
        // The login ID is hashed with MD5 before it is sent to Flurry as the user id.
        String md5Id = MD5BuilderUtil.getInstance().convertToMD5(loginId);
        L.e("LoginId_MD5 : " + md5Id);
        FlurryAgent.setUserId(md5Id);
        // The result arrives in onAssetFetched, which restarts the app.
        mPresenter.fetchAssetData();
    }

    @Override
    public void onAssetFetched() {
        if (mActivity != null) {
            // The event-switched flag is reset before the restart.
            getPrefrenceManager().setIsEventSwitched(false);
            Intent intent = new Intent(getActivity(), SplashActivity.class);
            // These flags empty the task, so SplashActivity becomes its root and Back cannot
            // return to this screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                    Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            mActivity.finish();
        }
    }

    @Override
    public void displayNoInternetDialog() {
        if (mActivity != null) {
            // The dialog has only an OK button, and pressing it finishes the activity.
            DialogUtils.getInstance().showDialog(mActivity,
                    getResources().getString(R.string.Attention),
                    getResources().getString(R.string.NoConnectionMessage),
                    "Ok", null, new DialogUtils.DialogListener() {
                        @Override
                        public void onPositive() {
                            mActivity.finish();
                        }

                        @Override
                        public void onNegative() {

                        }
                    });
        }
    }

    @Override
    public void displayForceUpdateDialog(final GetVersions model) {

        if (mActivity != null) {
            // Update opens the store link from the versions response and finishes the activity;
            // Exit ends the whole process with System.exit.
            DialogUtils.getInstance().showDialog(mActivity,
                    model.getTitle(),
                    model.getDescription(),
                    "Update", "Exit", new DialogUtils.DialogListener() {
                        @Override
                        public void onPositive() {
                            AppUtils.openStore(mActivity, model.getAppStoreURL());
                            mActivity.finish();
                        }

                        @Override
                        public void onNegative() {
                            System.exit(0);
                        }
                    });
        }
    }

    @Override
    public void onEventClick(JoinedEvents model) {
        if (getActivity() != null) {
            if (!isNetworkAvailable()) {
                showMessage(R.string.no_internet);
                return;
            }
            // Any exception from clearing data, saving the PIN or starting the login is caught and
            // shown as a generic error.
            try {

                /* this method is used to delete previous event db details
                 * on click of event.
                 * */
                deleteAllDB(model.getCode());
                // Must run after deleteAllDB: that method compares the new code with the saved
                // PIN, so saving first would make them match and the old event data would be kept.
                getPrefrenceManager().saveLoginPIN(model.getCode());
                mPresenter.doLogin();
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(R.string.something_wrong);
            }
        }
    }

    /*
    this method will be used to delete previous event information
     on selection of new event .
     i.e:- reset database .
      */
    private void deleteAllDB(String eventPIN) {
        // Nothing is cleared when the preference manager or the activity is missing.
        if (getPrefrenceManager() != null && mActivity != null) {

            // A missing saved PIN is compared as an empty string.
            String previousPIN = getPrefrenceManager().getLoginPIN() != null ? getPrefrenceManager().getLoginPIN() : "";

        /*
        conferance pin for previous event and current selected event are different
        then we need to clear previous event db information.
         */
            if (!eventPIN.equalsIgnoreCase(previousPIN)) {
                // The codes are compared ignoring letter case, so codes that differ only in case
                // keep the stored data; otherwise the database is opened on the activity before
                // all events are cleared.
                DBRemover.getInstance().openDB(mActivity);
                DBRemover.getInstance().clearAllEvents();
                L.e("DB_DELETED");
            }
        }
    }
}
