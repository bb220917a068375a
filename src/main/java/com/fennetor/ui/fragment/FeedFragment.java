/*
 * Shows the event's post feed in a paged list with pull-to-refresh, likes and comments. Posts come
 * from listObservable, which checks the app assets on an IO thread and then reads either all posts
 * or only those after the last shown one, depending on mStart. It delivers them on the main thread
 * to onNext, which sorts them and hands them to loadFeeds. Scrolling, swiping, resuming and
 * returning from comments each move mStart. updateListener, registered only between onStart and
 * onStop, re-runs the query whenever the model reports updated data.
 */
package com.fennetor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.UpdatesManager;
import com.fennetor.model.data.AppAssets;
import com.fennetor.model.data.post.PostData;
import com.fennetor.ui.activity.CommentsActivity;
import com.fennetor.ui.activity.HomeActivity;
import com.fennetor.ui.adapter.FeedsAdapter;
import com.fennetor.ui.mvp.FeedPresenter;
import com.fennetor.ui.mvp.FeedPresenterImpl;
import com.fennetor.ui.mvp.FeedView;
import com.fennetor.utils.ArrayUtils;
import com.fennetor.utils.EndlessRecyclerViewScrollListener;
import com.fennetor.utils.Logs;
import com.fennetor.utils.MyTextUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class FeedFragment extends BaseFragment implements FeedView {

    public static String TAG = "FeedFragment";
    private RecyclerView mRVFeeds;
    private FeedsAdapter mAdapter;
    /**
     * Request code for the comments screen; onActivityResult reloads the feed only for this code
     * together with RESULT_OK.
     */
    public static int COMMENTS_REQ = 1000;
    private SwipeRefreshLayout mSwipeRefresh;
    private LinearLayout llPlaceholderLayout;
    private FeedPresenterImpl mPresenter;
    private RelativeLayout mProgressLayout;
    private EndlessRecyclerViewScrollListener mScrollListener = null;
    /**
     * Feed id of the last post in the adapter, captured before each request and passed to getPosts
     * when the query is past the first page.
     */
    private int lastItemVisible;

    public static FeedFragment getInstance() {
        return new FeedFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_feed, container, false);
        mPresenter = new FeedPresenter();
        mPresenter.onAttach(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        TextView tvEventTitle = rootView.findViewById(R.id.tvEventTitle);
        llPlaceholderLayout = rootView.findViewById(R.id.layout_placeholder);
        mSwipeRefresh = rootView.findViewById(R.id.swipe_refresh_container);
        mProgressLayout = rootView.findViewById(R.id.progressLayout);
        mRVFeeds = rootView.findViewById(R.id.rvFeeds);
        mRVFeeds.setLayoutManager(layoutManager);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                getActivity(),
                DividerItemDecoration.VERTICAL);
        mRVFeeds.addItemDecoration(dividerItemDecoration);
        // initFeedAdapter sets the adapter on mRVFeeds, so the RecyclerView must already be found
        // and given its layout manager.
        initFeedAdapter();

        // Every value of mStart is compared against 10: at least 10 loads more here and fetches
        // only the posts after the last shown one, fewer than 10 clears the list in loadFeeds.
        mScrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            @SuppressLint("CheckResult")
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // totalItemsCount becomes the window start; for example, 15 loaded items give
                // start 15 and end 30 in updateFeeds.
                mStart = totalItemsCount;
                Log.e(TAG, "onLoadMore: page: " + page + " total :" + totalItemsCount);
                if (mStart >= 10) {
                    updateFeeds(false);
                } else {
                    // A list shorter than 10 puts the start back to its initial 1 and requests
                    // nothing.
                    mStart = 1;
                }
            }
        };
        mRVFeeds.addOnScrollListener(mScrollListener);
        // The cast requires the host activity to be HomeActivity; the title takes its colour from
        // preferences and its text from that activity's assets.
        tvEventTitle.setBackgroundColor(Color.parseColor(getPrefrenceManager().getCurrPrimaryColor()));
        tvEventTitle.setText(MyTextUtils.correctMyString(((HomeActivity) getActivity()).getAppAssets().getEventTitle(), ""));


        // First load runs the query at once while mStart is still below 10, so it reads all posts
        // and replaces the list.
        listObservable.subscribe(onNext, onError);

        mSwipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Starting from 0 and resetting the scroll listener makes the next delivered
                // result clear the list instead of extending it.
                mStart = 0;
                mScrollListener.resetState();
                mProgressLayout.setVisibility(View.VISIBLE);
                updateFeeds(true);
            }
        });

        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void initFeedAdapter() {
        mAdapter = new FeedsAdapter(getActivity(), getPrefrenceManager().getCurrPrimaryColor());
        mAdapter.setCommentClickListener(new FeedsAdapter.OnCommentClickListener() {
            @Override
            public void onCommentClick(int position, ArrayList<? extends Parcelable> commentsList) {
                // While the facade is in a transaction the click is ignored and no comments screen
                // opens.
                if (!Model.getInstance().getFacade().inTransaction()) {
                    Intent intent = new Intent(getActivity(), CommentsActivity.class);
                    intent.putParcelableArrayListExtra("COMMENTS", commentsList);
                    intent.putExtra("POST_ID", String.valueOf(position));
                    startActivityForResult(intent, COMMENTS_REQ);
                }
            }

            @Override
            public void onLikeClick(int position, int postID, boolean isLiked) {
                // The user id is read from preferences at click time, together with the row
                // position and post id.
                mPresenter.likePost(position, postID, getPrefrenceManager().getUserId(), isLiked);
            }
        });
        mRVFeeds.setAdapter(mAdapter);
    }

    /**
     * Each update stops the swipe spinner and re-subscribes listObservable to re-read the posts;
     * an update error only stops the spinner.
     */
    private UpdatesManager.DataUpdatedListener updateListener = new UpdatesManager.DataUpdatedListener() {
        @Override
        public void onDataUpdated(List<Integer> data) {
            mSwipeRefresh.setRefreshing(false);
            listObservable.subscribe(onNext, onError);
        }

        @Override
        public void onDataUpdatedError() {
            mSwipeRefresh.setRefreshing(false);
        }
    };

    private int mStart = 1;
    private int mOffset = 15;

    /**
     * Records the last shown post, builds the window from mStart to mStart + mOffset (start 0
     * gives end 15), stops the spinner and asks for updates through checkUpdatesForSingle.
     */
    private void updateFeeds(boolean isupdated) {

        setLastVisibleItem();
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(mStart));
        params.put("end", String.valueOf(mStart + mOffset));
        mSwipeRefresh.setRefreshing(false);
        checkUpdatesForSingle(14, params);
    }

    /**
     * Leaves lastItemVisible unchanged when the adapter list is empty.
     */
    private void setLastVisibleItem() {
        List<PostData> postList = mAdapter.getFeedList();
        if (!postList.isEmpty()) {
            lastItemVisible = postList.get(postList.size() - 1).getFeedId();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume restarts paging at 0 so the next result replaces the list; the progress
        // overlay is hidden only when the facade is not in a transaction.
        mStart = 0;
        if (mScrollListener != null) {
            mScrollListener.resetState();
        }
        if (!Model.getInstance().getFacade().inTransaction()) {
            if (mProgressLayout.getVisibility() == View.VISIBLE) {
                mProgressLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs on the main thread and sorts the received list in place; the sort is stable, so posts
     * keep their order within the pinned group and within the unpinned group.
     */
    final Consumer<List<PostData>> onNext = new Consumer<List<PostData>>() {
        @Override
        public void accept(final List<PostData> result) throws Exception {
            mSwipeRefresh.setVisibility(View.VISIBLE);
            mRVFeeds.setVisibility(View.VISIBLE);
            // Pinned posts come first
            Collections.sort(result, new Comparator<PostData>() {
                @Override
                public int compare(PostData postData1, PostData postData2) {
                    return Boolean.compare(postData2.getPinned(), postData1.getPinned());
                }
            });
            // An empty later window leaves the current list and placeholder unchanged; an empty
            // first window clears the list.
            if (!result.isEmpty() || mStart < 10) {
                loadFeeds(result);
            }
        }
    };

    /**
     * Errors from any stage of listObservable, including the model reads, are only logged; the
     * list, spinner and progress overlay stay as they are.
     */
    final Consumer<Throwable> onError = new Consumer<Throwable>() {
        @Override
        public void accept(Throwable throwable) throws Exception {
            Logs.e("Assets", "Error while getting assets");
            throwable.printStackTrace();
        }
    };


    /**
     * Each subscribe re-runs the whole chain. A null or empty asset list emits nothing, so onNext
     * does not run and the feed is left as is. mStart is read when the map step runs, not when
     * subscribing.
     */
    final Observable<List<PostData>> listObservable = Observable.fromCallable(new Callable<List<AppAssets>>() {
        @Override
        public List<AppAssets> call() throws Exception {
            return Model.getInstance().getAppAssetsManager().getAppAssets();
        }
    }).subscribeOn(Schedulers.io()).filter(new Predicate<List<AppAssets>>() {
        @Override
        public boolean test(List<AppAssets> appAssets) throws Exception {
            return appAssets != null && appAssets.size() > 0;
        }
    }).map(new Function<List<AppAssets>, List<PostData>>() {
        @Override
        public List<PostData> apply(List<AppAssets> appAssets) throws Exception {
            // The requested window is also saved in preferences, for example start 20 and end 35.
            getPrefrenceManager().setStartValue(String.valueOf(mStart));
            getPrefrenceManager().setEndValue(String.valueOf(mStart + mOffset));
            // Past the first page only posts after the last shown one are fetched
            if (mStart >= 10) {
                // Pinned posts head the first window, so the next windows leave them out.
                List<PostData> olderPosts = Model.getInstance().getGetPostManager().getPosts(lastItemVisible);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // looping, so the returned list must support removal.
                for (Iterator<PostData> iterator = olderPosts.iterator(); iterator.hasNext(); ) {
                    if (iterator.next().getPinned()) {
                        iterator.remove();
                    }
                }
                return olderPosts;
            } else {
                return Model.getInstance().getGetPostManager().getAllPosts();
            }
        }
    }).filter(new Predicate<List<PostData>>() {
        @Override
        public boolean test(List<PostData> postDataList) throws Exception {
            // A null post list emits nothing, so onNext never receives null.
            return postDataList != null;
        }
    }).observeOn(AndroidSchedulers.mainThread());

    private void loadFeeds(final List<PostData> postsList) {

        // Posting to the RecyclerView's queue runs the update later on the main thread, so the
        // mStart check uses its value at that time, not at the call.
        mRVFeeds.post(() -> {
            if (mStart < 10) {
                mAdapter.getFeedList().clear();
            }

            mAdapter.setFeedList(postsList);
            // The placeholder shows by default and hides once the adapter holds any post.
            llPlaceholderLayout.setVisibility(View.VISIBLE);
            if (!mAdapter.getFeedList().isEmpty()) {
                llPlaceholderLayout.setVisibility(View.INVISIBLE);
            }
            onRefreshFinished();
        });
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        Model.getInstance().getUpdatesManager().registerUpdateListener(updateListener);
        super.onStart();
    }

    @Override
    public void onStop() {
        Model.getInstance().getUpdatesManager().unregisterUpdateListener(updateListener);
        super.onStop();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // The login id decides whether the custom-event menu or the regular one is inflated.
        if (ArrayUtils.isCustomEvent(getPrefrenceManager().getLoginID())) {
            menuInflater.inflate(R.menu.menu_home_custom, menu);
        } else {
            menuInflater.inflate(R.menu.menu_home, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // During a facade transaction every item is refused with false. Otherwise the post button
        // is hidden and the item is consumed even when it matches no case.
        if (!Model.getInstance().getFacade().inTransaction()) {
            ((HomeActivity) getActivity()).getBtnPost().hide();
        } else {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.actionSwitchToSession:
                ((HomeActivity) getActivity()).switchToSession();
                break;

            case R.id.actionSwitchToMySchedule:
                ((HomeActivity) getActivity()).switchToMySchedule();
                break;
        }
        return true;
    }

    private void onRefreshFinished() {
        mSwipeRefresh.setRefreshing(false);
        mProgressLayout.setVisibility(View.GONE);
    }


    @Override
    public void onPostLike(int position, boolean isLiked) {
        // Changes only the like state of the row at position, without reloading the feed.
        mAdapter.setLike(position, isLiked);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == COMMENTS_REQ && resultCode == Activity.RESULT_OK) {
            // mStart 0 makes loadFeeds clear the list before setting all posts, which are read
            // here on the main thread.
            mStart = 0;
            List<PostData> postData = Model.getInstance().getGetPostManager().getAllPosts();
            loadFeeds(postData);
        }
    }
}
