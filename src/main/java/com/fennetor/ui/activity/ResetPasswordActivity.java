/*
 * Lets the logged-in user change the account password from three text fields. Tapping the button
 * checks connectivity and the stored user id, then hands the id and the three strings to the
 * presenter. When the presenter reports success the fields are cleared and a message is shown.
 */
package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.fennetor.ui.mvp.ResetPasswordPresenter;
import com.fennetor.ui.mvp.ResetPasswordPresenterImpl;
import com.fennetor.ui.mvp.ResetPasswordView;
import com.eventraft.R;

/**
 * The activity is itself the button's click listener, set in bindViews.
 */
public class ResetPasswordActivity extends WithoutAestheticBaseActivity implements ResetPasswordView, View.OnClickListener {
    private EditText edtCurrentPassword;
    private EditText edtNewPassword;
    private EditText edtRepeatNewPassword;

    private ResetPasswordPresenterImpl mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password);

        mPresenter = new ResetPasswordPresenter();
        mPresenter.onAttach(this);

        bindViews();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Change Password");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    private void bindViews() {
        edtCurrentPassword = (EditText) findViewById(R.id.edtCurrentPassword);
        edtNewPassword = (EditText) findViewById(R.id.edtNewPassword);
        edtRepeatNewPassword = (EditText) findViewById(R.id.edtComment);
        Button btnChangePassword = (Button) findViewById(R.id.btnChangePassword);

        // Only the button is wired here; the three text fields are read when it is clicked.
        btnChangePassword.setOnClickListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Guarded so a failed onCreate, before the presenter exists, does not fail here.
        if (mPresenter != null)
            mPresenter.onDetach();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPasswordChanged() {
        showMessage(R.string.your_pass_has_been_changed_successfully);
        // Fields are emptied only on success, so a failed attempt leaves the typed values in
        // place.
        clearFields();
    }

    private void clearFields() {
        edtCurrentPassword.setText("");
        edtNewPassword.setText("");
        edtRepeatNewPassword.setText("");
    }

    @Override
    public void onClick(View view) {
        // Offline, the attempt stops here with a message and the presenter is never called.
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        int id = getPrefrenceManager().getUserId();
        // Only a positive stored id is sent; 0 or below is reported as an error, with no request
        // made.
        if (id > 0) {
            // The three strings are passed as typed, empty ones included; no checks on them are
            // made in this class.
            mPresenter.resetPassword(id, edtCurrentPassword.getText().toString()
                    , edtNewPassword.getText().toString()
                    , edtRepeatNewPassword.getText().toString());
        } else {
            onError(R.string.something_wrong);
        }
    }
}
