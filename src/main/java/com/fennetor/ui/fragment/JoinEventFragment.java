/*
 * Shows one event's details and drives the steps that join the event and log the user into it.
 * onViewCreated binds the views, attaches a JoinEventPresenter and asks it for the detail by the
 * conference's brand id. The presenter answers through the JoinEventView callbacks, and
 * onEventDetailFetched fills the screen and keeps the EventDetail that the join button needs. A
 * tap then logs in straight away for a user who already joined, joins directly, or opens the
 * code-entry fragment. The login path runs doLogin, onLoggedInIntoEvent and onAssetFetched in
 * turn, each started by the presenter's previous answer, and ends by restarting the app at
 * SplashActivity. Users who are not signed in are sent to SignUpActivity, and the same decision
 * runs again in onActivityResult.
 */
package com.fennetor.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.eventDetail.EventDetail;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.database.DBRemover;
import com.fennetor.ui.activity.EventSponsorsActivity;
import com.fennetor.ui.activity.JoinEventActivity;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.SplashActivity;
import com.fennetor.ui.adapter.EventSponsorsAdapter;
import com.fennetor.ui.mvp.JoinEventPresenter;
import com.fennetor.ui.mvp.JoinEventPresenterImpl;
import com.fennetor.ui.mvp.JoinEventView;
import com.fennetor.ui.view.FontTextView;
import com.fennetor.ui.view.ReadMoreTextView;
import com.fennetor.utils.MD5BuilderUtil;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ls.util.L;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class JoinEventFragment extends BaseFragment implements View.OnClickListener, JoinEventView {
    public static final String TAG = "JoinEventFragment";

    ImageView ivEventPoster;
    TextView txtEventDate;
    TextView txtEventLocation;
    TextView txtJoin;
    TextView txtEmptyView;
    ReadMoreTextView txtEventDescription;
    RecyclerView mRVSponsors;
    FontTextView txtViewAllSponsors;
    NestedScrollView mNSEventDetailView;
    LinearLayout llSponsorheader;
    private LinearLayout llJoinEvent;

    /**
     * Created and attached in onViewCreated and detached in onDestroy; every presenter answer
     * between those points arrives through the JoinEventView callbacks below.
     */
    private JoinEventPresenterImpl mPresenter;
    private EventSponsorsAdapter mAdapter;
    /**
     * Set only when the activity is present and the network was available in onViewCreated; the
     * login steps read and write the login PIN and login id through it.
     */
    private PreferencesManager mPreferenceManager = null;

    private JoinEventActivity mActivity;
    /**
     * Null until onEventDetailFetched delivers a detail; both click branches and onActivityResult
     * check it before use.
     */
    private EventDetail mEventDetail = null;
    /**
     * Copied from the conference in onViewCreated; when true the button reads CONTINUE and a tap
     * skips joining and logs in at once.
     */
    private boolean isAlreadyJoined;


    public static JoinEventFragment getInstance() {
        return new JoinEventFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_event, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        mActivity = (JoinEventActivity) getActivity();
        // Kept invisible, not gone, until a detail arrives, so the layout keeps its space;
        // onEventDetailFetched makes it visible.
        mNSEventDetailView.setVisibility(View.INVISIBLE);

        mPresenter = new JoinEventPresenter();
        mPresenter.onAttach(this);

        // The adapter is attached before the network check, so the sponsor list is wired up even
        // when no detail will be requested.
        mAdapter = new EventSponsorsAdapter(mActivity);
        mRVSponsors.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRVSponsors.setAdapter(mAdapter);

        // Without a network the screen stays hidden and no detail is requested, so mEventDetail
        // stays null and the preference manager stays unset.
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }

        if (mActivity != null) {
            isAlreadyJoined = mActivity.getConference().getUsersJoin();
            if (isAlreadyJoined) {
                txtJoin.setText("CONTINUE");
            } else {
                txtJoin.setText("JOIN");
            }
            // The presenter answers with either onEventDetailFetched or onEventNotFound.
            mPresenter.fetchEventDetail(mActivity.getConference().getBrandid());
            mPreferenceManager = PreferencesManager.create(mActivity);
        }
    }

    /**
     * Only the join row and the view-all sponsors link get click listeners, and both are routed to
     * onClick.
     */
    private void bindViews(final View view) {
        ivEventPoster = view.findViewById(R.id.ivEventPoster);
        txtEventDate = view.findViewById(R.id.txtEventDate);
        txtEventLocation = view.findViewById(R.id.txtEventLocation);

        txtJoin = view.findViewById(R.id.txtJoin);
        llJoinEvent = view.findViewById(R.id.llJoinEvent);
        llJoinEvent.setOnClickListener(this);

        txtViewAllSponsors = view.findViewById(R.id.txtViewAllSponsors);
        txtViewAllSponsors.setOnClickListener(this);
        txtEventDescription = view.findViewById(R.id.txtEventDescription);
        mRVSponsors = view.findViewById(R.id.rvSponsors);

        mNSEventDetailView = view.findViewById(R.id.nsEventDetailView);
        txtEmptyView = view.findViewById(R.id.txtEmptyView);
        llSponsorheader = view.findViewById(R.id.llSponsorsHeader);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the onAttach call made in onViewCreated.
        mPresenter.onDetach();
    }

    @Override
    public void onClick(final View view) {
        switch (view.getId()) {
            case R.id.llJoinEvent:
                if (!isNetworkAvailable()) {
                    showMessage(R.string.no_internet);
                    return;
                }
                // The user counts as signed in only when the sign-in manager returns one with a
                // positive id, and the detail must also be loaded; otherwise the tap goes to
                // sign-up.
                SignInAndUp user = Model.getInstance().getSignInManager().getUser();
                if (user != null && mEventDetail != null && user.getId() > 0) {

                    // Example: a signed-in user with id 42 who has not joined an event of join
                    // type 1 triggers joinEvent(42, brandid, 1) and waits for onEventJoined; any
                    // other join type opens the code screen.
                    if(isAlreadyJoined) {
                        doLogin();
                    }else if (mEventDetail.getJointype() == 1) {
                        mPresenter.joinEvent(user.getId(), mEventDetail.getBrandid(), mEventDetail.getJointype());
                    } else {
                        showJoinEventWithCodeFragment();
                    }
                } else if (mActivity != null) {
                    showMessage("Please do sign-in or sign-up first.");
                    Intent intent = new Intent(mActivity, SignUpActivity.class);
                    intent.putExtra("JOIN_AFTER_SIGN_UP", true);
                    startActivityForResult(intent, 1500);
                }
                break;
            case R.id.txtViewAllSponsors:
                // Opens the full list only when the detail has at least one sponsor; the list is
                // copied into an ArrayList because putParcelableArrayListExtra takes that type.
                if (getActivity() != null && mEventDetail != null && !mEventDetail.getSponsorsList().isEmpty()) {
                    List sponsors = mEventDetail.getSponsorsList();
                    Intent intent = new Intent(getActivity(), EventSponsorsActivity.class);
                    intent.putParcelableArrayListExtra("SPONSORS", new ArrayList<>(sponsors));
                    startActivity(intent);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void onEventJoined() {
        // The presenter calls this after joinEvent succeeds, and it continues to the same login
        // step an already joined user takes.
        doLogin();
    }

    /**
     * The order matters. Saving the new code as the login PIN before deleteAllDB would make the
     * codes match, and the old event's data would not be cleared. Any exception is printed and
     * told to the user, and login does not start.
     */
    private void doLogin() {
        // The event code comes from the loaded detail, so with no detail the call does nothing.
        if (mEventDetail != null) {
            if (!isNetworkAvailable()) {
                showMessage(R.string.no_internet);
                return;
            }
            try {
                deleteAllDB(mEventDetail.getEventcode());
                mPreferenceManager.saveLoginPIN(mEventDetail.getEventcode());
                // The presenter answers with onLoggedInIntoEvent.
                mPresenter.doLogin();
            } catch (Exception e) {
                e.printStackTrace();
                showMessage(R.string.something_wrong);
            }
        }
    }

    @Override
    public void onLoggedInIntoEvent() {
        // Subscribes to a per-login messaging topic; for example, login id 17 gives topic_17, and
        // Locale.US keeps the digits ASCII whatever the device locale.
        FirebaseMessaging.getInstance().subscribeToTopic(
                String.format(Locale.US, "topic_%d", mPreferenceManager.getLoginID()));

        final String loginId = String.valueOf(mPreferenceManager.getLoginID());
        // The login id is hashed with MD5 before it is set as the analytics user id.
        final String md5 = MD5BuilderUtil.getInstance().convertToMD5(loginId);
        L.e("LoginId_MD5 : " + md5);
        FlurryAgent.setUserId(md5);
        // Fetching assets is the last step, and the presenter answers with onAssetFetched.
        mPresenter.fetchAssetData();
    }

    @Override
    public void onAssetFetched() {
        if (mActivity != null) {
            getPrefrenceManager().setIsEventSwitched(false);
            final Intent intent = new Intent(getActivity(), SplashActivity.class);
            // These flags start SplashActivity in a fresh task and clear the old one, so back
            // cannot return to the join screens; finish() also ends the hosting activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            mActivity.finish();
        }
    }

    @Override
    public void onEventDetailFetched(final EventDetail eventDetail) {
        // The detail is stored even when null, so a null answer keeps the click paths that check
        // it inactive.
        this.mEventDetail = eventDetail;

        if (this.mEventDetail != null) {
            //set event data details
            String startDate = this.mEventDetail.getEventstartdate();
            String endDate = this.mEventDetail.getEventenddate();
            // Each date is reformatted only when present, and the range is shown only if both are
            // non-empty afterwards, as "start to end"; otherwise the date view is left unchanged.
            if(startDate != null && !startDate.isEmpty())
                startDate = TimeStampUtil.getEventDateWithMonth(startDate);
            if(endDate != null && !endDate.isEmpty())
                endDate = TimeStampUtil.getEventDateWithMonth(endDate);
            if (startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty())
                txtEventDate.setText(String.format("%s to %s", startDate, endDate));
            txtEventLocation.setText(MyTextUtils.correctMyString(this.mEventDetail.getEventaddress(), ""));
            txtEventDescription.setText(MyTextUtils.correctMyString(this.mEventDetail.getDescription(), ""));
            // Image loading and colour parsing are caught separately, so a failure in one cannot
            // stop the other or the sponsor list from being shown.
            try {
                if (this.mEventDetail.getPosterImage() != null && !this.mEventDetail.getPosterImage().isEmpty()) {
                    Picasso.with(getActivity())
                            .load(this.mEventDetail.getPosterImage())
                            .fit()
                            .centerCrop()
                            .placeholder(R.drawable.event_details_header)
                            .into(ivEventPoster);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            try{
                // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws on
                // anything else, which the catch absorbs.
                if (this.mEventDetail.getEventcolor() != null && !this.mEventDetail.getEventcolor().isEmpty()) {
                    llJoinEvent.setBackgroundColor(Color.parseColor(this.mEventDetail.getEventcolor()));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //set sponsors list
            if (this.mEventDetail.getSponsorsList() != null && !this.mEventDetail.getSponsorsList().isEmpty()) {
                mAdapter.setDataList(this.mEventDetail.getSponsorsList());
                mRVSponsors.setVisibility(View.VISIBLE);
                llSponsorheader.setVisibility(View.VISIBLE);
            } else {
                mRVSponsors.setVisibility(View.INVISIBLE);
                llSponsorheader.setVisibility(View.INVISIBLE);
            }
            //Show view
            mNSEventDetailView.setVisibility(View.VISIBLE);
        } else {
            // With a null detail only the empty message shows, and the detail view stays
            // invisible.
            txtEmptyView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onEventNotFound() {
        // Shows the same empty message as a null detail.
        txtEmptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Clears all stored event data only when the new code differs from the saved login PIN,
     * ignoring case; a saved "ab12" and a new "AB12" keep the data. A missing PIN is compared as
     * an empty string, and nothing happens without preferences or activity.
     */
    private void deleteAllDB(String eventCode) {
        String prevEventCode;
        if (mPreferenceManager != null && mActivity != null) {
            prevEventCode = mPreferenceManager.getLoginPIN() != null ? mPreferenceManager.getLoginPIN() : "";

            if (!(eventCode.equalsIgnoreCase(prevEventCode))) {
                DBRemover.getInstance().openDB(mActivity);
                DBRemover.getInstance().clearAllEvents();
                L.e("DB_DELETED");
            }
        }
    }

    /**
     * Replaces this fragment in R.id.container with the code-entry screen, passing the code, join
     * type and brand id; the back-stack entry lets back return here.
     */
    private void showJoinEventWithCodeFragment() {
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        //open join event with code screen
        if (mEventDetail != null) {
            JoinEventWithCode fragment = JoinEventWithCode.getInstance(
                    mEventDetail.getEventcode(),
                    mEventDetail.getJointype(),
                    mEventDetail.getBrandid());
            if (getFragmentManager() != null) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.container, fragment)
                        .addToBackStack(null)
                        .commit();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the same decision as the button tap, which needs the loaded event detail, once
        // sign-up returns OK with JOIN_AFTER_SIGN_UP. The join state is read again from the
        // conference.
        if (requestCode == 1500 &&
                resultCode == Activity.RESULT_OK) {

            // Only a result that carries JOIN_AFTER_SIGN_UP as true continues, and a missing extra
            // reads as false.
            boolean shouldJoinEvent = data.getBooleanExtra("JOIN_AFTER_SIGN_UP", false);
            if (shouldJoinEvent && mEventDetail != null) {
                if(mActivity.getConference().getUsersJoin()){
                    doLogin();
                }else if (mEventDetail.getJointype() == 1) {
                    mPresenter.joinEvent(Model.getInstance().getSignInManager().getUser().getId(),
                            mEventDetail.getBrandid(), mEventDetail.getJointype());
                } else {
                    showJoinEventWithCodeFragment();
                }
            }
        }
    }
}
