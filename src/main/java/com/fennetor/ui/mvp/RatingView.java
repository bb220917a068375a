/*
 * View callbacks that receive a loaded rating or a submission result.
 */
package com.fennetor.ui.mvp;

import com.fennetor.model.data.CommonHandler;

public interface RatingView extends BaseView {

    void onUserRatingAvailable(CommonHandler data);

    void onRatingSubmitted(CommonHandler data);

}
