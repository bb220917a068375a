/*
 * Shows the sponsor list with first-letter section markers, reloading it whenever the model
 * reports updated data. onActivityCreated registers an update listener and calls initView, which
 * looks up the views and fetches sponsors on an AsyncTask whose result goes to updateView.
 * updateView switches between the content and placeholder layouts, computes letter positions, and
 * either builds the adapter or feeds it new data. The listener reruns initView on each update
 * until onDestroy unregisters it, and onFilterChange shows a no-results text when the adapter
 * reports zero matches.
 */
package com.fennetor.ui.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.UpdatesManager;
import com.fennetor.model.data.Sponsors;
import com.fennetor.ui.adapter.SpeakersAdapter;
import com.fennetor.ui.adapter.SponsorsAdapter;
import com.eventraft.R;

import java.util.List;

public class SponsorsListFragment extends BaseFragment implements
        AdapterView.OnItemClickListener, SpeakersAdapter.OnFilterChangeListener {
    public static final String TAG = "SponsorsFragment";
    /**
     * Created on the first non-empty result and reused for every later reload.
     */
    private SponsorsAdapter mSponsorsAdapter;
    private View mLayoutContent;
    private View mLayoutPlaceholder;
    private ProgressBar mProgressBar;
    private TextView mTxtNoSearchResult;
    private ListView mListView;
    private String lastSearchRequest;

    /**
     * Every update reruns the whole initView, so views are looked up again and a fresh background
     * load starts each time.
     */
    private UpdatesManager.DataUpdatedListener updateListener = new UpdatesManager.DataUpdatedListener() {
        public void onDataUpdated(List<Integer> modules) {
            initView();
        }

        @Override
        public void onDataUpdatedError() {

        }
    };


    /**
     * Marks the index of each item whose upper-cased first letter differs from the previous
     * item's. Names "Acme", "apex", "Beta" give true at 0 and 2, since "apex" upper-cases to "A".
     * Only neighbours are compared, so unsorted input such as "Beta", "Acme", "Bolt" marks 0, 1
     * and 2. Each name must be non-null with at least one character, or substring(0, 1) throws.
     */
    public static SparseBooleanArray generateFirstLetterPositions(List<Sponsors> sponsors) {
        SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
        int i = 0;
        String lastLetter = "";
        for (Sponsors sponsor : sponsors) {
            final String firstLetter = sponsor.getName().substring(0, 1).toUpperCase();
            if (lastLetter.equals("") || !lastLetter.equals(firstLetter)) {
                sparseBooleanArray.put(i, true);
                lastLetter = firstLetter;
            }
            i++;
        }
        return sparseBooleanArray;
    }




    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tells the host that this fragment takes part in the options menu.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fr_sponsors, container, false);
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

        // Paired with the registration in onActivityCreated so the updates manager stops calling
        // into this fragment once it is destroyed.
        Model.getInstance().getUpdatesManager().unregisterUpdateListener(this.updateListener);
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void initView() {
        // An update can arrive when the fragment has no view, so there is nothing to bind and no
        // load is started.
        if (getView() == null) {
            return;
        }

        mLayoutContent = getView().findViewById(R.id.layout_content);
        mLayoutPlaceholder = getView().findViewById(R.id.layout_placeholder);
        mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
        mTxtNoSearchResult = (TextView) getView().findViewById(R.id.txtSearchEmpty);
        mListView = (ListView) getView().findViewById(R.id.listSponsors);



        // The sponsor fetch runs off the main thread, and onPostExecute hands the result to
        // updateView on the UI thread.
        new AsyncTask<Void, Void, List<Sponsors>>() {

            @Override
            protected List<Sponsors> doInBackground(Void... params) {
                return  Model.getInstance().getSponsorsManager().getSponsors();
            }

            @Override
            protected void onPostExecute(List<Sponsors> result) {
                updateView(result);
            }
        }.execute();
    }

    private void updateView(List<Sponsors> sponsors) {
        // The view can be gone by the time the background load finishes, so no list binding
        // happens then.
        if (isDetached() || getView() == null) {
            mLayoutPlaceholder.setVisibility(View.VISIBLE);
            return;
        }

        if (sponsors == null || sponsors.isEmpty()) {


            mLayoutContent.setVisibility(View.GONE);
            mLayoutPlaceholder.setVisibility(View.VISIBLE);
        } else {

            mLayoutContent.setVisibility(View.VISIBLE);
            mLayoutPlaceholder.setVisibility(View.GONE);

            // Positions are recomputed on every load because they depend on the order and names of
            // the current list.
            SparseBooleanArray letterPositions = generateFirstLetterPositions(sponsors);

            // The adapter and click listener are set up once per view; later reloads just swap the
            // data.
            if (mListView.getAdapter() == null) {

                mSponsorsAdapter = new SponsorsAdapter(getActivity(), sponsors,letterPositions);

                mListView.setOnItemClickListener(this);
                mListView.setAdapter(mSponsorsAdapter);

            } else {
                // Reuses the existing adapter, and the notifyDataSetChanged below makes the list
                // redraw with the new data.
                mSponsorsAdapter.setData(sponsors, letterPositions);

            }
            mSponsorsAdapter.notifyDataSetChanged();
        }
        // Reached on both the empty and the non-empty path, so the spinner is hidden once any
        // result arrives.
        mProgressBar.setVisibility(View.GONE);
    }


    @Override
    public void onFilterChange(int countResults) {
        // A count of zero shows the no-results text, and any other count hides it.
        if (countResults == 0) {
            mTxtNoSearchResult.setVisibility(View.VISIBLE);
        } else {
            mTxtNoSearchResult.setVisibility(View.GONE);
        }
    }



}
