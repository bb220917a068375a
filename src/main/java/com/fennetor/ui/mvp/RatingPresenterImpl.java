/*
 * Presenter contract for submitting a session rating and loading the user's existing rating.
 */
package com.fennetor.ui.mvp;

public interface RatingPresenterImpl extends BasePresenterImpl {

    void updateRating(int userId, int sessionId, int rating, String review, boolean isAnonymous);

    void getRating(int userId, int sessionId);
}
