/*
 * List item marked by adapter type code 2.
 */
package com.fennetor.ui.adapter.item;

public class BofsItem extends EventListItem {
    @Override
    public int getAdapterType() {
        return 2;
    }
}
