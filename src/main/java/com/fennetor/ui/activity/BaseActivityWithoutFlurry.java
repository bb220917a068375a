package com.fennetor.ui.activity;

/**
 * A BaseActivity whose opening is not reported to Flurry.
 */
public class BaseActivityWithoutFlurry extends BaseActivity {

    @Override
    protected boolean isTrackedByFlurry() {
        return false;
    }
}
