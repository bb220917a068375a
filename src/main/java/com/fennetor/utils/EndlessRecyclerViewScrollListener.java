/*
 * On each scroll, compares the layout manager's item count with the count recorded when the last
 * load finished. mLoading blocks further calls until the count grows past that record, and a count
 * that shrinks restarts the page numbering.
 */
package com.fennetor.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore once the list is scrolled to within a few items of its end, then waits until
 * the list grows before it calls again.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    private static final int VISIBLE_THRESHOLD = 5;
    private final LinearLayoutManager mLayoutManager;
    private int mCurrentPage = 0;
    private int mPreviousTotalItemCount = 0;
    private boolean mLoading = true;

    public EndlessRecyclerViewScrollListener(LinearLayoutManager layoutManager) {
        mLayoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // A smaller count means the data was replaced. The page goes back to 0, and an empty list
        // waits for its first items before it may call again.
        if (totalItemCount < mPreviousTotalItemCount) {
            mCurrentPage = 0;
            mPreviousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                mLoading = true;
            }
        }
        // Growth ends a pending load. At the start, mLoading is true and the previous count is 0,
        // so the first items to arrive count as the end of the initial load. Later, for example, a
        // count going from 20 to 40 clears mLoading and records 40.
        if (mLoading && totalItemCount > mPreviousTotalItemCount) {
            mLoading = false;
            mPreviousTotalItemCount = totalItemCount;
        }
        // With 40 items and the last visible position at 36, 36 + 5 = 41 > 40, so the page goes
        // from 0 to 1 and onLoadMore(1, 40, view) runs. At position 35 the sum is 40 and no call
        // is made.
        if (!mLoading && lastVisibleItemPosition + VISIBLE_THRESHOLD > totalItemCount) {
            mCurrentPage++;
            mLoading = true;
            onLoadMore(mCurrentPage, totalItemCount, view);
        }
    }

    /**
     * Starts again as for an empty list.
     */
    public void resetState() {
        mCurrentPage = 0;
        mPreviousTotalItemCount = 0;
        mLoading = true;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
