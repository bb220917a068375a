package com.ls.util.image;

import com.ls.drupal.DrupalClient;

/**
 * Stand-in for the Drupal SDK's image view (the SDK is served by no registry). The app only hands
 * it a client for image loads; no code or layout uses it as a view, so the client is not kept.
 */
public class DrupalImageView {

    public static void setupSharedClient(DrupalClient client) {
    }
}
