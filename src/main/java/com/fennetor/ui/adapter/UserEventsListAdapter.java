/*
 * Lists the events a user has joined in a RecyclerView. Each row shows the title on a background
 * of the event's color, a start-to-end date range and a city. setEventList swaps the backing list
 * and redraws. The list starts empty, and a null list counts as zero rows. A row tap passes the
 * bound JoinedEvents to the UserEventClickListener, if one was given.
 */
package com.fennetor.ui.adapter;

import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.List;

public class UserEventsListAdapter extends RecyclerView.Adapter<UserEventsListAdapter.ViewHolder> {
    /**
     * Starts empty so the adapter can be attached to the view before any data arrives.
     */
    private List<JoinedEvents> eventList = new ArrayList<>();
    private UserEventClickListener clickListener;

    public UserEventsListAdapter(UserEventClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_user_events, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Declared final so the click listener created below captures this exact item for the row.
        final JoinedEvents conferences = eventList.get(position);
        if (conferences != null) {
            holder.txtName.setText(MyTextUtils.correctMyString(conferences.getEventtitle(), ""));

            // Each date is formatted only when present. A null or empty start or end date makes
            // the range text blank.
            String dateStart = conferences.getEventstartdate();
            if (dateStart != null && !dateStart.isEmpty())
                dateStart = TimeStampUtil.getEventDateAndMonth(dateStart);
            String dateEnd = conferences.getEventenddate();
            if (dateEnd != null && !dateEnd.isEmpty())
                dateEnd = TimeStampUtil.getEventDateAndMonth(dateEnd);
            // The range is set as "<start> to <end>" only when both dates exist and were
            // formatted; otherwise it is cleared.
            if (dateStart != null && !dateStart.isEmpty() && dateEnd != null && !dateEnd.isEmpty())
                holder.txtDate.setText(String.format("%s to %s", dateStart, dateEnd));
            else
                holder.txtDate.setText("");

            String month = conferences.getEventstartdate();
            if (month != null && !month.isEmpty()) {
                month = TimeStampUtil.getEventMonth(month);
            }
            // The title background takes the event color, which must parse with Color.parseColor
            // (for example "#4CAF50"), or the bind throws.
            holder.txtName.setBackgroundColor(Color.parseColor(conferences.getEventcolor()));

            holder.txtAddress.setText(MyTextUtils.correctMyString(conferences.getEventcity(), ""));
            // A new listener is set on each bind, replacing the one on a recycled row, so a tap
            // always reports the item the row currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The constructor accepts a null listener, in which case taps do nothing.
                    if (clickListener != null) {
                        clickListener.onEventClick(conferences);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // setEventList may store null, so the count falls back to 0 instead of calling size() on
        // null.
        if (eventList != null)
            return eventList.size();
        else
            return 0;
    }

    public void setEventList(List<JoinedEvents> eventList) {
        this.eventList = eventList;
        notifyDataSetChanged();
    }

    /**
     * Holds the three text views, looked up once for each inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView txtName, txtDate, txtAddress;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtConfName);
            txtDate = itemView.findViewById(R.id.txtConfDate);
            txtAddress = itemView.findViewById(R.id.txtConfAddress);
        }
    }

    /**
     * Implemented by whatever hosts the list, to react when an event row is tapped.
     */
    public interface UserEventClickListener {
        void onEventClick(JoinedEvents events);
    }
}
