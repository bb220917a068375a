/*
 * An EventListItem whose getAdapterType always returns the constant 3.
 */
package com.fennetor.ui.adapter.item;

/**
 * An event shown with its time range. Adapter view type 3, distinct from the other item types.
 */
public class TimeRangeItem extends EventListItem {

    private int mType;

    public void setType(int type) {
        mType = type;
    }

    @Override
    public int getAdapterType() {
        return 3;
    }
}
