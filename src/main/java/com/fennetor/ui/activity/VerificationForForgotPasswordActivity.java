/*
 * Lets a user request a one-time verification code by email or mobile number and confirm it before
 * moving on to ForgotPasswordActivity. The presenter validates the entered name and calls back
 * onOTPSent. onOTPSent stores the code, user id and name in preferences and starts a countdown
 * that blocks resending. Each tick saves the remaining time and the current wall-clock time, so
 * onResume can rebuild the countdown after the screen is closed and reopened. A timer preference
 * of 0 means no countdown is pending, and a stored code of 0 means no code is pending.
 */
package com.fennetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.fennetor.model.data.forgotPassword.ForgotPasswordData;
import com.fennetor.ui.fragment.ForgotPasswordFragment;
import com.fennetor.ui.mvp.UserVerificationPresenter;
import com.fennetor.ui.mvp.UserVerificationPresenterImpl;
import com.fennetor.ui.mvp.UserVerificationView;
import com.eventraft.R;

import java.util.concurrent.TimeUnit;

public class VerificationForForgotPasswordActivity extends WithoutAestheticBaseActivity implements UserVerificationView, View.OnClickListener {
    public static final String TAG = "ForgotPasswordFragment";
    ImageButton ibtnClose;
    private TextView tvInstruction;
    private Button btnSendOtp, btnVerifyOTP;
    private EditText edtUserName, edtOTP;
    private UserVerificationPresenterImpl mPresenter;
    /**
     * Set in sendOtp and read later in onOTPSent to pick the mobile or email message, so it
     * describes the name that was submitted.
     */
    private boolean mIsdigitsOnly = false;
    private String otpNumber;
    private CountDownTimer countDownTimer;
    private CardView cardUserName, cardOTP;
    private static final int TWO_MINUTES_IN_MILI = 2 * 60 * 1000;
    private static final int THIRTY_MINUTES_IN_MILI = 30 * 60 * 1000;
    /**
     * A fresh countdown lasts 2 * 60 * 1000 = 120000 ms.
     */
    private static final int TIMER_TIME = TWO_MINUTES_IN_MILI;

    public static ForgotPasswordFragment getInstance() {
        final ForgotPasswordFragment fragment = new ForgotPasswordFragment();
        return fragment;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_verification);
        mPresenter = new UserVerificationPresenter();
        mPresenter.onAttach(this);
        tvInstruction = (TextView) findViewById(R.id.txtInstruction);
        cardUserName = (CardView) findViewById(R.id.cardUserName);
        edtUserName = (EditText) findViewById(R.id.edtUserName);
        edtOTP = (EditText) findViewById(R.id.edtOTP);
        cardOTP = (CardView) findViewById(R.id.cardOTP);
        btnSendOtp = (Button) findViewById(R.id.btnSendOtp);
        btnSendOtp.setOnClickListener(this);
        btnVerifyOTP = (Button) findViewById(R.id.btnVerifyOTP);
        btnVerifyOTP.setOnClickListener(this);
        ibtnClose = (ImageButton) findViewById(R.id.ibtnClose);
        ibtnClose.setOnClickListener(this);
        // With no pending countdown, any saved name is stale and is cleared. Otherwise the name
        // the code was sent to is prefilled, with the cursor placed after it.
        if (getPrefrenceManager().getTimer() == 0) {
            getPrefrenceManager().setTempUsername("");
        }
        edtUserName.setText(getPrefrenceManager().getTempUsername());
        edtUserName.setSelection(edtUserName.getText().toString().length());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. startTimer cancels any running countdown first, so repeated
        // resumes never leave two timers writing preferences.
        startTimerIfPending();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
        // Stops ticks from touching views and preferences after destruction. The timer preference
        // keeps its last value, so the next launch resumes the countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSendOtp:
                sendOtp();
                break;
            case R.id.btnVerifyOTP:
                String otp = edtOTP.getText().toString();
                if (otp.isEmpty()) {
                    onError(R.string.empty_verification_code);
                    return;
                } else {
                    try {
                        // parseInt throws for non-digits or for values beyond int range, and both
                        // cases are reported as an invalid code.
                        int code = Integer.parseInt(otp);
                        int expected = getPrefrenceManager().getTempOTP();
                        // A stored 0 means no code was sent, so 0 never verifies. On a match all
                        // temporary values are reset so a later visit starts clean. onFinish
                        // leaves the code stored, so it can still be verified after the countdown
                        // ends.
                        if (expected != 0 && expected == code) {
                            getPrefrenceManager().setTimer(0);//0 free from timer
                            getPrefrenceManager().setTempOTP(0);//0 free from otp
                            getPrefrenceManager().setTempUsername("");
                            Intent myIntent = new Intent(this, ForgotPasswordActivity.class);
                            startActivity(myIntent);
                            finish();
                        } else {
                            onError("Please enter valid code");
                        }
                    } catch (NumberFormatException nfe) {
                        onError("Please enter valid code");
                        nfe.printStackTrace();
                    }
                }
                break;
            case R.id.ibtnClose:
                finish();
                break;
        }
    }

    private void sendOtp() {
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        if (edtUserName.getText().toString().isEmpty()) {
            onError(R.string.empty_email_number);
            return;
        }
        mIsdigitsOnly = TextUtils.isDigitsOnly(edtUserName.getText());
        mPresenter.validateFields(edtUserName.getText().toString(), mIsdigitsOnly);
    }

    @Override
    public void onOTPSent(ForgotPasswordData data) {
        // Saved before the timer starts, so both the verify step and a later reopen find the code
        // and the name it went to.
        getPrefrenceManager().setTempOTP(data.getOtp());
        getPrefrenceManager().setTempUserId(data.getUserId());
        getPrefrenceManager().setTempUsername(edtUserName.getText().toString());
        showMessage(mIsdigitsOnly ? "We have sent a Verification code on your registered Mobile number" : "We have sent a Verification code on your registered Email address");
        startTimer(TIMER_TIME);
    }

    private void startTimerIfPending() {
        // Rebuilds the countdown from the last tick. If 90000 ms remained at time T and the screen
        // reopens at T + 30000, r is 60000. A value at or below zero makes CountDownTimer finish
        // at once, which unlocks resend.
        if (getPrefrenceManager().getTimer() > 0) {
            long c_time = System.currentTimeMillis();
            long oldS = getPrefrenceManager().getTimer();
            long diff = c_time - oldS;
            long old_r = getPrefrenceManager().getRemainingTime();
            long r = old_r - diff;
            Log.d(TAG, "onShow: old_remaining_sec : " + getPrefrenceManager().getRemainingTime());
            Log.d(TAG, "onShow: " + r + "c_time : " + c_time + " - old_time : " + getPrefrenceManager().getTimer());
            startTimer(r);
        }
    }

    private void startTimer(long timeInMilliSeconds) {
        // Switches the screen to code entry and locks the send button until onFinish.
        cardUserName.setVisibility(View.GONE);
        cardOTP.setVisibility(View.VISIBLE);
        btnVerifyOTP.setVisibility(View.VISIBLE);
        tvInstruction.setText("Please enter the received verification code");
        btnSendOtp.setClickable(false);
        btnSendOtp.setAlpha(.7f);

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(timeInMilliSeconds, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Shows minutes and leftover seconds without padding, so 95000 ms gives 1 minute
                // and 95 - 60 = 35 seconds, shown as "1 : 35".
                btnSendOtp.setText(String.format("%d : %d",
                        TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished),
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) -
                                TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
                Log.d(TAG, "remaining sec : " + millisUntilFinished);
                // Both values are saved on each one-second tick so startTimerIfPending can
                // subtract the time spent away.
                getPrefrenceManager().setRemainingTime(millisUntilFinished);
                getPrefrenceManager().setTimer(System.currentTimeMillis());
            }

            @Override
            public void onFinish() {
                // 0 marks the countdown as over, so onResume will not restart it and the next
                // onCreate clears the saved name.
                getPrefrenceManager().setTimer(0);
                btnSendOtp.setText("Resend Verification Code");
                btnSendOtp.setClickable(true);
                btnSendOtp.setAlpha(1f);
            }
        }.start();

    }
}
