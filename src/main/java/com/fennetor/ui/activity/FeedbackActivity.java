/*
 * Shows a feedback form with title and body fields under a toolbar that serves as the action bar
 * and has an up button. Choosing the send menu item reads both fields and the stored user and
 * login ids and passes them to a presenter, which onCreate attaches to this activity. Results come
 * back through the two view callbacks: a code is shown as a message, and a successful submit shows
 * a confirmation and closes the screen.
 */
package com.fennetor.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.fennetor.ui.mvp.FeedbackPresenter;
import com.fennetor.ui.mvp.FeedbackView;
import com.eventraft.R;

public class FeedbackActivity extends BaseActivity implements FeedbackView {

    public static final String TAG = "FeedbackFragment";
    private EditText edtTitle, edtFeedback;
    private Toolbar mToolbar;

    private FeedbackPresenter mPresenter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_feedback);
        mPresenter = new FeedbackPresenter();
        mPresenter.onAttach(this);

        initView();
    }

    private void initView() {
        edtTitle = (EditText) findViewById(R.id.edtTitle);
        edtFeedback = (EditText) findViewById(R.id.edtFeedback);
        mToolbar = (Toolbar) findViewById(R.id.feedback_toolbar);

        mToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        // The check skips the title and up arrow if no action bar is available.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.menu_feedback_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_feedback, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home id is the up arrow enabled in initView; either branch still falls through to
        // the superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        else if (item.getItemId() == R.id.actionSendFeedback)
            sendFeedback();
        return super.onOptionsItemSelected(item);
    }

    private void sendFeedback() {
        // Text is sent exactly as typed, and an empty field gives an empty string, not null.
        String title = edtTitle.getText().toString();
        String feedback = edtFeedback.getText().toString();
        // Both ids are read from preferences at each send.
        int userId = getPreferenceManager().getUserId();
        int loginId = getPreferenceManager().getLoginID();
        mPresenter.sendFeedback(userId, loginId, title, feedback);
    }

    @Override
    public void onValidationFailed(int code) {
        showMessage(code);
    }

    @Override
    public void onFeedbackSubmitted(boolean success) {
        // A failed send keeps the screen and what was typed, so the user can send it again.
        if (!success) {
            onError(R.string.something_wrong);
            return;
        }
        showMessage(getString(R.string.feedback_success));
        // The screen closes only after the confirmation has been shown.
        finish();
    }
}
