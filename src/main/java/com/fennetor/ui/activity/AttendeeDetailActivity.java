/*
 * Shows one attendee's profile, taking the attendee from the intent that started the activity.
 * onCreate binds the views first, then fills the name, job line, avatar, social icons and bio from
 * the attendee only when the extra is present, because each fill helper reads mAttendee without a
 * null check. Taps on the icons build links from the stored values and hand them to other apps
 * through intents. Chat opens a separate activity only when the model facade is not busy.
 */
package com.fennetor.ui.activity;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.aesthetic.Aesthetic;
import com.fennetor.model.Model;
import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.utils.ArrayUtils;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.StringUtils;
import com.fennetor.utils.WebviewUtils;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.IImageLoader;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;

/**
 * Registers itself as the click listener for the social icons and the chat text in bindViews, so
 * every tap goes through the one onClick switch.
 */
public class AttendeeDetailActivity extends BaseActivity implements View.OnClickListener {

    public static final String EXTRA_ATTENDEE_DATA = "EXTRA_ATTENDEE_DATA";
    public static final String EXTRA_ATTENDEE_ID = "EXTRA_ATTENDEE_ID";

    private Toolbar mToolbar;
    private TextView txtName;
    private TextView txtProfession;
    private ImageView ivHeader;
    private TextView txtChat;
    private ImageView ivFacebook;
    private ImageView ivLinkedIn;
    private ImageView ivTwitter;
    private ImageView ivBlogger;
    private ImageView ivMail;
    private WebView webView;
    private FrameLayout mPlaceHolder;
    private AvatarView ivUserProfile;
    private View ivUserPoster;

    /**
     * These defaults stay in place when the intent lacks the extras; mAttendee stays null and the
     * profile fields keep their layout text.
     */
    private long mAttendeeId = -1;
    private String mAttendeeName = "";
    private Attendee mAttendee = null;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attendee_detail);
        // Must run before anything below, since the fill helpers and the color step use the bound
        // view fields.
        bindViews();

        // Read with getIntExtra, so the value is -1 unless the intent holds an int under this key.
        mAttendeeId = getIntent().getIntExtra(EXTRA_ATTENDEE_ID, -1);
        mAttendee = getIntent().getParcelableExtra(EXTRA_ATTENDEE_DATA);

        if(mAttendee!=null ) {
            // String.format renders a null name as the text "null", while an attendee of "Ann"
            // gives "Ann".
            mAttendeeName = String.format("%s", mAttendee.getName());
        }

        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Attendee Detail");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        if(mAttendee!=null ){
            String position = StringUtils.toCamelCase(MyTextUtils.correctMyString(mAttendee.getProfessionalTitle(),""));
            String company = StringUtils.toCamelCase(MyTextUtils.correctMyString(mAttendee.getCompany(),""));
            String fullname = StringUtils.toCamelCase(MyTextUtils.correctMyString(mAttendee.getName(),""));

            // With both parts set this gives "Manager - Acme"; with only one set, that one alone;
            // with neither, the view keeps its layout text.
            if (!position.isEmpty() && !company.isEmpty())
                txtProfession.setText(position + " - " + company);
            else if (position.isEmpty() && !company.isEmpty())
                txtProfession.setText(company);
            else if(!position.isEmpty())
                txtProfession.setText(position);

            txtName.setText(fullname);

            loadProfileImage();
            fillSocialNetworks();
            fillSpeakerDescription();
        }

        try{
            // blockingFirst waits for the theme's first primary color emission. toHexString of
            // 0xFF3F51B5 gives "ff3f51b5", and substring(2) drops the alpha pair to leave
            // "#3f51b5". toHexString drops leading zeros, so an alpha below 0x10 leaves fewer
            // digits; any parse failure lands in the catch and the poster keeps its layout
            // background.
            String colorHex = "#" + Integer.toHexString(Aesthetic.get().colorPrimary().blockingFirst()).substring(2);
            ivUserPoster.setBackgroundColor(Color.parseColor(colorHex));
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    /**
     * Any exception from the loader or preferences is caught here, so a failed avatar never stops
     * the rest of onCreate.
     */
    private void loadProfileImage() {
        try {
            // A null image name becomes "", so the URL then ends at the "profile_pic/" folder.
            String fileName = "";
            if(mAttendee.getProfileImage() != null)
                fileName = mAttendee.getProfileImage();

            IImageLoader mPicassoLoader = new PicassoLoader();
            String currPrimaryColor = getPreferenceManager().getCurrPrimaryColor();
            // The attendee name, or "#" in its place, and a color are passed next to the URL. The
            // color is the stored primary color or "#0078FF" when none is saved.
            mPicassoLoader.loadImage(ivUserProfile, getString(R.string.cdn_url) + "profile_pic/" + fileName,MyTextUtils.correctMyString(mAttendee.getName(),"#"),currPrimaryColor ==null?"#0078FF":currPrimaryColor);
        }catch (Exception exception){
            exception.printStackTrace();
        }
    }

    private void fillSpeakerDescription() {

        // An empty or null bio skips the WebView and shows the placeholder instead.
        if (!TextUtils.isEmpty(mAttendee.getBio())) {
            String summary = WebviewUtils.getHtml(this, mAttendee.getBio());
            webView.setVisibility(View.VISIBLE);
            webView.setHorizontalScrollBarEnabled(false);
            webView.setBackgroundColor(Color.TRANSPARENT);
            // The asset base URL lets relative references inside the generated HTML resolve to
            // files bundled in the app's assets.
            webView.loadDataWithBaseURL("file:///android_asset/", summary,
                    "text/html", "UTF-8", null);

            //links are handed to WebviewUtils.openUrl instead of being loaded in the webview
            webView.setWebViewClient(new WebViewClient() {
                @SuppressWarnings("deprecation")
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // This String overload hands links out only below Lollipop; returning false
                    // lets the WebView load the link itself.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        return false;
                    }

                    WebviewUtils.openUrl(AttendeeDetailActivity.this, url);
                    return true;
                }

                @TargetApi(Build.VERSION_CODES.LOLLIPOP)
                @Override
                public boolean shouldOverrideUrlLoading(WebView view,
                                                        WebResourceRequest request) {
                    // The request-based overload does the handing out on Lollipop and later, so
                    // the two overloads split the work by version.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        return false;
                    }

                    WebviewUtils.openUrl(AttendeeDetailActivity.this, request.getUrl().toString());
                    return true;
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                }
            });

        } else {
            // The placeholder starts hidden from bindViews; this branch is the only place it is
            // made visible.
            webView.setVisibility(View.GONE);
            mPlaceHolder.setVisibility(View.VISIBLE);
        }

    }

    private void bindViews() {

        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        txtName = (TextView) findViewById(R.id.tvName);
        ivHeader = (ImageView) findViewById(R.id.ivHeader);
        txtProfession = (TextView) findViewById(R.id.txtPositionCompany);
        ivUserProfile = (AvatarView) findViewById(R.id.ivUserProfile);
        ivUserPoster = findViewById(R.id.ivUserPoster);
        txtChat = (TextView) findViewById(R.id.tvChat);
        ivFacebook = (ImageView) findViewById(R.id.ivFacebook);
        ivLinkedIn = (ImageView) findViewById(R.id.ivLinkedIn);
        ivTwitter = (ImageView) findViewById(R.id.ivTwitter);
        ivBlogger = (ImageView) findViewById(R.id.ivBlog);
        ivMail = (ImageView) findViewById(R.id.ivMail);

        ivFacebook.setOnClickListener(this);
        ivLinkedIn.setOnClickListener(this);
        ivBlogger.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        txtChat.setOnClickListener(this);
        ivMail.setOnClickListener(this);

        webView = (WebView) findViewById(R.id.webView);
        mPlaceHolder = (FrameLayout) findViewById(R.id.layout_placeholder);
        // Hidden by default so that fillSpeakerDescription alone decides whether it shows.
        mPlaceHolder.setVisibility(View.GONE);
    }

    /**
     * Icons with no value are dimmed to half opacity but still get clicks; onClick repeats the
     * emptiness check, so tapping a dimmed icon does nothing.
     */
    private void fillSocialNetworks() {

        if (TextUtils.isEmpty(mAttendee.getFacebookLink()))
            ivFacebook.setAlpha(0.5f);
        else
            ivFacebook.setAlpha(1f);

        if (TextUtils.isEmpty(mAttendee.getTwitter()))
            ivTwitter.setAlpha(0.5f);
        else
            ivTwitter.setAlpha(1f);

        if (TextUtils.isEmpty(mAttendee.getLinkedin()))
            ivLinkedIn.setAlpha(0.5f);
        else
            ivLinkedIn.setAlpha(1f);

        if (TextUtils.isEmpty(mAttendee.getWebsite()))
            ivBlogger.setAlpha(0.5f);
        else
            ivBlogger.setAlpha(1f);

        if (TextUtils.isEmpty(mAttendee.getEmail()))
            ivMail.setAlpha(0.5f);
        else
            ivMail.setAlpha(1f);

        // For login IDs that ArrayUtils treats as a custom event, the mail icon is removed
        // entirely, whatever the email value.
        if(ArrayUtils.isCustomEvent(getPreferenceManager().getLoginID())){
            ivMail.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.tvChat:
                startChat();
                break;
            case R.id.ivFacebook:
                if (mAttendee != null &&
                        mAttendee.getFacebookLink() != null && !mAttendee.getFacebookLink().isEmpty())
                    openBrowser(!mAttendee.getFacebookLink().contains("https://www.facebook.com/") ?
                            "https://www.facebook.com/" + mAttendee.getFacebookLink() : mAttendee.getFacebookLink());
                break;
            case R.id.ivBlog:
                if (mAttendee != null &&
                        mAttendee.getWebsite() != null && !mAttendee.getWebsite().isEmpty())
                    openBrowser(!mAttendee.getWebsite().startsWith("http://") && !mAttendee.getWebsite().startsWith("https://") ?
                            "https://" + mAttendee.getWebsite() : mAttendee.getWebsite());
                break;
            case R.id.ivTwitter:
                if (mAttendee != null &&
                        mAttendee.getTwitter() != null && !mAttendee.getTwitter().isEmpty())
                    openBrowser(!mAttendee.getTwitter().contains("https://twitter.com/") ?
                            "https://twitter.com/" + mAttendee.getTwitter() : mAttendee.getTwitter());

                break;
            case R.id.ivLinkedIn:
                // Prefixes the regional LinkedIn profile path unless the stored value already
                // contains it.
                if (mAttendee != null &&
                        mAttendee.getLinkedin() != null && !mAttendee.getLinkedin().isEmpty())
                    openBrowser(!mAttendee.getLinkedin().contains("https://in.linkedin.com/in/") ?
                            "https://in.linkedin.com/in/" + mAttendee.getLinkedin() : mAttendee.getLinkedin());
                break;
            case R.id.ivMail:
                // ACTION_SENDTO with a mailto URI asks for an app that handles mailto links,
                // addressed to the attendee. When none is installed, startActivity throws
                // ActivityNotFoundException and a toast is shown instead.
                if (mAttendee != null && mAttendee.getEmail() != null && !mAttendee.getEmail().isEmpty()) {
                    String mailUrl = String.format("mailto:%s", mAttendee.getEmail());
                    Intent mailIntent = new Intent(Intent.ACTION_SENDTO);
                    mailIntent.setData(Uri.parse(mailUrl));
                    try {
                        startActivity(mailIntent);
                    } catch (ActivityNotFoundException e) {
                        Toast.makeText(AttendeeDetailActivity.this, R.string.text_no_email_cient_found, Toast.LENGTH_SHORT).show();
                    }
                }
                break;


        }
    }


    /**
     * Any failure to start the viewing activity, including no app for the URL, is turned into a
     * short toast rather than a crash.
     */
    private void openBrowser(String url) {
        if (!url.equals("") && !url.isEmpty()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(this, getString(R.string.no_apps_can_perform_this_action), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar up arrow closes this screen and returns to whatever activity launched
            // it.
            case android.R.id.home:
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * While the facade reports a transaction in progress, the user only gets a toast and chat does
     * not open; tapping again later retries.
     */
    public void startChat(){
        if(Model.getInstance().getFacade().inTransaction())
            Toast.makeText(this, "Updating User Data",Toast.LENGTH_SHORT).show();
        else
            ChatActivity.startActivity(this);
    }


}
