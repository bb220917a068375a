/*
 * Sign-up screen where the user enters a name, an email or phone number, a password with
 * confirmation, and accepts the terms; the field values are passed to the presenter's
 * validateFields when the button is pressed and the network is on. The radio group chooses email
 * or phone: the choice sets isUsingEmail and which card is visible. That flag also goes to the
 * presenter and picks the route after the onSignUpSuccess callback. The presenter is attached in
 * onViewCreated and detached in onDestroy, while the observer registration under TAG spans
 * onAttach to onDetach.
 */
package com.fennetor.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.method.MovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.ui.activity.SignUpActivity;
import com.fennetor.ui.activity.TermsAndPolicyActivity;
import com.fennetor.ui.activity.VerificationActivity;
import com.fennetor.ui.mvp.SignUpPresenter;
import com.fennetor.ui.mvp.SignUpPresenterImpl;
import com.fennetor.ui.mvp.SignUpView;
import com.fennetor.ui.observers.ObserverUtil;
import com.fennetor.utils.ClickableString;
import com.fennetor.utils.CommonUtils;
import com.fennetor.utils.DialogUtils;
import com.fennetor.utils.NetworkUtils;
import com.eventraft.R;
import com.hbb20.CountryCodePicker;

public class SignUpFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener,
    View.OnClickListener, SignUpView, CompoundButton.OnCheckedChangeListener {

  private CardView mCardEmail, mCardNumber;
  private EditText edtName, edtEmail, edtNumber, edtPassword, edtConfirmPassword;
  private TextView txtBottomSignIn, txtSignIn, txtPrivacyPolicy;
  private Button btnSignUp;
  private RadioGroup rgLoginOption;
  private RadioButton rbtnEmail, rbtnPhoneNumber;
  private CheckBox cbPrivacyPolicy;
  private SignUpPresenterImpl mPresenter;
  public static final String TAG = "SignUpFragment";
  /**
   * Starts false and changes only in the radio group callback, so it is valid once a radio button
   * has reported a check.
   */
  private boolean isUsingEmail = false;
  /**
   * Mirrors the terms checkbox through onCheckedChanged(CompoundButton); cleared again when
   * clearFields unchecks the box.
   */
  private boolean isPrivacyPolicyChecked = false;
  private CountryCodePicker ccp;
  /**
   * Default dialing code; replaced whenever the picker reports a newly selected country.
   */
  String countryCodeAndroid = "91";

  public static SignUpFragment getInstance() {
    return new SignUpFragment();
  }

  @Nullable
  @Override
  public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
      @Nullable Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_sign_up, container, false);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    // A fresh presenter is created each time the view is built, and onAttach(this) gives it this
    // fragment as its SignUpView.
    mPresenter = new SignUpPresenter();
    mPresenter.onAttach(this);

    mCardEmail = view.findViewById(R.id.cardEmail);
    mCardNumber = view.findViewById(R.id.cardNumber);

    edtName = view.findViewById(R.id.edtName);
    edtEmail = view.findViewById(R.id.edtEmail);
    edtNumber = view.findViewById(R.id.edtNumber);
    edtPassword = view.findViewById(R.id.edtPassword);
    edtConfirmPassword = view.findViewById(R.id.edtConfirmPassword);
    txtPrivacyPolicy = view.findViewById(R.id.txtPrivacyPolicy);

    txtBottomSignIn = view.findViewById(R.id.txtBottomSignIn);
    txtBottomSignIn.setOnClickListener(this);
    txtSignIn = view.findViewById(R.id.txtSignIn);
    txtSignIn.setOnClickListener(this);

    btnSignUp = view.findViewById(R.id.btnSignUp);
    btnSignUp.setOnClickListener(this);

    rgLoginOption = view.findViewById(R.id.rgLoginOption);
    rbtnEmail = view.findViewById(R.id.rbtnEmail);
    rbtnPhoneNumber = view.findViewById(R.id.rbtnPhoneNumber);

    // Must run after txtPrivacyPolicy is looked up, because it writes the span text into that
    // view.
    setPrivacyPolicyText();

    cbPrivacyPolicy = view.findViewById(R.id.cbPrivacyPolicy);
    cbPrivacyPolicy.setOnCheckedChangeListener(this);

    // The group listener is registered before rbtnEmail is checked, so that the check can reach
    // onCheckedChanged, which sets the flag and shows the email card.
    rgLoginOption.setOnCheckedChangeListener(this);
    rbtnEmail.setChecked(true);

    ccp = (CountryCodePicker) view.findViewById(R.id.ccp);
    ccp.setDialogBackgroundColor(Color.WHITE);
    ccp.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
      @Override
      public void onCountrySelected() {
        countryCodeAndroid = ccp.getSelectedCountryCode();
      }
    });
  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
    // Registered under TAG, the same key onDetach removes, so only one entry exists per attach.
    ObserverUtil.getInstance().registerObserver(TAG, this);
  }

  @Override
  public void onDetach() {
    super.onDetach();
    ObserverUtil.getInstance().unregisterObserver(TAG);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // onDestroy can run without onViewCreated ever having created a presenter, hence the null
    // check.
    if (mPresenter != null) {
      mPresenter.onDetach();
    }
  }

  /**
   * Produces "You accept our Terms of Service & Privacy Policy", where each of the two phrases is
   * coloured and opens its page in TermsAndPolicyActivity when tapped.
   */
  private void setPrivacyPolicyText() {
    final SpannableString termsSpan = makeLinkSpan("Terms of Service", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d(TAG, "onClick: terms");
        CommonUtils.loadDataFromAsset(getContext(),"contents/terms.txt");
        // The page URL is the cdn_url string resource followed by a relative path.
        loadTemrsAndPrivacy(getString(R.string.cdn_url) + "policy/terms_condition.html", "Terms of Service");
      }
    });
    // The colour span covers index 0 up to the phrase length, which is 16 here, so the whole
    // phrase is tinted.
    termsSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary)), 0, "Terms of Service".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    final SpannableString privacySpan = makeLinkSpan("Privacy Policy", new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Log.d(TAG, "onClick: privacy");
        CommonUtils.loadDataFromAsset(getContext(),"contents/policy.txt");
        loadTemrsAndPrivacy(getString(R.string.cdn_url) + "policy/privacy_policy.html", "Privacy Policy");
      }
    });
    privacySpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.colorPrimary)), 0, "Privacy Policy".length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    // setText resets the view to plain text. The appended spanned pieces then keep their click and
    // colour spans.
    txtPrivacyPolicy.setText("You accept our ");
    txtPrivacyPolicy.append(termsSpan);
    txtPrivacyPolicy.append(" & ");
    txtPrivacyPolicy.append(privacySpan);

    // Without a LinkMovementMethod on the TextView, taps on the clickable spans are not
    // dispatched.
    makeLinksFocusable(txtPrivacyPolicy);
  }

  /**
   * The title and the URL travel as the two string extras that the details activity reads.
   */
  private void loadTemrsAndPrivacy(String loadUrl, String title) {
    Intent intent = new Intent(getActivity(), TermsAndPolicyActivity.class);
    intent.putExtra("EXTRA_DETAILS_TITLE", title);
    intent.putExtra("EXTRA_DETAILS_CONTENT", loadUrl);
    startActivity(intent);
  }

  /**
   * The click span covers the whole text, from 0 to its length, and is exclusive at both ends.
   */
  private SpannableString makeLinkSpan(CharSequence text, View.OnClickListener listener) {
    final SpannableString link = new SpannableString(text);
    link.setSpan(new ClickableString(listener), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    return link;
  }

  private void makeLinksFocusable(TextView tv) {
    MovementMethod m = tv.getMovementMethod();
    // Replaces the movement method only when it is not already a LinkMovementMethod, and only if
    // the view allows links to be clicked.
    if ((m == null) || !(m instanceof LinkMovementMethod)) {
      if (tv.getLinksClickable()) {
        tv.setMovementMethod(LinkMovementMethod.getInstance());
      }
    }
  }

  @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
    // Any other checked id, including -1 when the group is cleared, leaves the flag and the card
    // visibility unchanged.
    switch (checkedId) {
      case R.id.rbtnEmail:
        isUsingEmail = true;
        mCardEmail.setVisibility(View.VISIBLE);
        mCardNumber.setVisibility(View.GONE);
        break;
      case R.id.rbtnPhoneNumber:
        isUsingEmail = false;
        mCardEmail.setVisibility(View.GONE);
        mCardNumber.setVisibility(View.VISIBLE);
        break;
    }
  }

  @Override public void onClick(View v) {
    switch (v.getId()) {
      case R.id.btnSignUp:
        // Only the network check happens here. All five texts go to the presenter, including the
        // one on the hidden card, and the presenter tells them apart through isUsingEmail.
        if (NetworkUtils.isOn(getActivity())) {
          mPresenter.validateFields(edtName.getText().toString(), edtEmail.getText().toString(), edtNumber.getText().toString(), edtPassword.getText().toString(), edtConfirmPassword.getText().toString(), isPrivacyPolicyChecked, isUsingEmail);
        } else {
          showMessage(R.string.no_internet);
        }
        break;
      case R.id.txtBottomSignIn:
      case R.id.txtSignIn:
        openSignInFragment();
        break;
    }
  }

  private void openSignInFragment() {
    if (getActivity() != null) {
      SignInFragment signInFragment = SignInFragment.getInstance();
      // replace without addToBackStack, so Back does not return to this sign-up fragment.
      getActivity().getSupportFragmentManager().beginTransaction()
          .replace(R.id.container, signInFragment, "SignInFragment")
          .commit();
    }
  }

  /**
   * Only the terms checkbox registers this listener, so every call reflects that box.
   */
  @Override public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
    isPrivacyPolicyChecked = isChecked;
  }

  @Override public void onSignUpSuccess(SignInAndUp signInAndUp) {
    // The OTP is stored only when present. With a null OTP, any earlier temporary OTP stays in
    // preferences.
    if (signInAndUp.getOtp() != null){
      getPrefrenceManager().setTempOTP(signInAndUp.getOtp());
    }
    getPrefrenceManager().setTempUserId(signInAndUp.getId());
    getPrefrenceManager().setTempUsername(signInAndUp.getName());
    // Clearing fields unchecks the terms box, which resets isPrivacyPolicyChecked through the
    // listener. The radio selection stays, so isUsingEmail still selects the branch below.
    clearFields();

    if (getActivity() != null) {
      // Unlike the temporary values above, the permanent user id is saved only while the fragment
      // has an activity.
      getPrefrenceManager().setUserId(signInAndUp.getId());

      if (isUsingEmail) {
        // The address in the message comes from the sign-in manager's current user, not from the
        // signInAndUp response.
        DialogUtils.getInstance().showDialog(getActivity(), "Signup", "We have sent account activation email to registered email id : " + Model.getInstance().getSignInManager().getUser().getEmail() + ".", "OK", "", new DialogUtils.DialogListener() {
          @Override public void onPositive() {
            // Assumes the host is SignUpActivity. OK either continues the pending join or closes
            // the screen.
            if (((SignUpActivity) getActivity()).shouldJoinAfterSignIn()) {
              ((SignUpActivity) getActivity()).joinAfterSignIn();
            } else {
              getActivity().finish();
            }
          }

          @Override public void onNegative() {

          }
        });
      } else {
        // The phone path skips the dialog: it opens verification and finishes the host at once.
        startActivity(new Intent(getActivity(), VerificationActivity.class));
        getActivity().finish();
      }
    }
  }

  private void clearFields() {
    edtName.setText("");
    edtEmail.setText("");
    edtNumber.setText("");
    edtPassword.setText("");
    edtConfirmPassword.setText("");
    cbPrivacyPolicy.setChecked(false);
  }
}
