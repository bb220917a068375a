/*
 * Keeps the app's branding up to date from the fetched assets record. The record supplies the app
 * name and primary colour for preferences, a database row, and four images (header, splash, icon,
 * navigation) stored under fixed file names taken from AppAssets. storeResponse writes the
 * preferences and the row first, then handles each image in that order. It deletes the stored file
 * when the URL is null or empty and otherwise downloads the image through loadImage. loadImage
 * skips the request when isContentAlreadyDownloaded accepts the MD5 signature for that path;
 * otherwise it blocks on a latch until the byte request's callback reports an outcome.
 * getAppAssets and getImage read the results back.
 */
package com.fennetor.model.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennetor.model.PreferencesManager;
import com.fennetor.model.dao.AppAssetsDAO;
import com.fennetor.model.data.AppAssets;
import com.fennetor.model.requests.AppAssetsRequest;
import com.fennetor.utils.FileUtils;
import com.fennetor.utils.Logs;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalByteEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class AppAssetsManager extends SynchronousItemManager<AppAssets.Holder, String> {

    private AppAssetsDAO mAppAssetsDAO;

    public AppAssetsManager(Context context, DrupalClient client) {
        super(context, client);
        mAppAssetsDAO = new AppAssetsDAO(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new AppAssetsRequest(getContext(), client);
    }

    /**
     * Returns false when the holder has no assets, or at the first image that fails to download.
     * By then the preferences and the database row are already written, and the images after the
     * failing one are left untouched. Example: if the header succeeds but the splash download
     * fails, the icon and navigation files are not refreshed and the call returns false.
     */
    @Override
    protected boolean storeResponse(AppAssets.Holder data, String requestCode) {
        AppAssets appAssets = data.getAppAssets();
        if (appAssets != null) {
            PreferencesManager.create(getContext()).saveAppName(appAssets.getAppName());
            PreferencesManager.create(getContext()).saveCurrPrimaryColor(appAssets.getAppPrimaryColor());

            mAppAssetsDAO.saveOrUpdateSafe(appAssets);

            // A null URL and an empty URL both mean the image should no longer exist on the
            // device, so the file under the fixed name is deleted instead of downloaded.
            if (appAssets.getAppHeader() != null) {
                L.e("header: " + appAssets.getAppHeader());
                if (appAssets.getAppHeader().isEmpty()) {
                    FileUtils.deleteStoredFile(AppAssets.getAppHeaderImageName(), getContext());
                } else {
                    if (!loadImage(appAssets.getAppHeader(),
                            AppAssets.getAppHeaderImageName(),
                            appAssets.getAppHeaderMD5())) {
                        L.e("Header loading failed:" + appAssets.getAppHeader());
                        return false;
                    }
                }
            } else {
                FileUtils.deleteStoredFile(AppAssets.getAppHeaderImageName(), getContext());
                L.e("AppAssets header null: ");
            }
            // Same rule as the header, applied to the splash image with its own fixed file name
            // and MD5.
            if (appAssets.getAppSplash() != null) {
                L.e("splash: " + appAssets.getAppSplash());
                if (appAssets.getAppSplash().isEmpty()){
                    FileUtils.deleteStoredFile(AppAssets.getAppSplashImageName(), getContext());
                }else {
                    if (!loadImage(appAssets.getAppSplash(),
                            AppAssets.getAppSplashImageName(),
                            appAssets.getAppSplashMD5())) {
                        L.e("Splash loading failed:" + appAssets.getAppSplash());
                        return false;
                    }
                }
            }else {
                FileUtils.deleteStoredFile(AppAssets.getAppSplashImageName(), getContext());
                L.e("AppAssets splash null: ");
            }
            // Same rule, applied to the icon image.
            if (appAssets.getAppIcon() != null) {
                L.e("icon: " + appAssets.getAppIcon());
                if (appAssets.getAppIcon().isEmpty()){
                    FileUtils.deleteStoredFile(AppAssets.getAppIconImageName(), getContext());
                }else {
                    if (!loadImage(appAssets.getAppIcon(),
                            AppAssets.getAppIconImageName(),
                            appAssets.getAppIconMD5())) {
                        L.e("AppIcon loading failed:" + appAssets.getAppIcon());
                        return false;
                    }
                }
            }else {
                FileUtils.deleteStoredFile(AppAssets.getAppIconImageName(), getContext());
                L.e("AppIcon splash null: ");
            }
            // Same rule, applied to the navigation image.
            if (appAssets.getAppNavigation() != null) {
                L.e("navigation: " + appAssets.getAppNavigation());
                if (appAssets.getAppNavigation().isEmpty()){
                    FileUtils.deleteStoredFile(AppAssets.getAppNavigationImageName(), getContext());
                }else {
                    if (!loadImage(appAssets.getAppNavigation(),
                            AppAssets.getAppNavigationImageName(),
                            appAssets.getAppNavigationMD5())) {
                        L.e("AppIcon loading failed:" + appAssets.getAppNavigation());
                        return false;
                    }
                }
            }else {
                FileUtils.deleteStoredFile(AppAssets.getAppNavigationImageName(), getContext());
                L.e("AppIcon splash null: ");
            }
            return true;
        }

        return false;
    }

    public List<AppAssets> getAppAssets() {
        return mAppAssetsDAO.getAllSafe();
    }

    /**
     * Takes the file path from the caller, so the same method serves all four asset images when
     * given their fixed names from AppAssets and the wanted size.
     */
    public Bitmap getImage(String filePath, int width, int height) {
        return FileUtils.readBitmapFromStoredFile(filePath, width, height, getContext());
    }

    /**
     * Clears the database rows only; the preference values and image files stay.
     */
    public void clear() {
        mAppAssetsDAO.deleteAll();
    }

    /**
     * Returns true without a network call when isContentAlreadyDownloaded accepts this signature
     * and path. Otherwise it returns whether the downloaded bytes were written to filePath. Empty
     * bytes, a failed or cancelled request, or an interrupted wait give false.
     */
    private boolean loadImage(final String imageUrl, final String filePath,
                              final String newSignature) {
        if (isContentAlreadyDownloaded(newSignature, filePath)) {
            Logs.e("Asset Downloaded", filePath + " Already downloaded");
            return true;
        }
        DrupalByteEntity imageEntity = new DrupalByteEntity(getClient()) {

            @Override
            protected String getPath() {
                return imageUrl;
            }

            @Override
            protected Map<String, Object> getItemRequestGetParameters(
                    BaseRequest.RequestMethod method) {
                return null;
            }

            @Override
            protected Map<String, String> getItemRequestPostParameters() {
                return null;
            }
        };

        // Each callback counts down once, so await returns after whichever outcome arrives first.
        final CountDownLatch latch = new CountDownLatch(1);
        // A holder object is used because the anonymous listener can only capture final locals.
        // Its flag starts false, which is returned if the wait is interrupted before a callback
        // sets it.
        final ResponseResult result = new ResponseResult();

        try {
            imageEntity.pullFromServer(true, imageUrl,
                    new AbstractBaseDrupalEntity.OnEntityRequestListener() {

                        @Override
                        public void onRequestCompleted(AbstractBaseDrupalEntity entity,
                                                       Object requestCode, ResponseData responseData) {
                            byte[] bytes = (byte[]) responseData.getData();

                            if (bytes != null && bytes.length > 0) {
                                result.isSuccessful = FileUtils.writeBytesToStorage(filePath,
                                        bytes, getContext());
                            } else {
                                result.isSuccessful = false;
                            }

                            latch.countDown();
                        }

                        @Override
                        public void onRequestFailed(AbstractBaseDrupalEntity entity,
                                                    Object requestCode, ResponseData responseData) {
                            result.isSuccessful = false;

                            latch.countDown();
                        }

                        @Override
                        public void onRequestCanceled(AbstractBaseDrupalEntity entity,
                                                      Object requestCode) {
                            result.isSuccessful = false;

                            latch.countDown();
                        }
                    });

            latch.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        return result.isSuccessful;
    }

    @Override
    protected String getEntityRequestTag() {
        return "AppAssets";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }

    private class ResponseResult {

        public boolean isSuccessful;
    }

}
