/*
 * Shows video feeds from the model in a vertical RecyclerView and reloads them whenever the model
 * reports updated data. onActivityCreated registers an update listener and calls initView, which
 * looks up the views and fetches feeds on an AsyncTask. The task's result goes to updateView,
 * which switches between the content and placeholder layouts and either sets up or refreshes the
 * adapter. The listener reruns this load on every update until onDestroy unregisters it.
 */
package com.fennetor.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.UpdatesManager;
import com.fennetor.model.data.VideoFeed;
import com.fennetor.ui.adapter.VideoFeedsAdapter;
import com.eventraft.R;

import java.util.List;

public class VideoFeedFragment extends BaseFragment {
    public static String TAG = "VideoFeedFragment";
    private View mLayoutContent;
    private View mLayoutPlaceholder;
    private ProgressBar mProgressBar;
    private TextView mTxtNoSearchResult;
    private RecyclerView mRVFeeds;
    private VideoFeedsAdapter mAdapter;

    /**
     * Every update reruns initView, which looks up the views again and starts a new background
     * load.
     */
    private UpdatesManager.DataUpdatedListener updateListener = new UpdatesManager.DataUpdatedListener() {
        public void onDataUpdated(List<Integer> modules) {
            initView();
        }

        @Override
        public void onDataUpdatedError() {

        }
    };


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_feed,container,false);
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Registered before the first load so an update arriving during it still triggers a
        // reload.
        Model.getInstance().getUpdatesManager().registerUpdateListener(this.updateListener);
        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Paired with the registration above so the updates manager stops calling this fragment
        // after it is destroyed.
        Model.getInstance().getUpdatesManager().unregisterUpdateListener(this.updateListener);
    }




    private void initView() {
        // Updates can arrive while there is no view, and then nothing is loaded.
        if (getView() == null) {
            return;
        }

        mLayoutContent = getView().findViewById(R.id.layout_content);
        mLayoutPlaceholder = getView().findViewById(R.id.layout_placeholder);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mTxtNoSearchResult = (TextView) getView().findViewById(R.id.txtSearchEmpty);
        mRVFeeds = (RecyclerView) getView().findViewById(R.id.listVideoFeeds);

        // The feeds are fetched on a background thread and handed to updateView on the UI thread.
        new AsyncTask<Void, Void, List<VideoFeed>>() {

            @Override
            protected List<VideoFeed> doInBackground(Void... params) {


                return  Model.getInstance().getVideoFeedManager().getVideoFeeds();
            }

            @Override
            protected void onPostExecute(List<VideoFeed> result) {
                updateView(result);
            }
        }.execute();
    }

    private void updateView(List<VideoFeed> videoFeeds) {
        // The view can be gone when the load finishes, so binding is skipped.
        if (isDetached() || getView() == null) {
            mLayoutPlaceholder.setVisibility(View.VISIBLE);
            return;
        }

        if (videoFeeds == null || videoFeeds.isEmpty()) {


            mLayoutContent.setVisibility(View.GONE);
            mLayoutPlaceholder.setVisibility(View.VISIBLE);
        } else {

            mLayoutContent.setVisibility(View.VISIBLE);
            mLayoutPlaceholder.setVisibility(View.GONE);


            // The layout manager and adapter are attached once per view, on its first non-empty
            // result.
            if (mRVFeeds.getAdapter() == null) {

                // The adapter is created without data, so the list is set on it right after it is
                // attached.
                mAdapter = new VideoFeedsAdapter(getActivity());
                mRVFeeds.setLayoutManager(new LinearLayoutManager(getActivity()));
                mRVFeeds.setAdapter(mAdapter);
                mAdapter.setVideoFeedList(videoFeeds);



            } else {

                // The existing adapter is reused, and the notifyDataSetChanged that follows
                // redraws it with the new list.
                mAdapter.setVideoFeedList(videoFeeds);

            }
            mAdapter.notifyDataSetChanged();
        }
        // Runs after both the empty and the non-empty path, so the spinner is hidden once any
        // result arrives.
        mProgressBar.setVisibility(View.GONE);
    }

}
