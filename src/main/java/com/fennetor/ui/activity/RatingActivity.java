/*
 * Lets the user rate a session with stars, a text review and an anonymity switch, and sends the
 * result back to the caller. On creation it asks the presenter for the user's existing rating for
 * the session and fills the form when that arrives. Submitting checks connectivity, then passes
 * the rounded star value and form fields to the presenter. When the presenter reports success, the
 * new total and average ratings are returned with RESULT_OK and the screen closes.
 */
package com.fennetor.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

import com.fennetor.model.data.CommonHandler;
import com.fennetor.ui.mvp.RatingPresenter;
import com.fennetor.ui.mvp.RatingView;
import com.fennetor.utils.DialogUtils;
import com.eventraft.R;
import com.willy.ratingbar.ScaleRatingBar;

public class RatingActivity extends BaseActivity implements RatingView {

    public static final String TAG = "RatingActivity";
    private RatingPresenter mPresenter;

    private EditText edtReview;
    private ScaleRatingBar rateReview;
    private Button btnSubmitReview;
    private Switch swtAnonymous;
    private int mSessionID;
    private Toolbar mToolbar;

    /**
     * Launches for a result with request code 2586; the caller gets extra_total_rate and
     * extra_avg_rate in onActivityResult after a successful submit.
     */
    public static void startActivity(Activity activity, long mSessionID) {
        Intent intent = new Intent(activity, RatingActivity.class);
        intent.putExtra("extra_session_id", mSessionID);
        activity.startActivityForResult(intent, 2586);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rating);

        if (getIntent().hasExtra("extra_session_id")) {
            // The long extra goes through Math.round, which takes it as a float and returns an
            // int; without the extra the id stays 0.
            mSessionID = Math.round(getIntent().getLongExtra("extra_session_id", 0));
        }

        mPresenter = new RatingPresenter();
        mPresenter.onAttach(this);

        int mUserID = getPreferenceManager().getUserId();
        // Asks the presenter for any earlier rating by this user for this session; the reply comes
        // back through onUserRatingAvailable.
        mPresenter.getRating(mUserID, mSessionID);

        initView();

        checkNetworkConnectivity();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPresenter.onDetach();
    }

    /**
     * With no connection, shows a dialog whose Retry runs this check again and whose Cancel closes
     * the screen; with a connection it does nothing.
     */
    private void checkNetworkConnectivity() {
        if (!isNetworkAvailable()) {
            DialogUtils.getInstance().showDialog(this, "No Internet"
                    , "The features in this area require internet connectivity. Please connect your device to the internet and try again."
                    , "Retry", "Cancel"
                    , new DialogUtils.DialogListener() {
                        @Override
                        public void onPositive() {
                            checkNetworkConnectivity();
                        }

                        @Override
                        public void onNegative() {
                            finish();
                        }
                    });
        }
    }

    private void initView() {
        edtReview = (EditText) findViewById(R.id.edtRating);
        rateReview = (ScaleRatingBar) findViewById(R.id.rateReview);
        btnSubmitReview = (Button) findViewById(R.id.btnSubmitReview);
        swtAnonymous = (Switch) findViewById(R.id.swtAnonymous);
        mToolbar = (Toolbar) findViewById(R.id.feedback_toolbar);

        mToolbar.setVisibility(View.VISIBLE);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getString(R.string.toolbar_rating_title));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        btnSubmitReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                submitRatings();
            }
        });
    }

    private void submitRatings() {

        // Same offline dialog as on creation, but Retry tries the submit again instead of only
        // checking the connection.
        if (!isNetworkAvailable()) {
            DialogUtils.getInstance().showDialog(this, "No Internet"
                    , "The features require internet connectivity. Please connect your device to the internet and try again."
                    , "Retry", "Cancel"
                    , new DialogUtils.DialogListener() {
                        @Override
                        public void onPositive() {
                            submitRatings();
                        }

                        @Override
                        public void onNegative() {
                            finish();
                        }
                    });
        } else {
            submitRating();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    private void submitRating() {
        int userId = getPreferenceManager().getUserId();
        // The bar's float value is rounded to the nearest whole number, e.g. 3.5 becomes 4 and 2.4
        // becomes 2.
        int rate = Math.round(rateReview.getRating());
        String review = edtReview.getText().toString();
        boolean isAnonymously = swtAnonymous.isChecked();
        mPresenter.updateRating(userId, mSessionID, rate, review, isAnonymously);
    }

    @Override
    public void onRatingSubmitted(CommonHandler bean) {
        Intent intent = new Intent();
        // The response's data object must hold totalRating and avgRating; these become the result
        // extras read by the caller.
        intent.putExtra("extra_total_rate", bean.getData().get("totalRating").getAsInt());
        intent.putExtra("extra_avg_rate", bean.getData().get("avgRating").getAsFloat());
        setResult(Activity.RESULT_OK, intent);
        showMessage(getString(R.string.rating_success));
        finish();
    }

    @Override
    public void onUserRatingAvailable(CommonHandler bean) {
        int rate = bean.getData().get("rate").getAsInt();
        String comment = bean.getData().get("review").getAsString();
        // The switch is checked when the server's anonymously value is 0 and cleared for any other
        // value, e.g. 1.
        boolean anonymous = bean.getData().get("anonymously").getAsInt() == 0;
        rateReview.setRating(rate);
        edtReview.setText(comment);
        swtAnonymous.setChecked(anonymous);
    }
}
