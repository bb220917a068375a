package com.ls.util.image;

import com.ls.drupal.DrupalClient;

/**
 * Stand-in for the Drupal SDK's image view (the SDK is served by no registry). The app only hands
 * it the client that image loads go through; no code or layout uses it as a view.
 */
public class DrupalImageView {

    private static DrupalClient sharedClient;

    public static void setupSharedClient(DrupalClient client) {
        sharedClient = client;
    }
}
