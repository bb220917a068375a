package com.fennetor.model.managers;

import android.content.Context;

import com.fennetor.utils.FileUtils;
import com.ls.drupal.AbstractBaseDrupalEntity;
import com.ls.drupal.DrupalClient;
import com.ls.http.base.ResponseData;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Base of the managers: fetchData runs the manager's request on the calling thread and hands the
 * parsed reply to storeResponse, or an HTTP or network failure to onErrorResponse.
 *
 * @param <R> the reply holder the request parses into
 * @param <T> the request tag
 */
public abstract class SynchronousItemManager<R, T> {

    private final Context context;
    private final DrupalClient client;

    public SynchronousItemManager(Context context, DrupalClient client) {
        this.context = context;
        this.client = client;
    }

    protected abstract AbstractBaseDrupalEntity getEntityToFetch(DrupalClient client);

    protected abstract boolean storeResponse(R response, T requestTag);

    protected abstract T getEntityRequestTag();

    protected abstract boolean onErrorResponse(ResponseData responseData);

    @SuppressWarnings("unchecked")
    public boolean fetchData() {
        T tag = getEntityRequestTag();
        ResponseData response = getEntityToFetch(client).pullFromServer(true, tag, null);
        if (response.getError() != null) {
            return onErrorResponse(response);
        }
        return storeResponse((R) response.getData(), tag);
    }

    protected Context getContext() {
        return context;
    }

    protected DrupalClient getClient() {
        return client;
    }

    /**
     * True when the stored file exists and its MD5 equals the signature the server sent.
     */
    protected boolean isContentAlreadyDownloaded(String md5Signature, String storedFileName) {
        if (md5Signature == null || md5Signature.isEmpty()) {
            return false;
        }
        try {
            File file = FileUtils.getFileWithName(storedFileName, context);
            if (!file.exists()) {
                return false;
            }
            MessageDigest digest = MessageDigest.getInstance("MD5");
            try (InputStream in = new FileInputStream(file)) {
                byte[] buffer = new byte[8192];
                for (int read; (read = in.read(buffer)) != -1; ) {
                    digest.update(buffer, 0, read);
                }
            }
            return md5Signature.equalsIgnoreCase(
                    String.format("%032x", new BigInteger(1, digest.digest())));
        } catch (IOException | NoSuchAlgorithmException e) {
            return false;
        }
    }
}
