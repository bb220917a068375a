/*
 * Lets a signed-in user enter an access PIN to join an event, then logs them in and restarts the
 * app. getInstance packs the event code, join type and brand id into the arguments, and
 * onViewCreated reads them back along with the activity and preferences. The login button sends
 * the PIN to the presenter. Its answers then chain onEventJoined, onLoggedInIntoEvent and
 * onAssetFetched, and the last of these launches SplashActivity in a fresh task.
 */
package com.fennetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatButton;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.database.DBRemover;
import com.fennetor.ui.activity.JoinEventActivity;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.SplashActivity;
import com.fennetor.ui.mvp.JoinEventWithCodePresenter;
import com.fennetor.ui.mvp.JoinEventWithCodePresenterImpl;
import com.fennetor.ui.mvp.JoinEventWithCodeView;
import com.fennetor.utils.MD5BuilderUtil;
import com.eventraft.R;
import com.flurry.android.FlurryAgent;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ls.util.L;

import java.util.Locale;

public class JoinEventWithCode extends BaseFragment implements View.OnClickListener, JoinEventWithCodeView {
    public static final String EVENT_CODE = "EVENT_CODE";
    public static final String EVENT_JOIN_TYPE = "EVENT_JOIN_TYPE";
    public static final String EVENT_BRAND_ID = "EVENT_BRAND_ID";

    private EditText edtAccessPin;

    /**
     * These defaults apply when no arguments were set; with the empty code onEventJoined does
     * nothing, and brand id 0 sends the button to sign-up.
     */
    private String mEventCode = "";
    private int mEventJoinType = 0;
    private int mBrandId = 0;

    private JoinEventWithCodePresenterImpl mPresenter;
    private PreferencesManager mPreferenceManager;

    private JoinEventActivity mActivity;


    /**
     * Values go into the arguments Bundle, which the fragment framework restores when it recreates
     * the fragment, unlike plain constructor fields.
     */
    public static JoinEventWithCode getInstance(final String eventCode, int joinType, int eventBrandID) {
        final Bundle bundle = new Bundle();
        bundle.putString(EVENT_CODE, eventCode);
        bundle.putInt(EVENT_JOIN_TYPE, joinType);
        bundle.putInt(EVENT_BRAND_ID, eventBrandID);
        final JoinEventWithCode fragment = new JoinEventWithCode();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container,
                             @Nullable final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_join_event_without_code, container, false);
    }

    @Override
    public void onViewCreated(final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews(view);
        mActivity = (JoinEventActivity) getActivity();

        mPresenter = new JoinEventWithCodePresenter();
        mPresenter.onAttach(this);

        if (mActivity != null) {
            mPreferenceManager = PreferencesManager.create(mActivity);
        }

        // Each missing key falls back to the default given here.
        if (getArguments() != null) {
            mEventCode = getArguments().getString(EVENT_CODE, "");
            mEventJoinType = getArguments().getInt(EVENT_JOIN_TYPE, 0);
            mBrandId = getArguments().getInt(EVENT_BRAND_ID, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the onAttach call made in onViewCreated.
        mPresenter.onDetach();
    }

    private void bindViews(final View view) {
        edtAccessPin = view.findViewById(R.id.edtAccessPIN);
        final AppCompatButton btnLogin = view.findViewById(R.id.btnLogin);
        btnLogin.setOnClickListener(this);
    }

    @Override
    public void onClick(final View view) {
        // Checks run in order before the presenter is called: network, a non-empty PIN, then join
        // type 2 with positive brand and user ids. Example: brand 5, user 9, type 2 and PIN "X1"
        // call joinEvent(9, 5, "X1", 2), while user id 0 opens sign-up.
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        final String accessPin = edtAccessPin.getText().toString();

        if (accessPin.isEmpty()) {
            onError("Provide non empty event code");
            return;
        }
        if (mPreferenceManager != null && mBrandId > 0 && mPreferenceManager.getUserId() > 0 && mEventJoinType == 2) {
            mPresenter.joinEvent(mPreferenceManager.getUserId(), mBrandId, accessPin, mEventJoinType);
        } else if (mActivity != null) {
            showMessage("Please do sign-in or sign-up first.");
            // Started without a request code, so nothing here resumes the join after sign-up.
            startActivity(new Intent(mActivity, SignUpActivity.class));
        }
    }

    @Override
    public void onEventJoined() {
        // Login needs the event code from the arguments.
        if (!mEventCode.isEmpty()) {
            if (!isNetworkAvailable()) {
                showMessage(R.string.no_internet);
                return;
            }
            // deleteAllDB compares against the last saved PIN, so it runs before this event's code
            // is saved.
            deleteAllDB(mEventCode);
            mPreferenceManager.saveLoginPIN(mEventCode);
            mPresenter.doLogin();
        }
    }

    @Override
    public void onLoggedInIntoEvent() {
        // Subscribes to the topic for this login id, for example topic_17, and sets the MD5 of the
        // id as the analytics user id before fetching assets.
        FirebaseMessaging.getInstance().subscribeToTopic(
                String.format(Locale.US, "topic_%d", mPreferenceManager.getLoginID()));

        final String loginId = String.valueOf(mPreferenceManager.getLoginID());
        final String md5 = MD5BuilderUtil.getInstance().convertToMD5(loginId);
        L.e("LoginId_MD5 : " + md5);
        FlurryAgent.setUserId(md5);
        // The presenter answers with onAssetFetched.
        mPresenter.fetchAssetData();
    }

    @Override
    public void onAssetFetched() {
        if (mActivity != null) {
            final Intent intent = new Intent(getActivity(), SplashActivity.class);
            // Starts SplashActivity in a fresh task, clears the old one, and then finishes the
            // hosting activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
                    | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
            mActivity.finish();
        }
    }

    /**
     * Clears stored event data only when the new code differs, ignoring case, from the saved PIN,
     * where a missing PIN is compared as an empty string.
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
}
