package com.fennetor.ui.mvp;

/**
 * Interface for feedback view.
 */
public interface FeedbackView extends BaseView {

    /**
     * Meant for validation failed for feedback content
     *
     * @param msg resource id of the validation message
     */
    void onValidationFailed(int msg);

    /**
     * Feedback submitted
     *
     * @param isSubmitted true if submitted otherwise false.
     */
    void onFeedbackSubmitted(boolean isSubmitted);
}
