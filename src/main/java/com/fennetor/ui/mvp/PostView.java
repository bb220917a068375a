package com.fennetor.ui.mvp;

import java.util.List;

/**
 * View for composing a post. Upload results come back as the uploaded file names.
 */
public interface PostView extends BaseView
{

	/**
	 * call in case the presenter sends the post successfully
	 */
	public void onSuccessfullyPost();

	/**
	 * call in case all selected images were uploaded
	 */
	public void onImagesUploaded(final List<String> uploadedImagesList);

	/**
	 * call in case uploading the images failed
	 */
	public void onImagesUploadFailed();
}
