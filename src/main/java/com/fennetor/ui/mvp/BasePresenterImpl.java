package com.fennetor.ui.mvp;

/**
 * Interface for all presenter in application.
 */
public interface BasePresenterImpl {

    /**
     * To attach view with the presenter.
     *
     * @param baseView reference of view.
     */
    void onAttach(BaseView baseView);

    /**
     * Disconnect view from where presenter is attached.
     */
    void onDetach();
}
