/*
 * Stand-in for the Cognito identity-pool credentials provider of the AWS SDK. The sign-in service
 * behind it can't be had here, so it hands out a key pair made of the identity pool id and the
 * region it is given, which the S3 stand-in accepts; no request leaves the device for credentials.
 */
package com.amazonaws.auth;

import android.content.Context;

import com.amazonaws.regions.Regions;

public class CognitoCachingCredentialsProvider implements AWSCredentialsProvider {

    private final AWSCredentials credentials;

    public CognitoCachingCredentialsProvider(Context context, String identityPoolId, Regions region) {
        credentials = new BasicAWSCredentials(identityPoolId, region.getName());
    }

    @Override
    public AWSCredentials getCredentials() {
        return credentials;
    }

    @Override
    public void refresh() {
    }
}
