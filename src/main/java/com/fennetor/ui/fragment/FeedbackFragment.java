/*
 * Lets the user type a feedback title and text and send them, together with the user and login ids
 * from preferences, through the presenter. The presenter reports back through onValidationFailed
 * with a string resource or through onFeedbackSubmitted with the outcome. The edit fields are
 * found in onViewCreated, so sending works only after that.
 */
package com.fennetor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.fennetor.ui.mvp.FeedbackPresenter;
import com.fennetor.ui.mvp.FeedbackView;
import com.eventraft.R;

public class FeedbackFragment extends BaseFragment implements FeedbackView {

    public static final String TAG = "FeedbackFragment";
    private EditText edtTitle, edtFeedback;
    private FeedbackPresenter mPresenter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The presenter is attached before the view exists, so it is ready before any menu action
        // can call sendFeedback.
        mPresenter = new FeedbackPresenter();
        mPresenter.onAttach(this);

        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.fragment_feedback, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        edtTitle = view.findViewById(R.id.edtTitle);
        edtFeedback = view.findViewById(R.id.edtFeedback);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_feedback, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionSendFeedback) {
            sendFeedback();
            return true;
        }
        // Any other item is left unhandled, so the host can process it.
        return false;
    }

    private void sendFeedback() {
        // Both fields are passed exactly as typed and are not checked here; empty text still
        // reaches the presenter.
        int userId = getPrefrenceManager().getUserId();
        int loginId = getPrefrenceManager().getLoginID();
        String title = edtTitle.getText().toString();
        String feedback = edtFeedback.getText().toString();
        mPresenter.sendFeedback(userId, loginId, title, feedback);
    }

    @Override
    public void onValidationFailed(int errorMessage) {
        // errorMessage is a string resource id that is passed unchanged to showMessage.
        showMessage(errorMessage);
    }

    @Override
    public void onFeedbackSubmitted(boolean isSubmitted) {
        // A failed send keeps the typed fields, so the user can send them again.
        if (!isSubmitted) {
            onError(R.string.something_wrong);
            return;
        }
        showMessage(getString(R.string.feedback_success));
        // The fields are cleared after the message is shown.
        edtTitle.setText("");
        edtFeedback.setText("");
    }
}
