/*
 * Shows a searchable list of attendees, loading them on an IO thread from the model's attendee
 * manager and rendering them on the main thread. initView runs from onActivityCreated and again
 * each time the updates manager reports new data. It binds the views, starts the load and wires
 * pull-to-refresh to checkForUpdates. updateView builds the adapter on the first non-empty result
 * and later swaps its data, rerunning the stored search text so a refresh keeps the current
 * filter. The search box records each query and filters the adapter, the adapter reports the
 * filtered count back through onFilterChange, and tapping a row opens the attendee's detail
 * screen.
 */
package com.fennetor.ui.fragment;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.UpdatesManager;
import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.ui.activity.AttendeeDetailActivity;
import com.fennetor.ui.adapter.AttendeesAdapter;
import com.fennetor.utils.Logs;
import com.fennetor.utils.MyTextUtils;
import com.eventraft.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.concurrent.Callable;

public class AttendeeListFragment extends BaseFragment implements
		AdapterView.OnItemClickListener,
		AttendeesAdapter.OnFilterChangeListener {

	public static final String TAG = "AttendeeListFragment";

	private View mLayoutContent;
	private View mLayoutPlaceholder;
	private ProgressBar mProgressBar;
	private SwipeRefreshLayout mSwipeReferesh;
	private TextView mTxtNoSearchResult;

	private ListView mListView;
	private AttendeesAdapter mAttendeesAdapter;
	private String lastSearchRequest;

	/**
	 * Marks each list index whose upper-cased first letter differs from the previous attendee's,
	 * so index 0 is marked for any non-empty list and an empty list gives an empty array; for
	 * example "Ann", "amy", "Bob" yield A, A, B and marks at 0 and 2.
	 */
	public static SparseBooleanArray generateFirstLetterPositions(List<Attendee> attendees) {
	    SparseBooleanArray array = new SparseBooleanArray();
	    String prevFirstLetter = "";
	    int position = 0;
	    for(Attendee attendee: attendees){
            String firstLetter = MyTextUtils.correctMyString(attendee.getName(), "#")
                    .substring(0, 1)
                    .toUpperCase();
            // The empty previous letter only holds before the first attendee, because substring(0,
            // 1) always gives one character, so this test marks the first row.
            if (prevFirstLetter.equals("") || !prevFirstLetter.equals(firstLetter))
                array.put(position, true);
            prevFirstLetter = firstLetter;
		    position++;
        }
	    return array;
    }


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this the fragment's onCreateOptionsMenu is not called and the search item never
		// appears.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fr_speakers, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The listener stays registered until onDestroy, so it can fire while no view exists;
		// initView returns early in that case.
		Model.getInstance().getUpdatesManager().registerUpdateListener(updateListener);
		initView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Model.getInstance().getUpdatesManager().unregisterUpdateListener(updateListener);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.menu_search, menu);
		// The search item can only be looked up after menu_search has been inflated into this
		// menu.
		initSearchMenuItem(menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	private void initSearchMenuItem(Menu menu) {
		SearchManager searchManager = (SearchManager) getActivity()
				.getSystemService(Context.SEARCH_SERVICE);
		MenuItem searchMenuItem = menu.findItem(R.id.actionSearch);
		SearchView searchView = (SearchView) searchMenuItem.getActionView();

		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity()
				.getComponentName()));
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			public boolean onQueryTextChange(String newText) {
				// Queries typed before the adapter exists are dropped and not stored in
				// lastSearchRequest.
				if (mAttendeesAdapter != null) {
					lastSearchRequest = newText;
					mAttendeesAdapter.getFilter().filter(newText);
				}
				return true;
			}

			public boolean onQueryTextSubmit(String query) {
				// Submitting does nothing more, because filtering already happens on every text
				// change.
				return true;
			}
		});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (mAttendeesAdapter != null) {
			startAttendeeDetailsActivity(mAttendeesAdapter.getItem(position));
		}
	}

	@SuppressLint("CheckResult")
	private void initView() {
		// Reached from the update listener too, possibly after the view has been destroyed.
		if (getView() == null) {
			return;
		}
		mLayoutContent = getView().findViewById(R.id.layout_content);
		mLayoutPlaceholder = getView().findViewById(R.id.layout_placeholder);
		mProgressBar = (ProgressBar) getView().findViewById(R.id.progressBar);
		mTxtNoSearchResult = (TextView) getView().findViewById(R.id.txtSearchEmpty);
		mListView = (ListView) getView().findViewById(R.id.listSpeakers);
		mSwipeReferesh = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_container);

		// The subscription result is not kept, which is why CheckResult is suppressed on this
		// method.
		Observable
		        .fromCallable(new Callable<List<Attendee>>() {
                    @Override
                    public List<Attendee> call() throws Exception {
                        return Model.getInstance().getAttendeeManager().getAttendees();
                    }
                })
                .subscribeOn(Schedulers.io())
		        .observeOn(AndroidSchedulers.mainThread())
                .filter(new Predicate<List<Attendee>>() {
                    @Override
                    public boolean test(List<Attendee> attendees) throws Exception {
                        // A null list is dropped here, so updateView is not called and the
                        // progress bar stays visible.
                        return attendees != null;
                    }
                })
				.subscribe(new Consumer<List<Attendee>>() {
					@Override
					public void accept(List<Attendee> attendees) throws Exception {
						updateView(attendees);
					}
				}, new Consumer<Throwable>() {
					@Override
					public void accept(Throwable throwable) throws Exception {
						// On failure the error is only logged and the current views are left as
						// they are.
						Logs.e("Attendess", "Error while getting attendees");
						throwable.printStackTrace();
					}
				});
		
		// The refresh spinner is stopped only by the update listener's success or error callbacks.
		mSwipeReferesh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			
			@Override
			public void onRefresh() {
				checkForUpdates();
			}
		});
	}

	private void updateView(List<Attendee> attendees) {
		// Guards against a load finishing after the fragment has detached or lost its view.
		if (isDetached() || getView() == null) {
			return;
		}
		
		if (attendees != null && !attendees.isEmpty()) {
			mLayoutContent.setVisibility(View.VISIBLE);
			mLayoutPlaceholder.setVisibility(View.GONE);

			SparseBooleanArray firstLetterPos = generateFirstLetterPositions(attendees);
			// The adapter and the click and filter listeners are set up only on the first
			// non-empty result; later results reuse them.
			if (mAttendeesAdapter == null) {
				mAttendeesAdapter = new AttendeesAdapter(getActivity(), attendees, firstLetterPos,
						getPrefrenceManager().getCurrPrimaryColor());
				mAttendeesAdapter.setOnFilterChangeListener(this);
				mListView.setOnItemClickListener(this);
				mListView.setAdapter(mAttendeesAdapter);
			} else {
				mAttendeesAdapter.setData(attendees, firstLetterPos);
			}
			// With an active search the filter is rerun over the new data so the list stays
			// narrowed to that query; otherwise the adapter is simply refreshed.
			if (!TextUtils.isEmpty(lastSearchRequest)) {
				mAttendeesAdapter.getFilter().filter(lastSearchRequest);
			} else {
				mAttendeesAdapter.notifyDataSetChanged();
			}
		} else {
			// A null or empty list shows the placeholder but keeps any existing adapter and its
			// old data.
			mLayoutContent.setVisibility(View.GONE);
			mLayoutPlaceholder.setVisibility(View.VISIBLE);
		}

		// Hidden in both branches, so the spinner goes away even when there is nothing to show.
		mProgressBar.setVisibility(View.GONE);
	}

	private void startAttendeeDetailsActivity(Attendee attendee) {
		Intent attendeeDetailsIntent = new Intent(getActivity(), AttendeeDetailActivity.class);
		attendeeDetailsIntent.putExtra("EXTRA_ATTENDEE_ID", attendee.getId());
		// The whole attendee is sent along with its id, so Attendee must be Serializable or
		// Parcelable for this putExtra overload.
		attendeeDetailsIntent.putExtra("EXTRA_ATTENDEE_DATA", attendee);
		startActivity(attendeeDetailsIntent);
	}

	@Override
	public void onFilterChange(int itemsCount) {
		// A count of zero shows the no-results text; any other count hides it.
		if (itemsCount == 0) {
			mTxtNoSearchResult.setVisibility(View.VISIBLE);
		} else {
			mTxtNoSearchResult.setVisibility(View.GONE);
		}
	}

	/**
	 * On success it stops the spinner and calls initView, which reloads attendees from the model;
	 * on error it only stops the spinner, so the list keeps its earlier data.
	 */
	private UpdatesManager.DataUpdatedListener updateListener = new UpdatesManager.DataUpdatedListener() {

		@Override
		public void onDataUpdated(List<Integer> fetchedData) {
			mSwipeReferesh.setRefreshing(false);
			initView();
		}

		@Override
		public void onDataUpdatedError() {
			mSwipeReferesh.setRefreshing(false);			
		}
	};
}
