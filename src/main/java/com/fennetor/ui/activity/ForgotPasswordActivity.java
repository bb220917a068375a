package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.eventraft.R;

/**
 * The last step of a forgotten password: hosts the fragment that sets the new password, opened
 * once the code sent to the user has been checked.
 */
public class ForgotPasswordActivity extends WithoutAestheticBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, VerificationForForgotPasswordActivity.getInstance())
                    .commit();
        }
    }
}
