/*
 * Runs the email code verification screen: requests a code through VerificationPresenter, counts
 * down two minutes before another request is allowed, and submits the typed code for checking. The
 * countdown state is kept in preferences on every tick as remaining milliseconds plus the time of
 * that tick, so startTimerIfPending can resume it across pause and recreation. The presenter calls
 * back onOTPSent and onUserVerified. The EMAIL or PROFILE extras swap the Close button for Skip,
 * and PROFILE also changes where success leads.
 */
package com.fennetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennetor.model.database.DBRemover;
import com.fennetor.ui.mvp.VerificationPresenter;
import com.fennetor.ui.mvp.VerificationPresenterImpl;
import com.fennetor.ui.mvp.VerificationView;
import com.fennetor.utils.DialogUtils;
import com.eventraft.R;

import java.util.concurrent.TimeUnit;

public class VerificationActivity extends WithoutAestheticBaseActivity implements View.OnClickListener, VerificationView {

    private ImageButton ibtnClose;
    private Button btnVerify;
    private Button btnSendOtp;
    private EditText edtOTP;
    /**
     * Full countdown length for a fresh code, 120000 ms or two minutes; resumed countdowns use the
     * stored remainder instead.
     */
    private static final int TIMER_TIME = 120000; // MilliSecond = 2 min

    private VerificationPresenterImpl mPresenter;
    private CountDownTimer countDownTimer;
    private TextView labelSkip;
    private static final String TAG = "VerificationActivity";
    private boolean isVerifyFromProfile;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification);

        mPresenter = new VerificationPresenter();
        mPresenter.onAttach(this);

        ibtnClose = findViewById(R.id.ibtnClose);
        ibtnClose.setOnClickListener(this);
        btnSendOtp = findViewById(R.id.btnSendOtp);
        btnSendOtp.setOnClickListener(this);
        btnVerify = findViewById(R.id.btnVerifyOTP);
        btnVerify.setOnClickListener(this);
        edtOTP = findViewById(R.id.edtOTP);
        labelSkip = findViewById(R.id.labelSkip);

        // Each time the screen opens, the user is marked unverified until onUserVerified's dialog
        // is confirmed.
        getPrefrenceManager().setIsUserVerified(false);

        // A stored code value of 0 means none is pending, so a new one is requested. Otherwise the
        // stored value is reused and the full timer restarts, though onResume may then replace it
        // with the saved remaining time.
        if (getPrefrenceManager().getTempOTP() == 0) {
            sendOTP();
        } else {
            onOTPSent(getPrefrenceManager().getTempOTP());
        }

        if (getIntent() != null && getIntent().hasExtra("EMAIL") && getIntent().getStringExtra("EMAIL").equals("EMAIL")) {
            labelSkip.setVisibility(View.VISIBLE);
            labelSkip.setOnClickListener(this);
            ibtnClose.setVisibility(View.GONE);
        }

        if (getIntent() != null && getIntent().hasExtra("PROFILE") && getIntent().getStringExtra("PROFILE").equals("PROFILE")) {
            isVerifyFromProfile = true;
            labelSkip.setVisibility(View.VISIBLE);
            labelSkip.setOnClickListener(this);
            ibtnClose.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        startTimerIfPending();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendOtp:
                // send the otp when this button is clicked
                sendOTP();
                break;
            case R.id.btnVerifyOTP:
                // verify the otp when this button is clicked
                verifyOTP();
                break;
            case R.id.labelSkip:
                // skip the verification page from this button is clicked
                Intent i = new Intent();
                i.putExtra("JOIN_AFTER_SIGN_UP", true);
                setResult(RESULT_OK, i);
                finish();
                break;
            case R.id.ibtnClose:
                // close the verification activity when this button is clicked
                startActivity(new Intent(this, SearchConferencesActivity.class));
                DBRemover.getInstance().openDB(this);
                DBRemover.getInstance().clearAllData();
                finish();
                break;
        }
    }


    /**
     * An empty code is rejected locally with an error, and no request is made without a network
     * connection.
     */
    private void verifyOTP() {
        if (isNetworkAvailable()) {
            String otp = edtOTP.getText().toString();
            if (otp.isEmpty()) {
                onError(R.string.empty_verification_code);
            } else {
                // the server checks the typed code and refuses a wrong one
                mPresenter.verifyOTP(getPrefrenceManager().getUserId(), otp);
            }
        } else {
            showMessage(R.string.no_internet);
        }
    }

    private void sendOTP() {
        if (isNetworkAvailable()) {
            mPresenter.generateOTP(getPrefrenceManager().getUserId());
        } else {
            showMessage(R.string.no_internet);
        }
    }

    @Override
    public void onOTPSent(int otp) {
        // Stores the value so a recreated screen reuses it instead of asking for a new one, then
        // locks the resend button for the full two minutes.
        getPrefrenceManager().setTempOTP(otp);
        startTimer(TIMER_TIME);
    }

    @Override
    public void onUserVerified(String msg) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        DialogUtils.getInstance().showDialog(this,
                getString(R.string.title_verification_success),
                getString(R.string.alert_verification_success),
                getString(R.string.string_continue),
                null,
                new DialogUtils.DialogListener() {
                    @Override
                    public void onPositive() {
                        // Clears the pending code and the timer, then marks the user verified
                        // before leaving.
                        getPrefrenceManager().setTempOTP(0);
                        getPrefrenceManager().setTimer(0);
                        getPrefrenceManager().setIsUserVerified(true);
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // After a one second delay, a normal flow restarts the search
                                // screen as a new cleared task, while the profile flow just
                                // finishes back to the profile.
                                if (!isVerifyFromProfile) {
                                    Intent intent = new Intent(VerificationActivity.this, SearchConferencesActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                }
                                finish();
                            }
                        }, 1000);

                    }

                    @Override
                    public void onNegative() {
                    }
                });
    }

    private void startTimerIfPending() {
        if (getPrefrenceManager().getTimer() > 0) {
            long currentMillis = System.currentTimeMillis();
            long oldTime = getPrefrenceManager().getTimer();
            // Wall-clock time since the last saved tick. For example, 60000 ms were left and the
            // last tick was 20000 ms ago, so the timer restarts with 40000 ms.
            long timeDiff = currentMillis - oldTime;

            long remaming_sec = getPrefrenceManager().getRemainingTime() - timeDiff;
            Log.d(TAG, "onShow: " + "old_remaining_sec : " + getPrefrenceManager().getRemainingTime());
            Log.d(TAG, "onShow: " + remaming_sec + "" + "c_time : " + currentMillis + " - old_time : " + getPrefrenceManager().getTimer());
            startTimer(remaming_sec);
        }
    }

    /**
     * Disables and dims the resend button and replaces any running timer, so only one countdown
     * exists at a time. Each one-second tick shows minutes and leftover seconds; for example,
     * 95000 ms shows "1 : 35". Seconds are not zero-padded, so 65000 ms shows "1 : 5".
     */
    private void startTimer(long milliSeconds) {
        btnSendOtp.setClickable(false);
        btnSendOtp.setAlpha(0.7f);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(milliSeconds, 1000) {
            public void onTick(long millisUntilFinished) {
                btnSendOtp.setText(String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));

                Log.d(TAG, "remaining sec : " + millisUntilFinished);
                // Saving the remainder and the tick time together is what lets startTimerIfPending
                // subtract the time spent away.
                getPrefrenceManager().setRemainingTime(millisUntilFinished);
                getPrefrenceManager().setTimer(System.currentTimeMillis());
            }

            public void onFinish() {
                // A stored timer of 0 tells startTimerIfPending there is nothing to resume, and
                // the button is enabled again to request a new code.
                getPrefrenceManager().setTimer(0);
                btnSendOtp.setText(getResources().getString(R.string.resend_verification_code));
                btnSendOtp.setClickable(true);
                btnSendOtp.setAlpha(1f);
            }
        }.start();
    }
}
