/*
 * Edits a user's profile and picture through the update-profile manager and an upload helper.
 * updateProfile validates the name and any supplied phone or email, builds a map holding only the
 * non-empty optional fields, and sends it through updateData. updateProfilePicture sends just the
 * user id and an image URL along the same path. uploadProfilePicture uploads a local file and
 * hands the resulting URL to the view; saving that URL is a separate step. The upload and
 * updateData both use the view's picture progress indicator. onAttach sets the view, onDetach
 * clears it, and each callback checks for it.
 */
package com.fennetor.ui.mvp;

import android.annotation.SuppressLint;
import android.content.Context;

import com.fennetor.model.Model;
import com.fennetor.model.data.signup.SignInAndUpHolder;
import com.fennetor.utils.AWSUploadUtil;
import com.fennetor.utils.CommonUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

public class UpdateProfilePresenter implements UpdateProfilePresenterImpl {

    private UpdateProfileView mView;

    @Override
    public void onAttach(BaseView mvpView) {
        this.mView = (UpdateProfileView) mvpView;
    }

    @Override
    public void onDetach() {
        this.mView = null;
    }

    public UpdateProfileView getView() {
        return mView;
    }

    @Override
    public void updateProfile(int userId, String name, String professionalTitle, String email, String company,
                              String mobileNumber, String location, String website, String bio,
                              String fbLink, String twitterLink, String linkedInLink) {

        if (getView() == null) return;

        // Only name is required; phone and email are validated only when non-empty, so a blank
        // value passes and is left out of the request.
        if (name == null || name.isEmpty()) {
            getView().onError(R.string.empty_name);
            return;
        }
        if (mobileNumber != null && !mobileNumber.isEmpty()) {
            if (!CommonUtils.validateNumber(mobileNumber)) {
                getView().onError(R.string.invalid_number);
                return;
            }
        }
        if (email != null && !email.isEmpty()) {
            if (!CommonUtils.isEmailValid(email)) {
                getView().onError(R.string.invalid_email);
                return;
            }
        }

        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("name", name);
        // professional_title is always put, even when null or empty, since HashMap accepts null
        // values; the other optional fields are added only when non-empty. For example, with
        // company "" and bio "Hi" the map holds a bio key but no company key.
        params.put("professional_title", professionalTitle);
        if (mobileNumber != null && !mobileNumber.isEmpty())
            params.put("mobile_no", mobileNumber);
        if (email != null && !email.isEmpty())
            params.put("email", email);
        if (company != null && !company.isEmpty())
            params.put("company", company);
        if (location != null && !location.isEmpty())
            params.put("location", location);
        if (website != null && !website.isEmpty())
            params.put("website", website);
        if (bio != null && !bio.isEmpty())
            params.put("bio", bio);
        if (fbLink != null && !fbLink.isEmpty())
            params.put("facebook_link", fbLink);
        if (twitterLink != null && !twitterLink.isEmpty())
            params.put("twitter", twitterLink);
        if (linkedInLink != null && !linkedInLink.isEmpty())
            params.put("linkedin", linkedInLink);

        updateData(params);
    }

    @Override
    public void updateProfilePicture(int userId, String profilePicUrl) {
        // No view check here; updateData returns without sending anything when no view is
        // attached.
        Map<String, String> params = new HashMap<>();
        params.put("userid", String.valueOf(userId));
        params.put("profile_image", profilePicUrl);
        updateData(params);
    }

    @Override
    public void uploadProfilePicture(Context context, int userId, String picPath) {
        if (getView() == null) return;
        // Uses the picture progress indicator rather than the general one.
        getView().showProfilePicProgress();
        // AWSUploadUtil.create yields the uploaded file's URL as a String; the upload runs on the
        // IO scheduler and its result arrives on the main thread.
        Disposable disposable = AWSUploadUtil.create(context, picPath)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String uploadedUrl) throws Exception {
                        if (getView() == null) return;
                        getView().hideProfilePicProgress();
                        // Only passes the URL to the view; saving it on the profile takes a
                        // separate updateProfilePicture call.
                        getView().onProfilePicUploaded(uploadedUrl);

                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        if (getView() == null) return;
                        getView().hideProfilePicProgress();
                        getView().onError(R.string.something_wrong);
                    }
                });
        // Unlike the other requests, this subscription is added to the view's disposable
        // container, so the view can cancel it.
        getView().getDisposable().add(disposable);
    }

    /**
     * Here the Disposable is dropped, so the request continues after onDetach, and the callbacks
     * return when no view remains.
     */
    @SuppressLint("CheckResult")
    private void updateData(final Map<String, String> params) {

        if (getView() == null) return;
        // Profile text edits and picture URL updates share the picture progress indicator.
        getView().showProfilePicProgress();
        Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                return Model.getInstance().getUpdateProfileManager().setParams(params).fetchData();
            }
        })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) throws Exception {
                        if (getView() == null) return;
                        getView().hideProfilePicProgress();
                        SignInAndUpHolder data = Model.getInstance().getUpdateProfileManager().getData();
                        // Success needs a true result, a non-null holder and non-null inner data.
                        // Otherwise the holder's message is shown; a null holder throws inside the
                        // try and falls back to the generic error.
                        if (aBoolean && data != null && data.getData() != null) {
                            getView().onDataUpdated();
                        } else {
                            try {
                                getView().onError(data.getMessage());
                            } catch (Exception e) {
                                getView().onError(R.string.something_wrong);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // When no view is attached, neither the progress indicator nor an error is
                        // touched.
                        if (getView() == null) return;
                        getView().hideProfilePicProgress();
                        throwable.printStackTrace();
                        getView().onError(R.string.something_wrong);
                    }
                });
    }

    private void showProgress() {
        if (getView() == null) return;
        getView().showProgress();
    }

    private void hideProgress() {
        if (getView() == null) return;
        getView().hideProgress();
    }
}
