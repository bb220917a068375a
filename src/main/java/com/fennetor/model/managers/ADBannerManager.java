/*
 * Downloads the ad banner list, saves it in the local database and keeps one image file per banner
 * on device storage. storeResponse first saves every received banner, then downloads the image of
 * each banner not marked deleted. Only when every download succeeds does it remove the deleted
 * banners' rows and files. Each download goes through loadImageForADBanner, which blocks the
 * calling thread on a latch until a request callback reports the outcome. getADBanners and
 * getImageForADBanner read the stored rows and files back.
 */
package com.fennetor.model.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennetor.model.dao.ADBannerDAO;
import com.fennetor.model.data.ADBanner;
import com.fennetor.model.requests.ADBannerRequest;
import com.fennetor.utils.FileUtils;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalByteEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.BaseRequest;
import com.ls.http.base.ResponseData;
import com.ls.util.L;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public class ADBannerManager extends SynchronousItemManager<ADBanner.Holder, String> {

    /**
     * Created in the constructor and used by every read, write and delete in this manager.
     */
    private ADBannerDAO mADBannerDAO;

    public ADBannerManager(Context context, DrupalClient client) {
        super(context, client);
        mADBannerDAO = new ADBannerDAO(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new ADBannerRequest(getContext(), client);
    }

    /**
     * Returns false when the holder has no banner list, or as soon as one image download fails;
     * the rows are already saved by then, but the deletion pass below does not run. Example: live
     * banner A and deleted banner B are both saved, A's image is fetched, then B's row and file
     * are removed.
     */
    @Override
    protected boolean storeResponse(ADBanner.Holder data, String requestCode) {
        List<ADBanner> adBanners = data.getAdBanners();
        if (adBanners != null) {
            L.e("ADBanner loaded:" + adBanners);
            mADBannerDAO.saveOrUpdateDataSafe(adBanners);

            for (ADBanner adBanner : adBanners) {
                if (adBanner != null && !adBanner.isDeleted()) {
                    if (!loadImageForADBanner(adBanner)) {
                        L.e("Image loading failed:" + adBanner.getImageURL());
                        return false;
                    }
                }
            }

            // The stored file is removed only when the DAO reports at least one deleted row, so a
            // banner that was never stored locally causes no file deletion.
            for (ADBanner adBanner : adBanners) {
                if (adBanner != null && adBanner.isDeleted()) {
                    if (mADBannerDAO.deleteDataSafe(adBanner.getId()) > 0) {
                        FileUtils.deleteStoredFile(adBanner.getFilePath(), getContext());
                    }
                }
            }

            return true;
        }

        return false;
    }

    /**
     * Sorts the DAO's list in place by ADBanner's natural ordering before returning it.
     */
    public List<ADBanner> getADBanners() {
        List<ADBanner> allItems = mADBannerDAO.getAllSafe();
        Collections.sort(allItems);
        return allItems;
    }

    public Bitmap getImageForADBanner(ADBanner adBanner, int width, int height) {
        return FileUtils.readBitmapFromStoredFile(adBanner.getFilePath(), width, height, getContext());
    }

    /**
     * Removes the database rows only; image files written by loadImageForADBanner stay on storage.
     */
    public void clear() {
        mADBannerDAO.deleteAll();
    }

    /**
     * Fetches the image URL as raw bytes, writes them to the banner's file path and returns
     * whether that write succeeded. Null or empty bytes, a failed or cancelled request, or an
     * interrupted wait all give false.
     */
    private boolean loadImageForADBanner(final ADBanner adBanner) {
        DrupalByteEntity imageEntity = new DrupalByteEntity(getClient()) {

            @Override
            protected String getPath() {
                return adBanner.getImageURL();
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

        // Each of the three callbacks counts this latch down once, so await below returns after
        // whichever outcome arrives.
        final CountDownLatch latch = new CountDownLatch(1);
        // A mutable holder is used because the anonymous listener can only capture final locals.
        // Its flag starts false, which is what is returned if the wait is interrupted before a
        // callback sets it.
        final ResponseResult result = new ResponseResult();

        try {
            imageEntity.pullFromServer(true, adBanner.getImageURL(),
                    new AbstractBaseDrupalEntity.OnEntityRequestListener() {

                        @Override
                        public void onRequestCompleted(AbstractBaseDrupalEntity entity,
                                                       Object requestCode, ResponseData responseData) {
                            byte[] bytes = (byte[]) responseData.getData();

                            if (bytes != null && bytes.length > 0) {
                                result.isSuccessful = FileUtils.writeBytesToStorage(adBanner.getFilePath(),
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
        return "ADBanner";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }

    private class ResponseResult {

        public boolean isSuccessful;
    }

}
