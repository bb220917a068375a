/*
 * Downloads S3 objects into the app cache and exposes each download as an RxJava Observable of
 * local file paths. The static create methods defer work until subscription, then build a fresh
 * instance holding the Context and object key. That instance's subscribe callback lazily builds
 * the Cognito credential provider, the S3 client and the TransferUtility, each depending on the
 * one before. A file already in the cache directory is emitted at once without a transfer;
 * otherwise the path is emitted when the transfer reaches COMPLETED, and a transfer error deletes
 * the partial file and errors the stream.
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
import com.eventraft.R;
import com.fennetor.model.Model;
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
 * Each instance serves one subscription for one key; the client fields are instance fields, so
 * their lazy caching lasts only as long as that instance.
 */
public class AWSDownloadUtil implements ObservableOnSubscribe<String> {
    /**
     * Passed as the default bucket to the TransferUtility builder, so download(key, file) fetches
     * keys from this bucket.
     */
    public static final String BUCKET = "media-prod-bucket";
    public static final String BUCKET_DEV = "media-dev-bucket";

    /**
     * The shared instance comes from the no-argument constructor, so its context and
     * fileToDownload stay null; its getS3Client and getTransferUtility take the Context as an
     * argument instead.
     */
    private static final AWSDownloadUtil ourInstance = new AWSDownloadUtil();

    public static AWSDownloadUtil getInstance() {
        return ourInstance;
    }

    /**
     * Identity pool handed to the Cognito provider together with the AP_SOUTH_1 region.
     */
    private static final String POOL_ID = "YOUR_COGNITO_IDENTITY_POOL_ID";

    private AmazonS3Client sS3Client;
    private CognitoCachingCredentialsProvider sCredProvider;
    private TransferUtility sTransferUtility;
    private Context context;
    private String fileToDownload;
    private AWSKeys awsKeys;

    private AWSDownloadUtil() {
    }

    /**
     * Called through create() inside Observable.defer, so the AWS keys are read from the Model at
     * subscription time, not when the Observable is built.
     */
    private AWSDownloadUtil(Context context, String fileToDownload) {
        this.context = context;
        this.fileToDownload = fileToDownload;
        awsKeys = Model.getInstance().getAwsKeysManager().getData();

    }

    /**
     * Builds the client on the first call and returns the same object afterwards; the credentials
     * come from getCredProvider, which is given the application Context.
     */
    public AmazonS3Client getS3Client(Context context) {

        if (sS3Client == null) {

            ClientConfiguration clientConfiguration = new ClientConfiguration();

            // Retriable failures are retried up to 10 times; the timeouts are in milliseconds, so
            // 50000 is 50 seconds to connect and 100000 is 100 seconds waiting on the socket.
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

        // Created once per instance with the application Context, so the provider does not keep a
        // reference to a shorter-lived Activity.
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
        // Builds on getS3Client, so the first call here also creates the client and the credential
        // provider.
        if (sTransferUtility == null) {
            sTransferUtility = TransferUtility.builder()
                    .context(context.getApplicationContext())
                    .s3Client(getS3Client(context.getApplicationContext()))
                    .defaultBucket(BUCKET)
                    .build();
        }

        return sTransferUtility;
    }

    private final static String TAG = "AWSDownloadUtil";

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        // A subscriber that disposed before this runs gets no transfer and no directory work.
        if (emitter.isDisposed())
            return;

        TransferUtility transferUtility = getTransferUtility(context);

        // Every key lands in the same cache subdirectory, e.g. key a.jpg becomes
        // <cacheDir>/profilepic/a.jpg, which is also the path emitted on completion.
        final String storagePath = context.getCacheDir() + "/" + FennetorAppConstant.AWS_S3_PROFILE_PIC_DIR_NAME + "/";
        //create this directory if does not exist
        File storageDir = new File(storagePath);

        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        String finalPath = storagePath + fileToDownload;
        File toDownload = new File(finalPath);

        // A transfer starts only when the file is missing and FileUtils.haveExtension accepts its
        // path; in every other case the else branch emits the local path without contacting S3.
        if (!toDownload.exists() && FileUtils.haveExtension(toDownload.getAbsolutePath())) {
            Log.e("AWSResource", String.format("Download:\nSource: %s\nDestination :%s", fileToDownload, toDownload.getAbsolutePath()));
            transferUtility.download(fileToDownload, toDownload).setTransferListener(new TransferListener() {
                @Override
                public void onStateChanged(int id, TransferState state) {
                    TransferObserver observer = transferUtility.getTransferById(id);
                    if (observer != null) {
                        observer.getKey();
                    }

                    // Only COMPLETED produces a value; other states such as IN_PROGRESS or PAUSED
                    // emit nothing.
                    if (TransferState.COMPLETED == state) {
                        String fileUrl = storagePath + fileToDownload;
                        emitter.onNext(fileUrl);
                    }
                }

                @Override
                public void onProgressChanged(int id, long bytesCurrent, long bytesTotal) {
                    // Used only for the log line: 512 of 2048 bytes gives 25; float division means
                    // a zero bytesTotal yields NaN or Infinity rather than throwing.
                    int percentage = (int) ((float) bytesCurrent / bytesTotal * 100.0f);
                    Log.d(TAG, "ID:" + id + " bytesCurrent: " + bytesCurrent + " bytesTotal: " + bytesTotal + " " + percentage + "%");

                }

                @Override
                public void onError(int id, Exception ex) {
                    ex.printStackTrace();
                    // The partial file is removed, so a later call downloads it again; the transfer
                    // error ends the stream.
                    toDownload.delete();
                    emitter.onError(ex);
                }
            });
        } else {
            emitter.onNext(toDownload.toString());
        }
    }

    /**
     * For one key: defer runs the Callable per subscriber, so each subscription constructs its own
     * AWSDownloadUtil and starts its own download.
     */
    public static Observable<String> create(final Context context, final String fileName) {
        return Observable.defer(new Callable<ObservableSource<? extends String>>() {
            @Override
            public ObservableSource<? extends String> call() throws Exception {
                return Observable.create(new AWSDownloadUtil(context, fileName));
            }
        });
    }

    /**
     * For many keys: flatMap subscribes to every per-key Observable at once and merges them, so
     * paths arrive in completion order rather than list order; an empty list completes with no
     * items.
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
                                return Observable.create(new AWSDownloadUtil(context, fileName));
                            }
                        });
            }
        });
    }
}
