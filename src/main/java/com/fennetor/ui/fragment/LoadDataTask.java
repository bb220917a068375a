/*
 * Reads, off the main thread, the list of day values for the drawer item it was given and hands
 * that list to a callback. SOCIAL and FAVORITES read their own managers, and every other item
 * reads the program days.
 */
package com.fennetor.ui.fragment;

import android.os.AsyncTask;
import android.support.annotation.Nullable;

import com.fennetor.model.Model;
import com.fennetor.ui.drawer.DrawerMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * Represents an asynchronous read Data
 */
class LoadDataTask extends AsyncTask<Void, Void, List<Long>> {
    private final DrawerMenu.DrawerItem eventMode;
    private final LoadDataTaskCallback callback;

    interface LoadDataTaskCallback {
        void onDataLoaded(List<Long> dataList);
    }

    LoadDataTask(final DrawerMenu.DrawerItem mode, final LoadDataTaskCallback cb) {
        eventMode = mode;
        callback = cb;
    }

    @Nullable
    @Override
    protected List<Long> doInBackground(final Void... params) {
        // Checked before and after the read, so a task cancelled at either point returns null.
        if (isCancelled()) {
            return null;
        }

        final List<Long> dataList = new ArrayList<>();
        switch (eventMode) {
            case SOCIAL:
                dataList.addAll(Model.getInstance().getSocialManager().getSocialsDays());
                break;
            case FAVORITES:
                dataList.addAll(Model.getInstance().getFavoriteManager().getFavoriteEventDays());
                break;
            default:
                dataList.addAll(Model.getInstance().getProgramManager().getProgramDays());
                break;
        }

        if (isCancelled()) {
            return null;
        }

        return dataList;
    }

    @Override
    protected void onPostExecute(@Nullable final List<Long> dataList) {
        // Runs on the main thread; a null list, as from cancellation, or a null callback means no
        // call is made.
        if (dataList != null && callback != null) {
            callback.onDataLoaded(dataList);
        }
    }
}
