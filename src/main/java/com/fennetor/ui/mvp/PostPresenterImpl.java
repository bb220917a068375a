/*
 * Presenter contract for uploading a post's pictures and sending a post with image names.
 */
package com.fennetor.ui.mvp;

import android.content.Context;

import java.util.List;

public interface PostPresenterImpl extends BasePresenterImpl
{
	void sendPost(int userId, int brandId, String description, final List<String> images);
	void uploadImages(Context context, final List<String> mSelectedPicturesList);
}
