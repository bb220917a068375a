/*
 * Collects a new password twice and passes both, together with the temporary user id from
 * preferences, to the presenter's validateFields. The presenter is created and attached to this
 * view in onViewCreated and detached in onDestroy. onPasswordChanged, part of ForgotPasswordView,
 * shows a confirmation and finishes the hosting activity.
 */
package com.fennetor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennetor.ui.mvp.ForgotPasswordPresenter;
import com.fennetor.ui.mvp.ForgotPasswordPresenterImpl;
import com.fennetor.ui.mvp.ForgotPasswordView;
import com.eventraft.R;

/**
 * Sets a new password for the user whose code was checked (the temporary user id), then goes back
 * to sign-in.
 */
public class ForgotPasswordFragment extends BaseFragment implements ForgotPasswordView, View.OnClickListener {

    private EditText edtPassword, edtConfirmPassword;
    /**
     * The presenter stays null until onViewCreated runs, which is why onDestroy checks it.
     */
    private ForgotPasswordPresenterImpl mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter = new ForgotPasswordPresenter();
        mPresenter.onAttach(this);
        edtPassword = view.findViewById(R.id.edtPassword);
        edtConfirmPassword = view.findViewById(R.id.edtConfirmPassword);
        view.findViewById(R.id.btnChangePassword).setOnClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onDestroy can run for a fragment whose view was never created. Without this check it
        // would throw NullPointerException.
        if (mPresenter != null) {
            mPresenter.onDetach();
        }
    }

    @Override
    public void onClick(View v) {
        // When there is no network nothing is sent, and the typed passwords stay in their fields.
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        mPresenter.validateFields(edtPassword.getText().toString(), edtConfirmPassword.getText().toString(),
                getPrefrenceManager().getTempUserId());
    }

    @Override
    public void onPasswordChanged() {
        showMessage(R.string.your_pass_has_been_changed_successfully);
        // getActivity() returns null once the fragment is detached. finish() closes the whole host
        // activity, not just this fragment.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
