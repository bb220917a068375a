/*
 * Holds a storage bucket's name and region and a Cognito pool's id and region. Gson fills it from
 * a JSON object with upper-case keys, and initialize fills it from a database row.
 * getContentValues writes it back to a row. Both database directions use the same four COLUMN_
 * names: getContentValues writes each field under one of them and initialize reads the same four
 * back. A renamed column must therefore change in both methods and in the table schema together.
 */
package com.fennetor.model.data.awskey;

import android.content.ContentValues;
import android.database.Cursor;
import android.support.annotation.NonNull;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AWSKeys implements AbstractEntity<String> , Comparable<AWSKeys> {


    public static final String COLUMN_BUCKET_NAME = "_bucket_name";
    public static final String COLUMN_COGNITO_POOL_ID = "_cognito_pool_id";
    public static final String COLUMN_COGNITO_POOL_REGION = "_cognito_pool_region";
    public static final String COLUMN_BUCKET_REGION = "_bucket_region";

    @Expose
    @SerializedName("COGNITO_POOL_REGION")
    private String cognitoPoolRegion;
    @Expose
    @SerializedName("COGNITO_POOL_ID")
    private String cognitoPoolId;
    @Expose
    @SerializedName("BUCKET_REGION")
    private String bucketRegion;
    @Expose
    @SerializedName("BUCKET_NAME")
    private String bucketName;

    public String getBucketName() {
        return bucketName;
    }

    public void setBucketName(String bucketName) {
        this.bucketName = bucketName;
    }

    public String getCognitoPoolId() {
        return cognitoPoolId;
    }

    public void setCognitoPoolId(String cognitoPoolId) {
        this.cognitoPoolId = cognitoPoolId;
    }

    public String getCognitoPoolRegion() {
        return cognitoPoolRegion;
    }

    public void setCognitoPoolRegion(String cognitoPoolRegion) {
        this.cognitoPoolRegion = cognitoPoolRegion;
    }

    public String getBucketRegion() {
        return bucketRegion;
    }

    public void setBucketRegion(String bucketRegion) {
        this.bucketRegion = bucketRegion;
    }

    /**
     * Always returns null, so this entity gives no key of its own to any code that asks for one
     * through AbstractEntity.
     */
    @Override
    public String getId() {
        return null;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_BUCKET_NAME, bucketName);
        cv.put(COLUMN_COGNITO_POOL_ID, cognitoPoolId);
        cv.put(COLUMN_COGNITO_POOL_REGION, cognitoPoolRegion);
        cv.put(COLUMN_BUCKET_REGION, bucketRegion);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);
        bucketName = parser.readString(COLUMN_BUCKET_NAME);
        cognitoPoolId = parser.readString(COLUMN_COGNITO_POOL_ID);
        cognitoPoolRegion = parser.readString(COLUMN_COGNITO_POOL_REGION);
        bucketRegion = parser.readString(COLUMN_BUCKET_REGION);
    }

    /**
     * Every pair compares equal, so sorting a list of these leaves it in the order it already had.
     */
    @Override
    public int compareTo(@NonNull AWSKeys o) {
        return 0;
    }

}
