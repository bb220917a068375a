/*
 * Lists the events of one day in one mode. newInstance stores the mode ordinal and the day.
 * onViewCreated reads them back and fetches the events on a background AsyncTask from the social,
 * favourite or program manager. Back on the main thread, each Event becomes an EventListItem
 * through mItemCreator and the list goes to EventsAdapter. Because the ListView shows its empty
 * view while it has no adapter or the adapter is empty, the placeholder covers both the loading
 * time and an empty day. A tap on a row starts RatingActivity with that row's event id.
 */
package com.fennetor.ui.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.eventraft.R;
import com.fennetor.model.Model;
import com.fennetor.model.data.Event;
import com.fennetor.ui.activity.RatingActivity;
import com.fennetor.ui.adapter.item.EventItemCreator;
import com.fennetor.ui.adapter.item.EventListItem;
import com.fennetor.ui.adapter.item.SimpleTimeRangeCreator;
import com.fennetor.ui.drawer.DrawerMenu;

import java.util.ArrayList;
import java.util.List;

/**
 * The events of one day in one mode (program, social or the user's schedule). A tap on a row
 * opens the rating of that session.
 */
public class EventFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private static final String EXTRA_MODE = "extra_mode";
    private static final String EXTRA_DAY = "extra_day";

    private final EventItemCreator mItemCreator = new SimpleTimeRangeCreator();
    private ListView mListView;

    public static Fragment newInstance(int modeOrdinal, Long day) {
        EventFragment fragment = new EventFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_MODE, modeOrdinal);
        // day is a Long and putLong takes a primitive, so passing a null day throws
        // NullPointerException here.
        args.putLong(EXTRA_DAY, day);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_event, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mListView = view.findViewById(R.id.listEvents);
        mListView.setEmptyView(view.findViewById(R.id.layout_placeholder));
        mListView.setOnItemClickListener(this);
        final DrawerMenu.DrawerItem mode = DrawerMenu.DrawerItem.values()[getArguments().getInt(EXTRA_MODE)];
        final long day = getArguments().getLong(EXTRA_DAY);
        new AsyncTask<Void, Void, List<Event>>() {
            @Override
            protected List<Event> doInBackground(Void... params) {
                // SOCIAL and FAVORITES each have their own manager. Every other mode, the program
                // included, falls through to the program manager.
                switch (mode) {
                    case SOCIAL:
                        return Model.getInstance().getSocialManager().getSocialEvents(day);
                    case FAVORITES:
                        return Model.getInstance().getFavoriteManager().getFavoriteEvents(day);
                    default:
                        return Model.getInstance().getProgramManager().getProgramEvents(day);
                }
            }

            @Override
            protected void onPostExecute(List<Event> events) {
                // The task can finish after the view is gone. In that case getView() returns null
                // and the results are dropped instead of being set on a dead ListView.
                if (getView() != null) {
                    List<EventListItem> items = new ArrayList<>();
                    for (Event event : events) {
                        items.add(mItemCreator.getItem(event));
                    }
                    // A new adapter replaces any earlier one, and that also hides the placeholder
                    // as soon as there is at least one row.
                    mListView.setAdapter(new EventsAdapter(getActivity(), items));
                }
            }
        }.execute();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item comes from the adapter at this position, so its Event is the one that row
        // showed.
        EventListItem item = (EventListItem) parent.getItemAtPosition(position);
        RatingActivity.startActivity(getActivity(), item.getEvent().getId());
    }

    /**
     * The class is static so the adapter holds no reference to the fragment.
     */
    private static class EventsAdapter extends ArrayAdapter<EventListItem> {

        EventsAdapter(Context context, List<EventListItem> items) {
            super(context, R.layout.item_event, items);
        }

        @NonNull
        @Override
        public View getView(int position, View convertView, @NonNull ViewGroup parent) {
            // A recycled row is reused and a new one is inflated only when none is offered. All
            // three texts are set on every call, so a reused row never shows text left over from
            // another event.
            View view = convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.item_event, parent, false);
            Event event = getItem(position).getEvent();
            // The time format follows the device's 12 or 24 hour setting, giving for example "9:00
            // AM - 10:30 AM" or "09:00 - 10:30".
            java.text.DateFormat timeFormat = DateFormat.getTimeFormat(getContext());
            ((TextView) view.findViewById(R.id.txtTime)).setText(
                    timeFormat.format(event.getFrom()) + " - " + timeFormat.format(event.getTo()));
            ((TextView) view.findViewById(R.id.txtName)).setText(event.getName());
            ((TextView) view.findViewById(R.id.txtPlace)).setText(event.getPlace());
            return view;
        }
    }
}
