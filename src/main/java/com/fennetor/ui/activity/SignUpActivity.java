/*
 * Puts SignUpFragment in the container under SignUpFragment.TAG, and only on a fresh start, so a
 * restored fragment is not replaced. Fragments call shouldJoinAfterSignIn to learn whether the
 * launching intent carried JOIN_AFTER_SIGN_UP as true. They call joinAfterSignIn to return
 * RESULT_OK with that same flag set and close this activity.
 */
package com.fennetor.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.fennetor.ui.fragment.SignUpFragment;
import com.eventraft.R;

/**
 * Hosts SignUpFragment and SignInFragment in R.id.container; they replace each other there. When
 * opened with JOIN_AFTER_SIGN_UP, a finished sign-in or sign-up hands that extra back to the caller.
 */
public class SignUpActivity extends WithoutAestheticBaseActivity {

    private static final String JOIN_AFTER_SIGN_UP = "JOIN_AFTER_SIGN_UP";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.container, SignUpFragment.getInstance(), SignUpFragment.TAG)
                    .commit();
        }
    }

    public boolean shouldJoinAfterSignIn() {
        // When the extra is missing this returns false.
        return getIntent().getBooleanExtra(JOIN_AFTER_SIGN_UP, false);
    }

    public void joinAfterSignIn() {
        // The result intent reuses the request key as its extra, so the caller reads the flag
        // under the same name it sent.
        setResult(RESULT_OK, new Intent().putExtra(JOIN_AFTER_SIGN_UP, true));
        finish();
    }
}
