/*
 * A CircleImageView subclass with only the layout-inflation constructor, used as the target type
 * of IImageLoader; it adds no behaviour of its own.
 */
package com.fennetor.utils.avatarview;

import android.content.Context;
import android.util.AttributeSet;

import com.fennetor.ui.view.CircleImageView;

/**
 * A round avatar: the person's picture, or the initial of their name until a picture loads.
 */
public class AvatarView extends CircleImageView {

    public AvatarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
