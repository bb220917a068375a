/*
 * Searches conferences by keyword as the user types and pages in more results as the list is
 * scrolled. Typed text flows through RxSearchObservable into searchObservable, which builds a
 * start/end/keyword/userid request on an IO thread and fetches through the shared conferences
 * manager. loadEvents then copies the manager's latest page into conferencesList and rebinds the
 * adapter. The scroll listener reuses searchObservable with the stored query and mStart, so both
 * paths share mStart, mSearchQuery and conferencesList, and a new query clears that state before
 * fetching. The fragment needs a SearchConferencesActivity host for its profile icon and drawer.
 */
package com.fennetor.ui.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.ui.activity.JoinEventActivity;
import com.fennetor.ui.activity.LoginActivity;
import com.fennetor.ui.activity.SearchConferencesActivity;
import com.fennetor.ui.adapter.SearchConferenceAdapter;
import com.fennetor.utils.EndlessRecyclerViewScrollListener;
import com.fennetor.utils.KeyboardUtils;
import com.fennetor.utils.RxSearchObservable;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class SearchConferenceFragment extends BaseFragment implements SearchConferenceAdapter.ConferenceListener, View.OnClickListener {

    private static final String TAG = "SearchConfFragment";
    private SearchConferenceAdapter mAdapter;
    private ProgressBar mProgressBar;
    private TextView txtEmptyView;
    private ImageButton ibtnBack;
    private EditText edtSearchEvent;
    /**
     * First requested position; it is 1 for a fresh query and is moved by the scroll listener to
     * request later pages.
     */
    private int mStart = 1;
    /**
     * Page width: the request's end is mStart plus this, so a start of 1 gives an end of 11.
     */
    private int mOffset = 10;
    private SearchConferencesActivity mActivity;
    /**
     * Query of the latest search, kept so load-more requests repeat the same keyword.
     */
    private String mSearchQuery = "";
    /**
     * Accumulates every page fetched for the current query and is what the adapter displays.
     */
    private List<Conferences> conferencesList = new ArrayList<>();
    /**
     * Most recent load-more subscription, held so a new query can dispose it.
     */
    private Disposable mLoadMore;

    public static SearchConferenceFragment getInstance() {

        return new SearchConferenceFragment();

    }

    /**
     * Posts to the UI thread so it can be called from any thread; without a host activity the call
     * does nothing.
     */
    @Override
    public void showProgress() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    @Override
    public void hideProgress() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
            });
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_search_event, container, false);
        // The cast throws ClassCastException if the host is any other activity; the reference is
        // used in onResume.
        mActivity = (SearchConferencesActivity) getActivity();
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        txtEmptyView = (TextView) view.findViewById(R.id.txtEmptyView);
        mProgressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        ibtnBack = (ImageButton) view.findViewById(R.id.ibtnBack);
        ibtnBack.setOnClickListener(this);

        edtSearchEvent = (EditText) view.findViewById(R.id.edtSearchEvent);
        // Subscribes to text changes right away, so searching starts as soon as the view exists.
        searchEvent(edtSearchEvent);

        view.findViewById(R.id.txtEnterEventName).setOnClickListener(this);
        RecyclerView rvEvents = (RecyclerView) view.findViewById(R.id.rvEvents);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvEvents.setLayoutManager(layoutManager);
        mAdapter = new SearchConferenceAdapter(getActivity(), this);
        rvEvents.setAdapter(mAdapter);
        rvEvents.addOnScrollListener(new EndlessRecyclerViewScrollListener(layoutManager) {

            @SuppressLint("CheckResult")
            @Override
            public void onLoadMore(int page, int total, RecyclerView view) {

                // The listener's total becomes the next start position; for example, a total of 20
                // sends start 20 and end 30.
                mStart = total;
                Log.e(TAG, "onLoadMore: page: " + page + " total :" + total);
                // Below 10, no request is sent and the start resets to 1.
                if (mStart >= 10) {

                    // Both outcomes end in loadEvents, which appends whatever the manager now
                    // holds to the displayed list.
                    getDisposable().add(mLoadMore = searchObservable(mSearchQuery).subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean aBoolean) throws Exception {
                            hideProgress();
                            loadEvents();
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            hideProgress();
                            throwable.printStackTrace();
                            loadEvents();
                        }
                    }));
                } else {

                    mStart = 1;
                }

            }
        });

    }

    @Override
    public void onResume() {
        super.onResume();
        if (mActivity != null) {
            //Requesting focus
            edtSearchEvent.requestFocus();
            // Focus is requested first so the keyboard opens for the search field.
            KeyboardUtils.showKeyboard(edtSearchEvent);
            mActivity.getIvUserProfile().setVisibility(View.GONE);
            //Locking drawers
            mActivity.getmDrawerLayout().setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }

    }

    /**
     * A size of zero shows the empty text; any other size makes it invisible but keeps its layout
     * space.
     */
    private void showEmptyView(int size) {
        if (size == 0) {
            txtEmptyView.setVisibility(View.VISIBLE);
        } else {
            txtEmptyView.setVisibility(View.INVISIBLE);
        }
    }

    private void replaceFragment() {
        SearchConferenceParentFragment frag = SearchConferenceParentFragment.getInstance();
        if (getFragmentManager() != null)
            getFragmentManager().beginTransaction().replace(R.id.container, frag).commit();


    }


    @SuppressLint("CheckResult")
    private void searchEvent(EditText editText) {


        // debounce waits until typing pauses for 300 ms. distinctUntilChanged skips a repeat of
        // the same text. switchMap drops a pending result when a newer query arrives, and a
        // pending load-more is disposed, so stale results are never appended. A failed search
        // comes on as false instead of ending the stream, so later typing still searches.
        getDisposable().add(RxSearchObservable.fromView(editText)
                .debounce(300, TimeUnit.MILLISECONDS)
                .filter(new Predicate<String>() {
                    @Override
                    public boolean test(String query) throws Exception {
                        return true;
                    }
                })
                .distinctUntilChanged()
                .switchMap(new Function<String, ObservableSource<Boolean>>() {
                    @Override
                    public ObservableSource<Boolean> apply(String query) throws Exception {
                        if (mLoadMore != null)
                            mLoadMore.dispose();
                        // Clearing and resetting here makes the new query start from the first
                        // page with an empty list.
                        conferencesList.clear();
                        mStart = 1;
                        // The query is recorded before fetching so later load-more requests send
                        // the same keyword.
                        mSearchQuery = query;
                        return searchObservable(query).onErrorReturnItem(false);
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean s) throws Exception {
                        hideProgress();
                        loadEvents();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        hideProgress();
                        throwable.printStackTrace();
                        loadEvents();
                    }
                }));


    }


    /**
     * showProgress runs when the observable is built, not when it is subscribed. The parameters
     * are read when the callable runs, so mStart and the user id reflect that moment. The Boolean
     * comes from fetchData, while the fetched items are read later from the manager in loadEvents.
     */
    private Observable<Boolean> searchObservable(final String query) {

        Log.d(TAG, "searchEvent: query: " + query + " listSize :" + conferencesList.size());
        showProgress();
        return Observable.fromCallable(new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                Map<String, String> params = new HashMap<>();
                params.put("start", String.valueOf(mStart));
                params.put("end", String.valueOf(mStart + mOffset));
                params.put("keyword", query);
                params.put("userid", String.valueOf(getPrefrenceManager().getUserId()));

                return Model.getInstance()
                        .getConferencesManager().setParams(params)
                        .fetchData();

            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private void loadEvents() {
        // The local list shadows the field; it holds only the latest fetched page, while
        // this.conferencesList holds the accumulated results.
        List<Conferences> conferencesList = Model.getInstance().getConferencesManager().getConferencesList();
        this.conferencesList.addAll(conferencesList);
        mAdapter.setDataList(this.conferencesList);
        showEmptyView(this.conferencesList.size());

    }

    @Override
    public void onConferenceClick(Conferences conferences) {
        if (getActivity() != null) {

            // Without a network, the tap shows a message and does not open the event.
            if (!isNetworkAvailable()) {

                showMessage(R.string.no_internet);
                return;
            }

            KeyboardUtils.hideKeyboard(edtSearchEvent);
            Intent intent = new Intent(getActivity(), JoinEventActivity.class);
            // The tapped conference travels to JoinEventActivity under the "event_data" key.
            intent.putExtra("event_data", conferences);
            getActivity().startActivity(intent);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the spinner in case a request was still in flight when the fragment goes away.
        hideProgress();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        hideProgress();
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.ibtnBack:

                if(getActivity()!=null){
                    getActivity().onBackPressed();
                }
                break;
            case R.id.txtEnterEventName:

                if (getActivity() != null) {
                    // Opens the login screen from the enter-event-name text.
                    LoginActivity.startThisActivity(getActivity());
                }
                break;

            default:
                break;
        }

    }
}
