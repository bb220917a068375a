package com.ls.drupal;

/**
 * Stand-in for the Drupal SDK's byte entity (the SDK is served by no registry): its reply is the
 * raw body, such as an image file.
 */
public abstract class DrupalByteEntity extends AbstractBaseDrupalEntity {

    public DrupalByteEntity(DrupalClient client) {
        super(client, null);
    }

    @Override
    protected Object readResponse(byte[] body) {
        return body;
    }
}
