package com.fennetor.model.managers;

import android.content.Context;
import android.graphics.Bitmap;

import com.fennetor.model.dao.SponsorsDao;
import com.fennetor.model.data.Sponsors;
import com.fennetor.model.requests.SponsorsRequest;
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

/**
 * Fetches sponsors, stores them, downloads each sponsor's image to its file path, then removes
 * sponsors marked deleted along with their files.
 */
public class SponsorsManager extends SynchronousItemManager<Sponsors.Holder, String> {

    private SponsorsDao mSponsorsDAO;

    public SponsorsManager(Context context, DrupalClient drupalClient) {
        super(context, drupalClient);
        mSponsorsDAO = new SponsorsDao(context);
    }

    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient drupalClient) {
        return new SponsorsRequest(getContext(), drupalClient);
    }

    /**
     * Handles an error response; nothing is stored
     *
     * @param responseData response as a {@link ResponseData} object
     */
    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }

    /**
     * Stores the received sponsors and their images
     *
     * @param responseData represents the response
     * @param endpoint     is the endpoint of the request
     * @return the boolean result of all the storing transaction
     */
    @Override
    protected boolean storeResponse(Sponsors.Holder responseData, String endpoint) {

        List<Sponsors> sponsorses = responseData.getSponsors();
        // A reply without a sponsors list stores nothing and reports failure.
        if (sponsorses == null) {
            return false;
        }

        // first persist all updates to the database
        mSponsorsDAO.saveOrUpdateDataSafe(sponsorses);

        // then load the images for them
        for (Sponsors sponsor: sponsorses) {
            // Entries marked deleted get no image download. Null entries are skipped in both
            // passes.
            if (sponsor != null && !sponsor.isDeleted()) {
                boolean isSuccessful = loadImageForSponsor(sponsor);
                if (!isSuccessful) {
                    L.e("Image loading failed:" + sponsor.getImageURL());
                    // Stops at the first failed image. The rows saved above stay in the database,
                    // and no deletions are applied in this pass.
                    return false;
                }
            }
        }

        // we reach this point if all the images for a sponsor got loaded, so time to delete the deleted ones
        for (Sponsors sponsor: sponsorses) {
            if (sponsor != null && sponsor.isDeleted()) {
                int result = mSponsorsDAO.deleteDataSafe(sponsor.getId());
                // The stored file is removed only when a row was actually deleted.
                if (result > 0) {
                    FileUtils.deleteStoredFile(sponsor.getFilePath(), getContext());
                }
            }
        }

        // in the end all is done
        return true;
    }

    /**
     * Use this to enable tag wise management
     */
    @Override
    protected String getEntityRequestTag() {
        return "sponsors";
    }

    /**
     * @return the list of sponsors
     */
    public List<Sponsors> getSponsors() {
        List<Sponsors> sponsors = mSponsorsDAO.getAllSafe();
        // Sorts in place by the natural ordering of Sponsors.
        Collections.sort(sponsors);
        return sponsors;
    }

    /**
     * @return the stored image of the given {@link Sponsors} as a Bitmap
     */
    public Bitmap getImageForSponsor(Sponsors sponsors, int width, int height) {
        return FileUtils.readBitmapFromStoredFile(sponsors.getFilePath(), width, height, getContext());
    }

    /**
     * Clears the data for the sponsors
     */
    public void clear() {
        mSponsorsDAO.deleteAll();
    }

    // Download the image for the sponsor, blocking until the request finishes
    private boolean loadImageForSponsor(final Sponsors sponsor) {

        // Plain byte request to the image URL, with no query or post parameters.
        DrupalByteEntity byteEntity = new DrupalByteEntity(getClient()) {
            @Override
            protected String getPath() {
                return sponsor.getImageURL();
            }

            @Override
            protected Map<String, Object> getItemRequestGetParameters(BaseRequest.RequestMethod requestMethod) {
                return null;
            }

            @Override
            protected Map<String, String> getItemRequestPostParameters() {
                return null;
            }
        };

        // Lets this method wait for the asynchronous reply. Every listener callback counts down
        // once, so await returns whichever way the request ends.
        final CountDownLatch signal = new CountDownLatch(1);

        final ResponseResult result = new ResponseResult();

        try {
            byteEntity.pullFromServer(true, sponsor.getImageURL(), new AbstractBaseDrupalEntity.OnEntityRequestListener() {
                @Override
                public void onRequestCompleted(AbstractBaseDrupalEntity baseDrupalEntity, Object o, ResponseData responseData) {
                    byte[] image = (byte[]) responseData.getData();
                    // A missing or empty body counts as failure, so no empty image file is
                    // written.
                    if (image != null && image.length > 0) {
                        result.isSuccessful = FileUtils.writeBytesToStorage(sponsor.getFilePath(), image, getContext());
                    } else {
                        result.isSuccessful = false;
                    }
                    signal.countDown();
                }

                @Override
                public void onRequestFailed(AbstractBaseDrupalEntity baseDrupalEntity, Object o, ResponseData responseData) {
                    result.isSuccessful = false;
                    signal.countDown();
                }

                @Override
                public void onRequestCanceled(AbstractBaseDrupalEntity baseDrupalEntity, Object o) {
                    result.isSuccessful = false;
                    signal.countDown();
                }
            });
            // Blocks the caller until a callback fires. If interrupted, the flag keeps its default
            // false and the sponsor counts as failed.
            signal.await();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
        }

        return result.isSuccessful;
    }

    /**
     * Mutable holder so the anonymous listener can report its result back through a final
     * reference.
     */
    private class ResponseResult {
        public boolean isSuccessful;
    }
}
