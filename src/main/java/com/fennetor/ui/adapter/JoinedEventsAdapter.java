/*
 * Shows the user's joined events as cards in a RecyclerView and reports taps to a
 * ConferenceListener. The list arrives through setDataList, which replaces it and redraws every
 * row; until then getItemCount reports zero. Each bind reads one JoinedEvents and formats its
 * start and end dates through TimeStampUtil. These give the range line and the day and month
 * badge, and the badge is tinted with the event's colour string.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.joinedEvents.JoinedEvents;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;

import java.util.List;

public class JoinedEventsAdapter extends RecyclerView.Adapter<JoinedEventsAdapter.ViewHolder> {

    private static final String TAG = "JoinedEventsAdapter";
    private Context context;
    private ConferenceListener listener;
    /**
     * Held by reference and read both at bind time and on click, so changes the caller makes to
     * this list appear only after another setDataList or notify call.
     */
    private List<JoinedEvents> conferencesList;

    public JoinedEventsAdapter(Context context, ConferenceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_conference, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // For a null entry nothing in the row is set, so a recycled row keeps the text and colour
        // from its previous binding.
        JoinedEvents conference = conferencesList.get(position);
        if (conference != null) {
            holder.txtName.setText(MyTextUtils.correctMyString(conference.getEventtitle(), ""));

            String startDate = conference.getEventstartdate();

            Log.d(TAG, "onBindViewHolder: " + startDate);

            if (startDate != null && !startDate.isEmpty()) {
                startDate = TimeStampUtil.getEventDateAndMonth(startDate);
            }

            String endDate = conference.getEventenddate();
            if (endDate != null && !endDate.isEmpty()) {
                endDate = TimeStampUtil.getEventDateAndMonth(endDate);
            }

            // The range text is set only when both dates are present; otherwise it is cleared.
            if (startDate != null && !startDate.isEmpty() && endDate != null && !endDate.isEmpty()) {
                holder.txtConfDate.setText(String.format("%s to %s", startDate, endDate));
            } else {
                holder.txtConfDate.setText("");
            }

            // Both the day and the month in the badge come from the start date; the end date only
            // affects the range text.
            String date = conference.getEventstartdate();
            if (date != null && !date.isEmpty()) {
                date = TimeStampUtil.getEventDate(date);
            }

            String month = conference.getEventstartdate();
            if (month != null && !month.isEmpty()) {
                month = TimeStampUtil.getEventMonth(month);
            }

            // Color.parseColor accepts a "#RRGGBB" or "#AARRGGBB" string or a colour name, so
            // getEventcolor has to return one of these.
            holder.mCardDate.setCardBackgroundColor(Color.parseColor(conference.getEventcolor()));
            holder.txtAddress.setText(MyTextUtils.correctMyString(conference.getEventcity(), ""));
            holder.txtDate.setText(MyTextUtils.correctMyString(date, ""));
            // Every text view is set on each bind, because holders are recycled and would
            // otherwise show another event's values.
            holder.txtMonth.setText(MyTextUtils.correctMyString(month, "").toUpperCase());
        }
    }

    public void setDataList(List<JoinedEvents> conferencesList) {
        this.conferencesList = conferencesList;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return conferencesList != null ? conferencesList.size() : 0;
    }

    /**
     * Builds upper-case initials from at most the first two space-separated words, e.g. "tech
     * summit asia" gives "TS".
     */
    private String getChar(String name) {
        String[] s;
        s = name.split(" ");

        int length = s.length;
        if (s.length > 2) {
            length = 2;
        }

        String c = "";
        for (int i = 0; i < length; i++) {
            c = c + s[i].charAt(0);
            c = c.toUpperCase();
        }

        return c;
    }

    public interface ConferenceListener {
        void onConferenceClick(JoinedEvents conference);
    }

    /**
     * Declared as an inner class so the click handler can reach the adapter's listener and
     * conferencesList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        TextView txtName, txtConfDate, txtAddress, txtDate, txtMonth;
        CardView mCardDate;

        public ViewHolder(View itemView) {
            super(itemView);

            txtName = itemView.findViewById(R.id.txtConfName);
            txtConfDate = itemView.findViewById(R.id.txtConfDate);
            txtAddress = itemView.findViewById(R.id.txtConfAddress);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtMonth = itemView.findViewById(R.id.txtMonth);
            mCardDate = itemView.findViewById(R.id.cardDate);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // getLayoutPosition is used as an index into conferencesList, so that list
                    // must still hold the row shown at that position. The listener is called
                    // without a null check.
                    listener.onConferenceClick(conferencesList.get(getLayoutPosition()));
                }
            });
        }
    }
}
