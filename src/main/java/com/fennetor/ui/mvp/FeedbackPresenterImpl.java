package com.fennetor.ui.mvp;

/**
 * Interface for feedback presenter
 */
public interface FeedbackPresenterImpl extends BasePresenterImpl {

    /**
     * Submit feedback
     *
     * @param userId   id of user
     * @param brandId  id of brand
     * @param title    feedback title
     * @param feedback content of feedback
     */
    void sendFeedback(int userId, int brandId, String title, String feedback);
}
