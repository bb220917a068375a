/*
 * Shows the signed-in user's profile: name, contact cards, social links and email verification
 * state. The database facade's transaction listener and onResume both call loadUserData, which
 * hides the progress spinner, reads the user from the sign-in manager and fills every view. While
 * a transaction is open the profile is hidden and isDataLoaded is false, which also blocks the
 * edit menu action. The profile picture comes from a cached file when one exists; otherwise it is
 * downloaded on an IO thread and shown on the main thread.
 */
package com.fennetor.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.afollestad.aesthetic.Aesthetic;
import com.fennetor.model.Model;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.model.database.DatabaseFacade;
import com.fennetor.utils.AWSDownloadUtil;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.IImageLoader;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

/**
 * User profile activity to show data
 */
public class UserProfileActivity extends BaseActivity implements View.OnClickListener {

    private View ivUserPoster;
    private AvatarView ivUserProfile;
    private TextView txtUserName;
    private TextView txtProfession;
    private TextView txtEmail;
    private TextView txtNumber;
    private TextView txtLocation;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivBlogger;
    private ImageView ivMail;
    private ImageView ivLinkedIn;
    private CardView llEmail;
    private CardView llNumber;
    private CardView llLocation;
    private CardView llWebsite;
    private CardView llBio;
    private SignInAndUp mUser;
    private Toolbar mToolbar;
    private ProgressBar progressProfile;
    private ConstraintLayout clProfile;
    /**
     * Set true only after loadUserData has run and false while a database transaction is open;
     * onOptionsItemSelected opens the edit screen only while it is true.
     */
    private boolean isDataLoaded;
    /**
     * Replaced with a fresh loader on every onResume, so loadProfileImage always uses the instance
     * created for the current resume.
     */
    private IImageLoader imageLoader = new PicassoLoader();
    private View groupVerification;
    private ImageView ivPending;
    private TextView txtResendVerification, txtEmailPending;
    private TextView txtWebsite;
    private TextView txtBio;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_profile);
        // Must run before setSupportActionBar and before the listener below, since both read
        // fields that bindViews assigns.
        bindViews();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        try {
            // Keeps the primary color's RGB digits and puts 0D in front in place of its alpha
            // byte. For example, 0xFF0078FF gives "ff0078ff", substring(2) gives "0078ff", and the
            // result is "#0D0078ff", a faint tint for the poster background.
            String hsbCode2 = ("#0D" + Integer.toHexString(Aesthetic.get().colorPrimary().blockingFirst()).substring(2));

            ivUserPoster.setBackgroundColor(Color.parseColor(hsbCode2));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The callback may arrive off the main thread, so both branches post their view changes
        // through runOnUiThread. The end of a transaction reloads the profile; the start of one
        // hides it behind the progress bar.
        Model.getInstance().getFacade().setTransListener(new DatabaseFacade.TransListener() {
            @Override
            public void onTransactionStatusChange(boolean inTransaction) {
                if (!inTransaction) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loadUserData();
                            isDataLoaded = true;
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            isDataLoaded = false;
                            clProfile.setVisibility(View.GONE);
                            progressProfile.setVisibility(View.VISIBLE);
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        imageLoader = new PicassoLoader();
        // During an open transaction nothing is loaded here; the transaction listener loads the
        // data once the transaction ends.
        if (!Model.getInstance().getFacade().inTransaction()) {
            loadUserData();
            isDataLoaded = true;
        }

    }

    /**
     * Must run on the main thread because it changes views. Each field goes through
     * MyTextUtils.correctMyString with a label as default, and a card is hidden when the returned
     * text is empty. Nothing is filled when the sign-in manager has no user.
     */
    private void loadUserData() {
        progressProfile.setVisibility(View.GONE);
        clProfile.setVisibility(View.VISIBLE);
        mUser = Model.getInstance().getSignInManager().getUser();

        if (mUser != null) {
            // Draws the fallback avatar from the name and color first, so something shows while
            // the cached file or download is resolved.
            loadProfileImage("");
            // The cached file lives under the cache directory, keyed by user id. For example, id
            // 42 maps to <cache>/profilepic/profile_pic/42_.jpg.
            String filePath = getCacheDir() + "/profilepic/profile_pic/" + mUser.getId() + "_.jpg";
            File file = new File(filePath);
            if (file.exists()) {
                loadProfileImage(filePath);
            } else {
                if (!mUser.getProfileImage().isEmpty()) {
                    // The download key is "profile_pic/" followed by the stored image name. When
                    // that key comes back empty, downloadAndLoadProfileImage shows the fallback
                    // avatar instead.
                    downloadAndLoadProfileImage(MyTextUtils.correctMyString("profile_pic/" + mUser.getProfileImage(), ""));
                }
            }

            //Set Name
            txtUserName.setText(MyTextUtils.correctMyString(mUser.getName(), "", txtUserName, this));
            txtUserName.setTextColor(Color.WHITE);
            //set profession
            String mString = MyTextUtils.correctMyString(mUser.getProfessionalTitle(), "Position", txtProfession, this);
            txtProfession.setText(mString);
            txtProfession.setTextColor(Color.WHITE);

            if (mString.isEmpty()) {
                txtProfession.setVisibility(View.GONE);
            }

            //Set Email
            String emailText = MyTextUtils.correctMyString(mUser.getEmail(), "Email", txtEmail, this);
            txtEmail.setText(emailText);
            if (emailText.isEmpty()) {
                llEmail.setVisibility(View.GONE);
            }

            // The verification row is hidden only when the returned text equals the "Email" label,
            // with case ignored. Any real address keeps the row visible.
            if (emailText.equalsIgnoreCase("Email")) {
                groupVerification.setVisibility(View.GONE);
            } else {
                groupVerification.setVisibility(View.VISIBLE);
            }

            //Set Number
            String numberText = MyTextUtils.correctMyString(mUser.getMobileNo(), "Number", txtNumber, this);
            txtNumber.setText(numberText);
            if (numberText.isEmpty()) {
                llNumber.setVisibility(View.GONE);
            }

            //Set Location
            String locationText = MyTextUtils.correctMyString(mUser.getLocation(), "Location", txtLocation, this);
            txtLocation.setText(locationText);
            if (locationText.isEmpty()) {
                llLocation.setVisibility(View.GONE);
            }

            //Set Website
            String websiteText = MyTextUtils.correctMyString(mUser.getWebsite(), "Website", txtWebsite, this);
            txtWebsite.setText(websiteText);
            if (websiteText.isEmpty()) {
                llWebsite.setVisibility(View.GONE);
            }

            //Set Bio
            String bioText = MyTextUtils.correctMyString(mUser.getBio(), "Bio", txtBio, this);
            txtBio.setText(bioText);
            if (bioText.isEmpty()) {
                llBio.setVisibility(View.GONE);
            }

            // Only the value 1 counts as verified. Any other value shows the pending icon, the
            // pending text and the resend link.
            if(mUser.getEmailVerify() == 1) {
                ivPending.setVisibility(View.GONE);
                txtEmailPending.setVisibility(View.GONE);
                txtResendVerification.setVisibility(View.GONE);
            } else {
                ivPending.setVisibility(View.VISIBLE);
                txtEmailPending.setVisibility(View.VISIBLE);
                txtResendVerification.setVisibility(View.VISIBLE);
            }
            fillSocialNetworks();
        }
    }

    /**
     * Dims the Facebook, Twitter and LinkedIn icons to half opacity when the user has no value for
     * them. Blog and mail icons are left unchanged.
     */
    private void fillSocialNetworks() {
        if (TextUtils.isEmpty(mUser.getFacebookLink()))
            ivFacebook.setAlpha(0.5f);
        else
            ivFacebook.setAlpha(1.0f);
        if (TextUtils.isEmpty(mUser.getTwitter()))
            ivTwitter.setAlpha(0.5f);
        else
            ivTwitter.setAlpha(1.0f);
        if (TextUtils.isEmpty(mUser.getLinkedin()))
            ivLinkedIn.setAlpha(0.5f);
        else
            ivLinkedIn.setAlpha(1.0f);
    }

    private void downloadAndLoadProfileImage(final String imgUrl) {
        if (imgUrl == null || imgUrl.isEmpty()) {
            loadProfileImage("");
            return;
        }
        // The subscription is added to the activity's disposable container. The download runs on
        // the IO scheduler and the result is delivered on the main thread, where loadProfileImage
        // touches views. Any error falls back to the empty path, which gives the fallback avatar.
        getDisposable().add(AWSDownloadUtil.create(this, imgUrl)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        loadProfileImage(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        loadProfileImage("");
                    }
                })
        );
    }

    private void loadProfileImage(String imgUrl) {
        try {

            // The avatar's background color comes from the stored primary color, with #0078FF used
            // when none is stored or the stored value is empty.
            String confColor = getPreferenceManager().getCurrPrimaryColor();

            if (confColor == null || confColor.isEmpty()) {
                confColor = "#0078FF";
            }

            imageLoader.loadImage(ivUserProfile,
                    "file://" + imgUrl,
                    MyTextUtils.correctMyString(mUser.getName(), "#"),
                    confColor,
                    true);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void bindViews() {
        progressProfile = findViewById(R.id.progressProfile);
        clProfile = findViewById(R.id.clProfile);
        mToolbar = findViewById(R.id.toolbar);
        ivUserPoster = findViewById(R.id.ivUserPoster);
        ivUserProfile = findViewById(R.id.ivUserProfile);
        txtUserName = findViewById(R.id.txtUserName);
        txtProfession = findViewById(R.id.txtProfession);

        ivLinkedIn = findViewById(R.id.ivLinkedIn);
        ivFacebook = findViewById(R.id.ivFacebook);
        ivTwitter = findViewById(R.id.ivTwitter);
        ivBlogger = findViewById(R.id.ivBlog);
        ivMail = findViewById(R.id.ivMail);
        ivLinkedIn.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivBlogger.setOnClickListener(this);
        // The blog and mail icons get this listener too, but onClick has no case for them, so
        // their taps fall to the default branch.
        ivMail.setOnClickListener(this);


        llEmail = findViewById(R.id.llEmail);
        txtEmail = findViewById(R.id.txtEmail);

        groupVerification = findViewById(R.id.groupVerification);

        llNumber = findViewById(R.id.llNumber);
        txtNumber = findViewById(R.id.txtNumber);
        llLocation = findViewById(R.id.llLocation);
        txtLocation = findViewById(R.id.txtLocation);
        llWebsite = findViewById(R.id.llWebsite);
        txtWebsite = findViewById(R.id.txtWebsite);
        llBio = findViewById(R.id.llBio);
        txtBio = findViewById(R.id.txtBio);
        txtResendVerification = findViewById(R.id.txtResendVerification);
        txtEmailPending = findViewById(R.id.txtEmailPending);
        ivPending = findViewById(R.id.ivEmailPending);

        txtResendVerification.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivLinkedIn:
                if (mUser != null && mUser.getLinkedin() != null && !mUser.getLinkedin().isEmpty()) {
                    loadLink(mUser.getLinkedin().contains("https://in.linkedin.com/in/") ? mUser.getLinkedin() : "https://in.linkedin.com/in/" + mUser.getLinkedin());
                }
                break;
            case R.id.ivFacebook:
                if (mUser != null && mUser.getFacebookLink() != null && !mUser.getFacebookLink().isEmpty()) {
                    loadLink(mUser.getFacebookLink().contains("https://www.facebook.com/") ? mUser.getFacebookLink() : "https://www.facebook.com/" + mUser.getFacebookLink());
                }
                break;
            case R.id.ivTwitter:
                if (mUser != null && mUser.getTwitter() != null && !mUser.getTwitter().isEmpty()) {
                    loadLink(mUser.getTwitter().contains("https://twitter.com/") ? mUser.getTwitter() : "https://twitter.com/" + mUser.getTwitter());
                }
                break;
            case R.id.txtResendVerification:
                // The "PROFILE" extra makes VerificationActivity show Skip instead of Close and
                // simply finish after success instead of restarting the search screen.
                Intent mIntent = new Intent(this, VerificationActivity.class);
                mIntent.putExtra("PROFILE", "PROFILE");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    private void loadLink(String link) {
        if (link == null || link.isEmpty()) {
            showMessage("Link not available");
        } else {
            openWebPage(link);
        }
    }

    public void openWebPage(String url) {
        try {
            Uri webpage = Uri.parse(url);
            if (!url.startsWith("http://") && !url.startsWith("https://")) {
                webpage = Uri.parse("http://" + url);
            }

            Intent intent = new Intent(Intent.ACTION_VIEW, webpage);
            // The intent is started only if some installed app can handle it. Otherwise nothing
            // happens and no message is shown.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_user_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (menuItem.getItemId() == R.id.action_edit) {
            // Taps are ignored until the profile has been loaded. The edit screen is opened with
            // the is_with_theme flag set.
            if (isDataLoaded) {
                Intent intentEdit = new Intent(this, UpdateProfileActivity.class);
                intentEdit.putExtra("is_with_theme", true);
                startActivity(intentEdit);
            }
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
