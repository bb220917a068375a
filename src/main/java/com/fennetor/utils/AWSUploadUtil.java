/*
 * Uploads a local image to S3 as a public-read object and exposes the upload as an RxJava
 * Observable of the generated key name. The create methods defer until subscription and build one
 * instance per file. Its subscribe builds the credential provider, S3 client and TransferUtility,
 * chooses an object key from the user id, shrinks and re-encodes the file in place through
 * BitmapUtils.compressImageFile, then starts the transfer. The single-file create uploads a
 * profile picture and the list create uploads posts; completion emits the key without its folder
 * prefix, and a transfer error errors the stream.
 */
package com.fennetor.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.CognitoCachingCredentialsProvider;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferListener;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferObserver;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferState;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.eventraft.R;
import com.fennetor.model.Model;
import com.fennetor.model.PreferencesManager;
import com.fennetor.model.data.awskey.AWSKeys;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.io.File;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Each instance carries one file path and the post or profile choice; the client fields are cached
 * per instance only.
 */
public class AWSUploadUtil implements ObservableOnSubscribe<String> {
    public static final String BUCKET = "media-prod-bucket";
    public static final String BUCKET_DEV = "media-dev-bucket";

    /**
     * Built with no arguments, so its context, file path and preferencesManager stay null; its
     * getters take the Context as an argument instead.
     */
    private static final AWSUploadUtil ourInstance = new AWSUploadUtil();

    public static AWSUploadUtil getInstance() {
        return ourInstance;
    }

    public static final String POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";
    private static final String TAG = "AWSUploadUtil";
    private AWSKeys awsKeys;
    private PreferencesManager preferencesManager;
    private AmazonS3Client sS3Client;
    private CognitoCachingCredentialsProvider sCredProvider;
    private TransferUtility sTransferUtility;
    private Context context;
    private String fileToUpload;
    /**
     * Selects the key scheme in subscribe: true for timestamped keys under posts/, false for one
     * fixed key per user under profile_pic/.
     */
    private boolean isPost;

    private AWSUploadUtil() {
    }

    /**
     * Reads the AWS keys from the Model and opens PreferencesManager at construction, which
     * create() delays until subscription.
     */
    private AWSUploadUtil(Context context, String fileToUpload, boolean isPost) {
        this.context = context;
        this.fileToUpload = fileToUpload;
        this.isPost = isPost;
        awsKeys = Model.getInstance().getAwsKeysManager().getData();
        preferencesManager = PreferencesManager.create(context);

    }

    public AmazonS3Client getS3Client(Context context) {

        if (sS3Client == null) {

            ClientConfiguration clientConfiguration = new ClientConfiguration();

            // Up to 10 retries; the timeouts are in milliseconds, so 50 seconds to connect and 100
            // seconds waiting on the socket.
            clientConfiguration.setMaxErrorRetry(10);
            clientConfiguration.setConnectionTimeout(50000);
            clientConfiguration.setSocketTimeout(100000);

            sS3Client = new AmazonS3Client(getCredProvider(context.getApplicationContext()), clientConfiguration);
            // The object store is the one the s3_endpoint setting names.
            sS3Client.setEndpoint(context.getString(R.string.s3_endpoint));
        }

        return sS3Client;
    }

    /**
     * Gets an instance of the CognitoCachingCredentialsProvider which is
     * constructed using the given Context.
     *
     * @param context An Context instance.
     * @return A default credential provider.
     */
    private CognitoCachingCredentialsProvider getCredProvider(Context context) {

        if (sCredProvider == null) {
            sCredProvider = new CognitoCachingCredentialsProvider(context.getApplicationContext(), POOL_ID, Regions.AP_SOUTH_1);
        }
        return sCredProvider;
    }

    /**
     * Gets an instance of a S3 transfer utility which is constructed using the
     * given Context
     *
     * @return A TransferUtility instance with default bucket
     */

    public TransferUtility getTransferUtility(Context context) {
        // Built on getS3Client, so the first call also creates the client and credential provider;
        // BUCKET becomes the default for upload(key, file, acl).
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .context(context.getApplicationContext())
                    .s3Client(getS3Client(context.getApplicationContext()))
                    .defaultBucket(BUCKET)
                    .build();
        }

        return sTransferUtility;
    }

    @Override
    public void subscribe(final ObservableEmitter emitter) throws Exception {
        // A subscriber already disposed gets no compression and no upload.
        if (emitter.isDisposed())
            return;

        TransferUtility transferUtility = getTransferUtility(context);
        final String finalKey;
        String objectKey;
        // For user id 42 at currentTimeMillis 1000, a post gives finalKey 42_1000_POST_.jpg under
        // posts/, while a profile picture gives 42_.jpg under profile_pic/, the same key on every
        // upload, so S3 replaces the earlier object.
        if (isPost) {
            finalKey = preferencesManager.getUserId() + "_" + System.currentTimeMillis() + "_" + "POST" + "_.jpg";
            objectKey = FennetorAppConstant.POSTS + finalKey;
        } else {
            finalKey = preferencesManager.getUserId() + "_.jpg";
            objectKey = FennetorAppConstant.PROFILE_PIC + finalKey;
        }

        // compressImageFile overwrites the file at fileToUpload with the downsampled JPEG before
        // the transfer starts, so the caller's file is changed on disk; PublicRead makes the
        // object readable without credentials.
        transferUtility.upload(objectKey, BitmapUtils.compressImageFile(new File(fileToUpload)),
                CannedAccessControlList.PublicRead)
                .setTransferListener(new TransferListener() {
                    @Override
                    public void onStateChanged(int id, TransferState state) {
                        TransferObserver observer = transferUtility.getTransferById(id);
                        if (observer != null) {
                            observer.getKey();
                        }

                        // Only COMPLETED emits; the emitted value is finalKey, without the posts/
                        // or profile_pic/ prefix that the S3 object key carries.
                        if (TransferState.COMPLETED == state) {
                            sS3Client.getUrl(BUCKET, finalKey);
                            emitter.onNext(finalKey);
                        }
                    }

                    @Override
                    public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                        // Logged only; 300 of 1200 bytes shows 25%.
                        int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0f);
                        Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentage + "%");
                    }

                    @Override
                    public void onError(int id, Exception ex) {
                        // No local file is removed on failure here; the error ends the stream.
                        emitter.onError(ex);
                    }
                });
    }

    /**
     * Single file: uploads it as a profile picture (isPost false), with one new instance per
     * subscriber.
     */
    public static Observable<String> create(final Context context, final String fileName) {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.create(new AWSUploadUtil(context, fileName, false));
            }
        });
    }

    /**
     * List: each file is uploaded as a post (isPost true); flatMap runs all uploads together and
     * emits keys in completion order, and an empty list completes without items.
     */
    public static Observable<String> create(final Context context, final List<String> fileNameList) {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @SuppressLint("CheckResult")
            @Override
            public ObservableSource<? extends String> call() throws Exception {

                return Observable.fromIterable(fileNameList)
                        .flatMap(new Function<String, ObservableSource<String>>() {
                            @Override
                            public ObservableSource<String> apply(String fileName) throws Exception {
                                return Observable.create(new AWSUploadUtil(context, fileName, true));
                            }
                        });

            }
        });
    }

}
