/*
 * Runs the sign-in form inside SignUpActivity: it checks the network and the username field, then
 * hands both fields and a digits-only flag to SignInPresenter. The presenter reports back through
 * onError or onLoggedIn. onLoggedIn copies the returned user into preferences and sends the user
 * either to OTP verification, to the host's join flow or to SearchConferencesActivity. Links on
 * the form open password recovery or swap in SignUpFragment.
 */
package com.fennetor.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.fennetor.ui.activity.SearchConferencesActivity;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.VerificationActivity;
import com.fennetor.ui.activity.VerificationForForgotPasswordActivity;
import com.fennetor.ui.mvp.SignInPresenter;
import com.fennetor.ui.mvp.SignInPresenterImpl;
import com.fennetor.ui.mvp.SignInView;
import com.fennetor.utils.NetworkUtils;
import com.eventraft.R;

public class SignInFragment extends BaseFragment implements SignInView, View.OnClickListener {

    public static final String TAG = "SignInFragment";
    Button btnSignIn;
    EditText edtUserName;
    EditText edtPassword;
    TextView txtBottomSignUp;
    TextView txtForgotPassword;
    TextView txtSignUp;
    /**
     * Created and attached in onViewCreated and detached in onDestroy; the presenter reports back
     * through this fragment's SignInView methods.
     */
    private SignInPresenterImpl mPresenter;

    public static SignInFragment getInstance() {
        return new SignInFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sign_in, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new SignInPresenter();
        mPresenter.onAttach(this);
        edtUserName = (EditText) view.findViewById(R.id.edtUserName);
        edtPassword = (EditText) view.findViewById(R.id.edtPassword);
        txtBottomSignUp = (TextView) view.findViewById(R.id.txtBottomSignUp);
        txtBottomSignUp.setOnClickListener(this);
        txtSignUp = (TextView) view.findViewById(R.id.txtSignUp);
        txtSignUp.setOnClickListener(this);
        btnSignIn = (Button) view.findViewById(R.id.btnSignIn);
        btnSignIn.setOnClickListener(this);
        txtForgotPassword = (TextView) view.findViewById(R.id.txtForgotPassword);
        txtForgotPassword.setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mPresenter != null) mPresenter.onDetach();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtForgotPassword:
                if (getActivity() != null)
                    startActivity(new Intent(getActivity(), VerificationForForgotPasswordActivity.class));
                // Returning here instead of breaking has the same effect, since nothing follows
                // the switch.
                return;
            case R.id.txtSignUp:
            case R.id.txtBottomSignUp:
                openSignUpFragment();
                break;
            case R.id.btnSignIn:
                // The network is checked before the username, so an offline device shows
                // no-internet even when the field is empty.
                if (!NetworkUtils.isOn(getActivity())) {
                    showMessage(R.string.no_internet);
                    return;
                }
                if (edtUserName.getText().toString().isEmpty()) {
                    onError(R.string.empty_email_number);
                    return;
                }
                boolean isDigitsOnly = TextUtils.isDigitsOnly(edtUserName.getText());
                mPresenter.validateFields(edtUserName.getText().toString(), edtPassword.getText().toString(), isDigitsOnly);
                break;
            default:
                break;
        }
    }

    private void openSignUpFragment() {
        if (getActivity() != null) {
            SignUpFragment signUpFragment = SignUpFragment.getInstance();
            // The sign-up fragment replaces this one without a back stack entry, so Back does not
            // return to the sign-in form.
            getActivity().getSupportFragmentManager().beginTransaction().
                    replace(R.id.container, signUpFragment, "SignUpFragment").commit();
        }
    }

    @Override
    public void onLoggedIn() {
        // The holder is read without a null check, so the presenter must have stored a response
        // before it calls onLoggedIn.
        SignInAndUpHolder signInAndUpHolder = Model.getInstance().getSignInManager().getData();
        if (signInAndUpHolder.getData() != null && signInAndUpHolder.getData().getSignupType() != null) {
            // The OTP is stored only when the response contains one; otherwise any earlier
            // temporary OTP stays.
            if (signInAndUpHolder.getData().getOtp() != null) {
                getPrefrenceManager().setTempOTP(signInAndUpHolder.getData().getOtp());
            }
            getPrefrenceManager().setTempUserId(signInAndUpHolder.getData().getId());
            getPrefrenceManager().setTempUsername(signInAndUpHolder.getData().getName());
            Log.d(TAG, "onLoggedIn: " + signInAndUpHolder.getData().getName());
            // The same id is saved as both the temporary user id and the user id.
            getPrefrenceManager().setUserId(signInAndUpHolder.getData().getId());
            // A response with signup type 2 and otpVerify 0 goes to VerificationActivity, which
            // becomes the root of a new task.
            if (signInAndUpHolder.getData().getSignupType() == 2 &&
                    signInAndUpHolder.getData().getOtpVerify() == 0) {
                Intent intent = new Intent(getActivity(), VerificationActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            } else if (((SignUpActivity) getActivity()).shouldJoinAfterSignIn()) {
                ((SignUpActivity) getActivity()).joinAfterSignIn();
                // Returns without finishing, so joinAfterSignIn decides what happens to the
                // activity; the cast needs SignUpActivity as host.
                return;
            } else {
                Intent intent = new Intent(getActivity(), SearchConferencesActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            // Finishes the host after either new activity has been started.
            getActivity().finish();
        } else {
            // Shown when the response has no user data or no signup type; the user stays on the
            // form.
            showMessage(R.string.something_wrong);
        }
    }
}
