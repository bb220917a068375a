/*
 * Contract for filling an AvatarView from a name, a colour and a picture URL, with and without a
 * cache bypass; PicassoLoader implements it.
 */
package com.fennetor.utils.avatarview;

public interface IImageLoader {

    /**
     * Shows the initial of name on a circle of hexColor, then the picture at url over it.
     */
    void loadImage(AvatarView avatarView, String url, String name, String hexColor);

    /**
     * As above; skipCache reloads a picture that may have changed since it was last shown.
     */
    void loadImage(AvatarView avatarView, String url, String name, String hexColor, boolean skipCache);
}
