/*
 * List item that carries a mutable title string and reports adapter type 4.
 */
package com.fennetor.ui.adapter.item;

public class HeaderItem extends EventListItem {
    private String mTitle;

    public HeaderItem(String title) {
        mTitle = title;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int getAdapterType() {
        return 4;
    }

}
