/*
 * Shows the user's joined events that have not started yet, newest start date first, and opens an
 * event when it is tapped. onViewCreated attaches an empty adapter to a RecyclerView, reads a
 * parcelable list from the fragment arguments under "list", keeps events whose start time is still
 * in the future, and then either fills the adapter or shows an empty message. A click copies the
 * joined event's fields into a Conferences object and starts JoinEventActivity with it under
 * "event_data", but only when the network is available.
 */
package com.fennetor.ui.fragment;

import android.content.Intent;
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

import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.ui.activity.JoinEventActivity;
import com.fennetor.ui.adapter.JoinedEventsAdapter;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UpcomingEventFragment extends BaseFragment implements JoinedEventsAdapter.ConferenceListener {
    private static final String TAG = "UpcomingEventFragment";

    /**
     * Returns a fragment with no arguments, so callers must set arguments holding the "list" entry
     * or the empty message is shown.
     */
    public static UpcomingEventFragment getInstance() {
        return new UpcomingEventFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_upcoming_event,container,false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        JoinedEventsAdapter adapter = null;
        ArrayList<JoinedEvents> list=null;

        //init adapter
        adapter = new JoinedEventsAdapter(getActivity(), this);

        //init views
        TextView emptyMsg = (TextView) view.findViewById(R.id.txtEmptyView);
        RecyclerView rvJoinedEvents = (RecyclerView) view.findViewById(R.id.rvJoinedEvents);
        rvJoinedEvents.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is attached before any data is read, so the list stays blank until
        // setDataList is called below.
        rvJoinedEvents.setAdapter(adapter);

        //get data
        if(getArguments()!=null){
            // A failure while reading the list is printed and leaves list null, which falls
            // through to the empty message.
            try {
                list=getArguments().getParcelableArrayList("list");
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        //remove conferences that have already started
        List<JoinedEvents> listNoExpired=new ArrayList<>();
        if(list!=null && !list.isEmpty()) {
            for(int i=0; i<list.size(); i++){
                // Each event's start date is parsed to milliseconds and compared with the current
                // time.
                long startDateOfConference= TimeStampUtil.getMilliFromDate(list.get(i).getEventstartdate());
                long now=System.currentTimeMillis();
                // The comparison is strict, so an event whose start equals the current millisecond
                // is dropped.
                if(now<startDateOfConference) {
                    listNoExpired.add(list.get(i));
                }
            }
        }

        //set data
        if((list!=null && list.isEmpty()) || listNoExpired.isEmpty())
           emptyMsg.setVisibility(View.VISIBLE);
        else {
            //sort by start date, latest first
            Collections.sort(listNoExpired, new Comparator<JoinedEvents>() {
                @Override
                public int compare(JoinedEvents lhs, JoinedEvents rhs) {
                    // Compares the raw start-date strings with arguments swapped, so the order is
                    // descending text order of those strings.
                    return rhs.getEventstartdate().compareTo(lhs.getEventstartdate());
                }
            });

            emptyMsg.setVisibility(View.GONE);
            adapter.setDataList(listNoExpired);
        }
    }


    @Override
    public void onConferenceClick(JoinedEvents conf) {
        //convert joined to conference
        try {
            // Only the fields set below are carried over, and the rest of the Conferences object
            // keeps its defaults.
            Conferences conference=new Conferences();
            conference.setBrandid(conf.getBrandid());
            conference.setCode(conf.getCode());
            conference.setDescription(conf.getDescription());
            conference.setEventaddress(conf.getEventaddress());
            conference.setEventcity(conf.getEventcity());
            conference.setEventcountry(conf.getEventcountry());
            conference.setEventenddate(conf.getEventenddate());
            conference.setEventpostal(conf.getEventpostal());
            conference.setEventstartdate(conf.getEventstartdate());
            conference.setEventstate(conf.getEventstate());
            conference.setEventtitle(conf.getEventtitle());
            conference.setJoinType(conf.getJoinType());
            conference.setPosterImage(conf.getPosterImage());
            conference.setUsersJoin(conf.getUsersJoin());

            Log.d(TAG, "onConferenceClick: "+conf.getEventtitle());

            // The click is ignored when the fragment is no longer attached to an activity.
            if (getActivity() != null) {
                if (!isNetworkAvailable())
                    showMessage(R.string.no_internet);
                else {
                    Intent intent = new Intent(getActivity(), JoinEventActivity.class);
                    intent.putExtra("event_data", conference);
                    getActivity().startActivity(intent);
                }


            }
        }
        catch (Exception ex){
            // Any failure while copying or launching is printed and the click has no further
            // effect.
            ex.printStackTrace();
        }

    }
}
