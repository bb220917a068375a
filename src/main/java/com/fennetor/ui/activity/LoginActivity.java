package com.fennetor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;

import com.eventraft.R;
import com.fennetor.ui.mvp.JoinWithCodePresenter;
import com.fennetor.ui.mvp.JoinWithCodeView;

/**
 * Event login by code: a valid code logs into its event and starts the splash again; a link
 * opens the events outside an event (search, sign up, sign in).
 */
public class LoginActivity extends WithoutAestheticBaseActivity implements JoinWithCodeView {

    private JoinWithCodePresenter mPresenter;

    public static void startThisActivity(Activity activity) {
        activity.startActivity(new Intent(activity, LoginActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setTitle(R.string.login_title);

        final EditText edtEventCode = (EditText) findViewById(R.id.edtEventCode);
        mPresenter = new JoinWithCodePresenter();
        mPresenter.onAttach(this);
        findViewById(R.id.btnJoin).setOnClickListener(
                v -> mPresenter.validateFields(edtEventCode.getText().toString().trim()));
        findViewById(R.id.txtSearchEvents).setOnClickListener(
                v -> startActivity(new Intent(this, SearchConferencesActivity.class)));
    }

    @Override
    protected void onDestroy() {
        mPresenter.onDetach();
        super.onDestroy();
    }

    @Override
    public void onAssetFetched() {
        Intent intent = new Intent(this, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
