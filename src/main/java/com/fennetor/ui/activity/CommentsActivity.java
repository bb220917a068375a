/*
 * Shows the comments of one post, taken from the launching intent's "COMMENTS" and "POST_ID"
 * extras, and lets the signed-in user add a comment. onCreate attaches the presenter, reads the
 * intent, binds the views and the user's avatar, then renders the list. A send tap hands the post
 * id, user id and trimmed text to the presenter, whose onCommentPosted callback replaces the
 * shared list and re-renders it. The avatar is drawn from a cached file when one exists, otherwise
 * from a download. After any successful post, going back returns RESULT_OK to the caller.
 */
package com.fennetor.ui.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fennetor.model.Model;
import com.fennetor.model.data.post.Comment;
import com.fennetor.model.data.signup.SignInAndUp;
import com.fennetor.ui.adapter.CommentsAdapter;
import com.fennetor.ui.mvp.CommentsPresenter;
import com.fennetor.ui.mvp.CommentsPresenterImpl;
import com.fennetor.ui.mvp.CommentsView;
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
import java.util.ArrayList;
import java.util.List;

public class CommentsActivity extends BaseActivityWithoutFlurry implements CommentsView, View.OnClickListener {
    private Toolbar mToolbar;
    private RecyclerView mRvComments;
    private LinearLayout mPlaceHolder;

    private CommentsAdapter mAdapter;

    private CommentsPresenterImpl mPresenter;

    private EditText edtComment;

    private String postId;
    /**
     * Set by onCommentPosted and read only by onBackPressed to decide the activity result.
     */
    private boolean someCommentPosted;

    /**
     * One list instance is kept for the whole lifetime: it is filled from the intent and later
     * cleared and refilled in place, never reassigned.
     */
    private List<Comment> commentList = new ArrayList<>();

    private SignInAndUp mUser;

    private AvatarView avatar;

    private IImageLoader imageLoader = new PicassoLoader();


    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comments);
        mPresenter = new CommentsPresenter();
        mPresenter.onAttach(this);
        // Order matters: setComments needs the list filled by initComments and the adapter and
        // views created in bindViews.
        initComments();
        bindViews();
        setComments();
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle("Comments");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            mToolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    private void initComments() {
        if (getIntent() != null) {
            // If the extra is missing the list stays empty and setComments shows the placeholder
            // instead.
            if (getIntent().getParcelableArrayListExtra("COMMENTS") != null) {
                commentList.addAll(getIntent().getParcelableArrayListExtra("COMMENTS"));
            }
            // Without this extra postId stays null and is still passed to the presenter on send.
            if (getIntent().getStringExtra("POST_ID") != null) {
                postId = getIntent().getStringExtra("POST_ID");
            }
        }
    }

    private void bindViews() {
        mToolbar = findViewById(R.id.toolbar);
        edtComment = findViewById(R.id.edtComment);
        avatar = findViewById(R.id.imgUserProfile);
        mRvComments = findViewById(R.id.rvComments);
        mPlaceHolder = findViewById(R.id.layout_placeholder);
        ImageView iBtnComments = findViewById(R.id.iBtnComments);
        mAdapter = new CommentsAdapter(this, getPrefrenceManager().getCurrPrimaryColor());
        mRvComments.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRvComments.hasFixedSize();
        mRvComments.setAdapter(mAdapter);
        //Click Listener
        iBtnComments.setOnClickListener(this);
        // Runs after the avatar view is found, because every loadProfileImage call draws into it.
        setUser();
    }

    private void setUser() {
        mUser = Model.getInstance().getSignInManager().getUser();
        if (mUser != null) {
            // Gives an immediate load with no file path; a cached or downloaded file replaces it
            // below.
            loadProfileImage("");
            // For example, a user id of 42 gives <cacheDir>/profilepic/profile_pic/42_.jpg.
            String localPath = getCacheDir() + "/profilepic/profile_pic/" + mUser.getId() + "_.jpg";
            File file = new File(localPath);
            if (file.exists()) {
                loadProfileImage(localPath);
            } else if (!mUser.getProfileImage().isEmpty()) {
                String filePath = MyTextUtils.correctMyString("profile_pic/" + mUser.getProfileImage(), "");
                downloadAndLoadProfileImage(filePath);
            }
        }
    }

    private void setComments() {
        if (commentList.isEmpty()) {
            mRvComments.setVisibility(View.GONE);
            mPlaceHolder.setVisibility(View.VISIBLE);
        } else {
            mPlaceHolder.setVisibility(View.GONE);
            mRvComments.setVisibility(View.VISIBLE);
            // Jumps to the last index, so 5 comments scroll to position 4.
            mRvComments.scrollToPosition(commentList.size() - 1);
        }
        // Called in both branches, so an empty list also reaches the adapter.
        mAdapter.setData(commentList);
    }

    private void downloadAndLoadProfileImage(String filePath) {
        if (filePath != null) {
            if (!filePath.isEmpty()) {
                // The download runs on the io scheduler and its result arrives on the main thread,
                // where touching the avatar view is allowed; the subscription is added to the
                // activity's disposable container.
                getDisposable().add(AWSDownloadUtil.create(this, filePath)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String path) throws Exception {
                                // loadProfileImage adds the "file://" scheme itself
                                loadProfileImage(path);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // A failed download falls back to the same empty-path load used
                                // elsewhere.
                                throwable.printStackTrace();
                                loadProfileImage("");
                            }
                        }));
            } else {
                loadProfileImage("");
            }
        } else {
            loadProfileImage("");
        }
    }

    private void loadProfileImage(String image) {
        try {
            String avtColor = getPrefrenceManager().getCurrPrimaryColor();
            // A missing or empty stored color falls back to a fixed blue.
            if (avtColor == null || avtColor.isEmpty()) {
                avtColor = "#0078FF";
            }
            // The path is prefixed with the file scheme; any exception from the loader is only
            // printed and leaves the avatar as it was.
            imageLoader.loadImage(avatar, "file://" + image, MyTextUtils.correctMyString(mUser.getName(), "#"), avtColor, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //region ::::::::::::::::::::::::::::::::: onClick :::::::::::::::::::::::::::::::::::::

    @Override
    public void onClick(View view) {
        if (R.id.iBtnComments == view.getId()) {
            // Validation and posting are delegated to the presenter; success comes back through
            // onCommentPosted.
            mPresenter.validateComment(postId, mUser.getId().toString(), edtComment.getText().toString().trim());
        }
    }

    //endregion

    //region ::::::::::::::::::::::::::::::::: CommentsView :::::::::::::::::::::::::::::::::

    @Override
    public void onCommentPosted(List<Comment> updatedList) {
        someCommentPosted = true;
        edtComment.setText("");
        // Clearing and refilling keeps the same list the adapter was given rather than swapping in
        // updatedList.
        commentList.clear();
        commentList.addAll(updatedList);
        setComments();
    }

    //endregion

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mPresenter != null) {
            // Pairs with the onAttach call made in onCreate.
            mPresenter.onDetach();
        }
    }

    @Override
    public void onBackPressed() {
        // Without a post the caller gets the default result, not RESULT_OK.
        if (someCommentPosted) {
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
