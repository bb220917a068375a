/*
 * Fetches a set of AWS keys, saves them through AWSKeysDao and reads the first stored record back
 * through getData.
 */
package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.model.dao.AWSKeysDao;
import com.fennetor.model.data.awskey.AWSKeys;
import com.fennetor.model.data.awskey.AWSKeysHolder;
import com.fennetor.model.requests.AWSKeysRequest;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import timber.log.Timber;

public class AWSKeysManager extends SynchronousItemManager <AWSKeysHolder, String>{
    private AWSKeysDao mAWSKeysDAO;


    public AWSKeysManager(Context context, DrupalClient client) {
        super(context, client);
        mAWSKeysDAO = new AWSKeysDao(context);
    }


    @Override
    protected AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client) {
        return new AWSKeysRequest(getContext(), client);
    }

    /**
     * Saves the keys only when the response status is true and data is present. The status is
     * returned either way, so a successful response with no data still reports true without
     * writing anything.
     */
    @Override
    protected boolean storeResponse(AWSKeysHolder data, String requestCode) {
        Timber.e("On storeResponse AWS");

        if (data.getStatus()) {
            if(data.getData() != null){
                mAWSKeysDAO.saveDataSafe(data.getData());
            }
        }
        return  data.getStatus();
    }


    /**
     * Returns the first stored record, or null when the DAO has none; the DAO is queried once for
     * the emptiness check and again for the item.
     */
    public AWSKeys getData() {
        Timber.e("On getData AWS");
        if (!mAWSKeysDAO.getData().isEmpty()) {
            return mAWSKeysDAO.getData().get(0);
        } else {

            return null;
        }
    }


    @Override
    protected String getEntityRequestTag() {
        return "data";
    }

    @Override
    protected boolean onErrorResponse(ResponseData responseData) {
        return false;
    }
}
