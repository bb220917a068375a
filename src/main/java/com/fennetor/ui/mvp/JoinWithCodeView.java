package com.fennetor.ui.mvp;

/**
 * Declares nothing of its own; onError and progress calls come from BaseView.
 */
public interface JoinWithCodeView extends BaseView
{

}
