/*
 * Shows the past entries from a list of joined events passed in through the fragment arguments
 * under the key "list". When the view is created, it keeps only events whose end date is already
 * behind the current clock. It orders them by start date, newest first, and hands them to a
 * JoinedEventsAdapter, or shows an empty-state text when none remain. Tapping an event only writes
 * its title to the log.
 */
package com.fennetor.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.ui.adapter.JoinedEventsAdapter;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PastEventFragment extends BaseFragment implements JoinedEventsAdapter.ConferenceListener {

    private static final String TAG = "PastEventFragment";

    public static PastEventFragment getInstance() {
        return new PastEventFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_past_event, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The adapter is attached before the data is known, so the list is bound even when the
        // empty text ends up showing.
        JoinedEventsAdapter adapter = new JoinedEventsAdapter(getActivity(), this);
        TextView txtEmptyView = (TextView) view.findViewById(R.id.txtEmptyView);
        RecyclerView rvJoinedEvents = (RecyclerView) view.findViewById(R.id.rvJoinedEvents);
        rvJoinedEvents.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvJoinedEvents.setAdapter(adapter);
        ArrayList<JoinedEvents> eventsArrayList = null;

        if (null != getArguments()) {
            try {
                // A missing key or a failing unparcel leaves eventsArrayList null, which the
                // checks below treat the same as an empty list.
                eventsArrayList = getArguments().getParcelableArrayList("list");
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        List<JoinedEvents> list=new ArrayList<>();
//Getting all past events
        if (null!=eventsArrayList && !eventsArrayList.isEmpty()){
            for (int i = 0; i < eventsArrayList.size(); i++) {
                // Each end date is turned into epoch milliseconds and compared with the device
                // clock; an event whose end equals the current millisecond is not yet counted as
                // past.
                long milliFromDate = TimeStampUtil.getMilliFromDate((eventsArrayList.get(i).getEventenddate()));
                boolean pastDate = System.currentTimeMillis() > milliFromDate;
                if (pastDate) {
                    list.add(eventsArrayList.get(i));
                }

            }
        }



        // The text shows whenever no event passed the filter, including when no list arrived at
        // all.
        if ((null == eventsArrayList || eventsArrayList.isEmpty()) || list.isEmpty()) {
            txtEmptyView.setVisibility(View.VISIBLE);
        } else {
//sorting past list in order from latest one
            Collections.sort(list, new Comparator<JoinedEvents>() {
                @Override
                public int compare(JoinedEvents o1, JoinedEvents o2) {
                    // The arguments are swapped so the natural order of the start date is
                    // reversed, putting the latest start first.
                    return o2.getEventstartdate().compareTo(o1.getEventstartdate());
                }
            });

            txtEmptyView.setVisibility(View.GONE);
            adapter.setDataList(list);

        }

    }

    @Override
    public void onConferenceClick(JoinedEvents conferences) {
        Log.d(TAG, "onConferenceClick: "+conferences.getEventtitle());

    }
}
