/*
 * Shows and edits the signed-in user's profile: it fills the form from the user held by the
 * sign-in manager, checks edits and sends them to an UpdateProfilePresenter, and handles choosing,
 * showing and uploading a new avatar. The activity is the presenter's view, so results come back
 * through the UpdateProfileView callbacks. A picture upload takes two presenter calls:
 * uploadProfilePicture yields a URL in onProfilePicUploaded, which is then passed to
 * updateProfilePicture. After onDataUpdated the form and avatar are reloaded from the sign-in
 * manager, and the cached image is dropped so a fresh copy is downloaded.
 */
package com.fennetor.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.fennetor.model.Model;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.ui.dialog.CameraOptionBottomSheetDialog;
import com.fennetor.ui.mvp.UpdateProfilePresenter;
import com.fennetor.ui.mvp.UpdateProfilePresenterImpl;
import com.fennetor.ui.mvp.UpdateProfileView;
import com.fennetor.utils.AWSDownloadUtil;
import com.fennetor.utils.BitmapUtils;
import com.fennetor.utils.FileUtils;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;
import com.gun0912.tedpermission.TedPermissionResult;
import com.mlsdev.rximagepicker.RxImageConverters;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.tedpark.tedpermission.rx2.TedRx2Permission;

import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.UUID;

public class UpdateProfileActivity extends BaseActivity implements View.OnClickListener, UpdateProfileView {

    /**
     * Intent extra key read in onCreate; when true the activity uses the theme path of
     * BaseActivity and the avatar takes the saved primary colour.
     */
    public static final String IS_WITH_THEME = "is_with_theme";
    private Toolbar mToolbar;
    private AvatarView ivUserProfile;
    private View ivUserPoster;
    private EditText edtName, edtPosition, edtEmail, edtNumber, edtLocation, edtWebsite,
            edtBio, edtFacebook, edtTwitter, edtLinkedIn, edtCompany;
    private FloatingActionButton btnCamera;

    /**
     * Snapshot of the signed-in user, replaced on each setProfileData call; validation and the
     * change check compare the form against it.
     */
    private SignInAndUp mUser;
    /**
     * The same three permissions are both checked by captureImage and chooseImageFromGallery and
     * requested by checkPermission, so a new permission must be added here to be covered by both.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    private UpdateProfilePresenterImpl mPresenter;
    private ProgressBar mProgressBar;
    private boolean isWithTheme;

    /**
     * The one-argument super.onCreate is never called directly; the BaseActivity overload that
     * takes the theme flag is called instead, hence the suppression.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Must be read before super.onCreate, because the theme flag is passed into it.
        isWithTheme = getIntent().getBooleanExtra(IS_WITH_THEME, false);
        super.onCreate(savedInstanceState, isWithTheme);
        setContentView(R.layout.activity_update_profile);
        // The presenter is attached before the views are bound, so it holds the view reference
        // from the start; onDestroy detaches it.
        mPresenter = new UpdateProfilePresenter();
        mPresenter.onAttach(this);

        bindViews();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Profile");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ivUserPoster.setBackgroundColor(Color.parseColor("#0D0078FF"));

        setProfileData(false);
    }

    /**
     * Copies each user field into its EditText, with null-safe text, and puts the cursor at the
     * end. It then shows the avatar from cache or downloads it; fetchNewImage forces the download.
     */
    private void setProfileData(boolean fetchNewImage) {
        // Does nothing when nobody is signed in, which leaves the form empty.
        mUser = Model.getInstance().getSignInManager().getUser();
        if(mUser != null) {
            edtName.setText(MyTextUtils.correctMyString(mUser.getName(), ""));
            edtName.setSelection(edtName.getText().toString().length());
            edtPosition.setText(MyTextUtils.correctMyString(mUser.getProfessionalTitle(), ""));
            edtPosition.setSelection(edtPosition.getText().toString().length());
            edtCompany.setText(MyTextUtils.correctMyString(mUser.getCompany(), ""));
            edtCompany.setSelection(edtCompany.getText().toString().length());
            String email = MyTextUtils.correctMyString(mUser.getEmail(), "");
            edtEmail.setText(email);
            // A stored email cannot be edited: the field is disabled, made unfocusable and dimmed.
            // An empty email stays editable so it can be added.
            if (!email.isEmpty()) {
                edtEmail.setEnabled(false);
                edtEmail.setFocusable(false);
                edtEmail.setClickable(false);
                edtEmail.setAlpha(0.7f);
            }

            edtEmail.setSelection(edtEmail.getText().toString().length());
            String mobileNo = MyTextUtils.correctMyString(mUser.getMobileNo(), "");
            edtNumber.setText(mobileNo);
            // The mobile number follows the same rule as the email: it is locked once stored and
            // open while blank.
            if (!mobileNo.isEmpty()) {
                edtNumber.setEnabled(false);
                edtNumber.setFocusable(false);
                edtNumber.setClickable(false);
                edtNumber.setAlpha(0.7f);
            }

            edtNumber.setSelection(edtNumber.getText().toString().length());
            edtLocation.setText(MyTextUtils.correctMyString(mUser.getLocation(), ""));
            edtLocation.setSelection(edtLocation.getText().toString().length());
            edtWebsite.setText(MyTextUtils.correctMyString(mUser.getWebsite(), ""));
            edtWebsite.setSelection(edtWebsite.getText().toString().length());
            edtBio.setText(MyTextUtils.correctMyString(mUser.getBio(), ""));
            edtBio.setSelection(edtBio.getText().toString().length());
            edtFacebook.setText(MyTextUtils.correctMyString(mUser.getFacebookLink(), ""));
            edtFacebook.setSelection(edtFacebook.getText().toString().length());
            edtTwitter.setText(MyTextUtils.correctMyString(mUser.getTwitter(), ""));
            edtTwitter.setSelection(edtTwitter.getText().toString().length());
            edtLinkedIn.setText(MyTextUtils.correctMyString(mUser.getLinkedin(), ""));
            edtLinkedIn.setSelection(edtLinkedIn.getText().toString().length());

            // Cache path for the user's avatar; for example, id 42 gives
            // <cacheDir>/profilepic/profile_pic/42_.jpg.
            String path = getCacheDir() + "/profilepic/" + "profile_pic/" + mUser.getId() + "_" + ".jpg";
            // Shows the initials-style fallback at once, so the view is not blank while the real
            // image loads or downloads.
            loadProfileImage("");
            if (fetchNewImage) {
                // After an update the cached file is deleted, so a later open cannot show the old
                // picture; the new one is fetched under the profile_pic/ key.
                new File(path).getAbsoluteFile().delete();
                downloadAndloadProfileImage(MyTextUtils.correctMyString("profile_pic/" + mUser.getProfileImage(), ""));
            } else {
                // Without forcing, a cached file is used first, and a download happens only when
                // there is no cache and the user has an image name.
                if (new File(path).exists()) {
                    loadProfileImage(path);
                } else if (!mUser.getProfileImage().isEmpty()) {
                    downloadAndloadProfileImage(MyTextUtils.correctMyString("profile_pic/" + mUser.getProfileImage(), ""));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching stops the presenter calling back into a destroyed activity; the progress bar
        // is hidden as well.
        if (mPresenter != null)
            mPresenter.onDetach();
        hideProfilePicProgress();
    }

    /**
     * Each view must be bound here before setProfileData or any listener touches the fields. Only
     * the camera button gets this activity as its click listener.
     */
    private void bindViews() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        ivUserProfile = (AvatarView) findViewById(R.id.ivUserProfile);
        ivUserPoster = findViewById(R.id.ivUserPoster);
        edtFacebook = (EditText) findViewById(R.id.edtFacebook);
        edtPosition = (EditText) findViewById(R.id.edtPosition);
        edtLocation = (EditText) findViewById(R.id.edtLocation);
        edtLinkedIn = (EditText) findViewById(R.id.edtLinkedIn);
        edtWebsite = (EditText) findViewById(R.id.edtWebsite);
        edtTwitter = (EditText) findViewById(R.id.edtTwitter);
        mProgressBar = (ProgressBar) findViewById(R.id.progress);
        edtCompany = (EditText) findViewById(R.id.edtCompany);
        btnCamera = (FloatingActionButton) findViewById(R.id.btnCamera);
        edtNumber = (EditText) findViewById(R.id.edtNumber);
        edtEmail = (EditText) findViewById(R.id.edtEmail);
        edtName = (EditText) findViewById(R.id.edtName);
        edtBio = (EditText) findViewById(R.id.edtBio);

        btnCamera.setOnClickListener(this);
    }

    /**
     * Only the camera button reaches this. Without a network no picker opens, since any picture
     * chosen would be uploaded at once.
     */
    @Override
    public void onClick(View view) {
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }

        CameraOptionBottomSheetDialog dialog = new CameraOptionBottomSheetDialog();
        // Each option starts its own picker and then closes the sheet.
        dialog.setListener(new CameraOptionBottomSheetDialog.CameraOptionListener() {
            @Override
            public void onCamera() {
                captureImage();
                dialog.dismiss();
            }

            @Override
            public void onGallery() {
                chooseImageFromGallery();
                dialog.dismiss();
            }
        });

        dialog.show(getSupportFragmentManager(), "CameraOptionDialog");
    }

    /**
     * Asks for all three permissions with a rationale and a path to settings. If any is refused
     * the activity closes, and on grant nothing is picked, so the user must tap the camera button
     * again.
     */
    @SuppressLint("CheckResult")
    private void checkPermission() {
        TedRx2Permission.Builder builder = TedRx2Permission
                .with(this)
                .setRationaleTitle("Permissions")
                .setDeniedTitle("Permission denied")
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setGotoSettingButton(true)
                .setRationaleMessage("we need permission to access camera and gallery");

        builder
                .setPermissions(permissions)
                .request()
                .subscribe(new Consumer<TedPermissionResult>() {
                    @Override
                    public void accept(TedPermissionResult permissionResult) throws Exception {
                        if (!permissionResult.isGranted()) {
                            showMessage("Please allowed all required permissions");
                            finish();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Downloads the object at the given key on the io scheduler and shows the local path it emits
     * on the main thread. A failure, or an empty or null key, falls back to the placeholder. The
     * subscription goes into the activity's disposable set.
     */
    private void downloadAndloadProfileImage(String url) {
        if (url != null && !url.isEmpty()) {
            getDisposable().add(AWSDownloadUtil.create(this, url)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<String>() {
                        @Override
                        public void accept(String path) throws Exception {
                            loadProfileImage(path);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            throwable.printStackTrace();
                            loadProfileImage("");
                        }
                    }));
        } else {
            loadProfileImage("");
        }
    }

    /**
     * Display-only avatar load, used for the cached or downloaded image. It always takes the saved
     * primary colour, even without the theme flag, and falls back to the default blue when none is
     * saved. The name, with "#" when null, goes to the loader together with the colour. Any
     * exception is logged and the view is left as it was.
     */
    private void loadProfileImage(String path) {
        try {
            String themeColor = getPreferenceManager().getCurrPrimaryColor();
            if (themeColor == null || themeColor.isEmpty()) {
                themeColor = "#0078FF";
            }
            PicassoLoader avatarLoader = new PicassoLoader();
            avatarLoader.loadImage(ivUserProfile, "file://" + path, MyTextUtils.correctMyString(mUser.getName(), "#"), themeColor, true);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Avatar load for a newly picked image. The saved colour is used only when the activity opened
     * with the theme flag. When shouldUpdatePicture is true the same local path is also sent for
     * upload, and it is skipped if the load throws, because the upload call is inside the try.
     */
    private void loadProfileImage(String path, boolean shouldUpdatePicture) {
        try {
            String themeColor = "";
            if (!isWithTheme) {
                themeColor = "#0078FF";
            } else {
                themeColor = getPreferenceManager().getCurrPrimaryColor();
                if (themeColor == null || themeColor.isEmpty()) {
                    themeColor = "#0078FF";
                }
            }
            PicassoLoader avatarLoader = new PicassoLoader();
            avatarLoader.loadImage(ivUserProfile, "file://" + path, MyTextUtils.correctMyString(mUser.getName(), "#"), themeColor);
            if (shouldUpdatePicture)
                updateProfilePicture(path);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * With any permission missing this only starts the permission request. Otherwise it takes a
     * camera photo and copies its Uri into a new cache file on the io scheduler. On the main
     * thread it compresses the file, turns it back into a path, and both shows and uploads it.
     */
    @SuppressLint("CheckResult")
    private void captureImage() {
        if (!TedRx2Permission.isGranted(this, permissions)) {
            checkPermission();
        } else {
            RxImagePicker.with(getFragmentManager())
                    .requestImage(Sources.CAMERA)
                    .flatMap(new Function<Uri, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(Uri uri) throws Exception {
                            return RxImageConverters.uriToFile(UpdateProfileActivity.this, uri, createTempFile());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(File file) throws Exception {
                            loadProfileImage(FileUtils.getRealPathFromURI(Uri.fromFile(BitmapUtils.compressImageFile(file)), UpdateProfileActivity.this), true);
                        }
                    });
        }
    }

    /**
     * Same flow as captureImage, except that the image comes from the gallery.
     */
    @SuppressLint("CheckResult")
    private void chooseImageFromGallery() {
        if (!TedRx2Permission.isGranted(this, permissions)) {
            checkPermission();
        } else {
            RxImagePicker.with(getFragmentManager())
                    .requestImage(Sources.GALLERY)
                    .flatMap(new Function<Uri, ObservableSource<File>>() {
                        @Override
                        public ObservableSource<File> apply(@NonNull Uri uri) throws Exception {
                            return RxImageConverters.uriToFile(UpdateProfileActivity.this, uri, createTempFile());
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<File>() {
                        @Override
                        public void accept(@NonNull File file) throws Exception {
                            loadProfileImage(FileUtils.getRealPathFromURI(Uri.fromFile(BitmapUtils.compressImageFile(file)), UpdateProfileActivity.this), true);

                        }
                    });
        }
    }

    /**
     * Starts the first upload step; the presenter answers through onProfilePicUploaded and the
     * progress callbacks. Without a network the new image stays shown locally and is not uploaded.
     */
    private void updateProfilePicture(String path) {
        if (!isNetworkAvailable()) {
            showMessage(R.string.no_internet);
            return;
        }
        
        if (mPresenter != null && mUser != null) {
            mPresenter.uploadProfilePicture(this, mUser.getId(), path);
        }
    }

    /**
     * The random UUID gives every pick its own file name in the cache directory, so one pick never
     * overwrites another.
     */
    private File createTempFile() {
        return new File(getCacheDir().getAbsolutePath(), UUID.randomUUID().toString() + "_eraft_profile.jpeg");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_profile, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home acts as back. Save goes on only with a network and with both a presenter and a loaded
     * user, because validate and isAnyValueUpdated read from mUser.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else if (item.getItemId() == R.id.action_save) {

            if (!isNetworkAvailable()) {
                showMessage(R.string.no_internet);
                return super.onOptionsItemSelected(item);
            }

            if (mPresenter != null && mUser != null) {
                validate();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Only the field that was edited is checked, and the number comes first. If the number is
     * non-blank and differs from the stored one, it needs at least 10 characters (e.g. "98765" is
     * rejected) and the website is not checked. The website is checked against Patterns.WEB_URL
     * only when the number is blank or unchanged. Every other case goes straight on.
     */
    private void validate() {
        if (!edtNumber.getText().toString().trim().equals("") && !edtNumber.getText().toString().equals(mUser.getMobileNo())) {
            if (edtNumber.getText().toString().length() < 10) {
                showMessage(R.string.invalid_number);
                return;
            }
            onValidationSuccess();
        } else if (!edtWebsite.getText().toString().trim().equals("") && !edtWebsite.getText().toString().equals(mUser.getWebsite())) {
            if (!Patterns.WEB_URL.matcher(edtWebsite.getText().toString()).matches()) {
                showMessage("Invalid website");
                return;
            }
            onValidationSuccess();
        } else {
            onValidationSuccess();
        }
    }

    /**
     * The presenter receives the raw, untrimmed text of all eleven fields in this fixed order,
     * after the user id. An update is sent only when at least one field differs from mUser.
     */
    private void onValidationSuccess() {
        if (isAnyValueUpdated()) {
            mPresenter.updateProfile(mUser.getId(), edtName.getText().toString(), edtPosition.getText().toString(),
                    edtEmail.getText().toString(), edtCompany.getText().toString(), edtNumber.getText().toString(),
                    edtLocation.getText().toString(), edtWebsite.getText().toString(), edtBio.getText().toString(),
                    edtFacebook.getText().toString(), edtTwitter.getText().toString(), edtLinkedIn.getText().toString());
        } else
            showMessage("There is no change in any values");
    }

    /**
     * Compares each of the eleven fields with the stored value using exact string equality, with
     * no trimming. Adding a single trailing space therefore counts as a change. Any one difference
     * makes the result true, and without a user it is false.
     */
    private boolean isAnyValueUpdated() {
        boolean isUpdate = false;
        if (mUser != null) {
            String name = edtName.getText().toString();
            if (!mUser.getName().equals(name))
                isUpdate = true;
            String email = edtEmail.getText().toString();
            if (!mUser.getEmail().equals(email))
                isUpdate = true;
            String number = edtNumber.getText().toString();
            if (!mUser.getMobileNo().equals(number))
                isUpdate = true;
            String position = edtPosition.getText().toString();
            if (!mUser.getProfessionalTitle().equals(position))
                isUpdate = true;
            String company = edtCompany.getText().toString();
            if (!mUser.getCompany().equals(company))
                isUpdate = true;
            String location = edtLocation.getText().toString();
            if (!mUser.getLocation().equals(location))
                isUpdate = true;
            String website = edtWebsite.getText().toString();
            if (!mUser.getWebsite().equals(website))
                isUpdate = true;
            String bio = edtBio.getText().toString();
            if (!mUser.getBio().equals(bio))
                isUpdate = true;
            String facebook = edtFacebook.getText().toString();
            if (!mUser.getFacebookLink().equals(facebook))
                isUpdate = true;
            String twitter = edtTwitter.getText().toString();
            if (!mUser.getTwitter().equals(twitter))
                isUpdate = true;
            String linkedIn = edtLinkedIn.getText().toString();
            if (!mUser.getLinkedin().equals(linkedIn))
                isUpdate = true;
        }
        return isUpdate;
    }

    @Override
    public void showProfilePicProgress() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideProfilePicProgress() {
        if (mProgressBar != null) mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void onDataUpdated() {
        showMessage("Your data has been updated successfully");
        setProfileData(true);
    }

    @Override
    public void onProfilePicUploaded(String url) {
        if (mPresenter != null && mUser != null && url != null) {
            mPresenter.updateProfilePicture(mUser.getId(), url);
        }
    }
}
