/*
 * Shows conference records in a RecyclerView, each row with a title, a start-to-end date range, a
 * city, and a colored date card holding the start day, month and year. setDataList replaces the
 * backing list and redraws. Until it is called, the adapter reports zero rows. Each row tap is
 * passed to the ConferenceListener with the record at the row's current layout position.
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

import com.fennetor.model.data.conferences.Conferences;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.TimeStampUtil;
import com.eventraft.R;

import java.util.List;

public class SearchConferenceAdapter extends RecyclerView.Adapter<SearchConferenceAdapter.ViewHolder> {

    private static final String TAG = "SearchConfAdapter";

    private Context context;
    /**
     * Null until setDataList is called. getItemCount treats null as an empty list, so
     * onBindViewHolder is reached only after a list has been set.
     */
    private List<Conferences> conferencesList;
    /**
     * Shared by every ViewHolder and read at tap time, not at bind time.
     */
    private ConferenceListener listener;

    public SearchConferenceAdapter(Context context, ConferenceListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_conference, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // A null entry skips all binding, so a recycled row keeps the text and color it showed
        // before.
        Conferences conferences = conferencesList.get(position);
        if (conferences != null) {
            holder.txtName.setText(MyTextUtils.correctMyString(conferences.getEventtitle(), ""));

            // Each date is formatted only when it is non-empty, so a null or empty date stays as
            // it is and causes the range below to be cleared.
            String dateStart = conferences.getEventstartdate();
            Log.d(TAG, "onBindViewHolder: " + dateStart);
            if (dateStart != null && !dateStart.isEmpty())
                dateStart = TimeStampUtil.getEventDateAndMonth(dateStart);
            String dateEnd = conferences.getEventenddate();
            if (dateEnd != null && !dateEnd.isEmpty())
                dateEnd = TimeStampUtil.getEventDateAndMonth(dateEnd);
            // The range is set as "<start> to <end>" only when both ends exist and were formatted;
            // otherwise it is cleared.
            if (dateStart != null && !dateStart.isEmpty() && dateEnd != null && !dateEnd.isEmpty())
                holder.txtConfDate.setText(String.format("%s to %s", dateStart, dateEnd));
            else
                holder.txtConfDate.setText("");

            // The start date is read three times, and each copy goes to a different TimeStampUtil
            // helper to fill the card's day, month and year. A null or empty start date leaves all
            // three unformatted.
            String date = conferences.getEventstartdate();
            if (date != null && !date.isEmpty()) {
                date = TimeStampUtil.getEventDate(date);
            }
            String month = conferences.getEventstartdate();
            if (month != null && !month.isEmpty()) {
                month = TimeStampUtil.getEventMonth(month);
            }
            String year = conferences.getEventstartdate();
            if (year != null && !year.isEmpty()) {
                year = TimeStampUtil.getEventYear(year);
            }

            String cardColor = conferences.getEventColor();

            // cardColor must be a string that Color.parseColor accepts, such as "#FF5722". A null
            // or malformed value makes parseColor throw, and the bind fails.
            holder.mCardDate.setCardBackgroundColor(Color.parseColor(cardColor));

            holder.txtAddress.setText(MyTextUtils.correctMyString(conferences.getEventcity(), ""));
            holder.txtDate.setText(MyTextUtils.correctMyString(date, ""));
            // The month is upper-cased for display, so a month such as "mar" shows as "MAR".
            holder.txtMonth.setText(MyTextUtils.correctMyString(month, "").toUpperCase());
            holder.txtYear.setText(MyTextUtils.correctMyString(year, ""));
        }
    }

    /**
     * Replaces the whole list by reference and redraws every row. Passing null empties the view,
     * since getItemCount then returns 0.
     */
    public void setDataList(List<Conferences> list) {
        this.conferencesList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        if (conferencesList != null)
            return conferencesList.size();
        else
            return 0;
    }

    /**
     * Builds initials from the first letter of at most the first two space-separated words,
     * upper-cased. For example, "big data summit" splits into 3 parts, size is capped at 2, and
     * the result is "BD".
     */
    private String getChar(String eTitle) {
        String chars = "";
        String[] parts = eTitle.split(" ");
        int size = parts.length;
        if (parts.length > 2) size = 2;
        for (int i = 0; i < size; i++) {
            chars += parts[i].charAt(0);
            chars = chars.toUpperCase();
        }
        return chars;
    }

    public interface ConferenceListener {
        void onConferenceClick(Conferences conferences);
    }

    /**
     * An inner, non-static class, so the click handler can reach the adapter's listener and
     * conferencesList.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtName, txtConfDate, txtAddress;
        CardView mCardDate;
        TextView txtDate;
        TextView txtMonth;
        TextView txtYear;

        public ViewHolder(View itemView) {
            super(itemView);
            txtName = itemView.findViewById(R.id.txtConfName);
            txtConfDate = itemView.findViewById(R.id.txtConfDate);
            txtAddress = itemView.findViewById(R.id.txtConfAddress);
            txtDate = itemView.findViewById(R.id.txtDate);
            txtMonth = itemView.findViewById(R.id.txtMonth);
            txtYear = itemView.findViewById(R.id.txtYear);
            mCardDate = itemView.findViewById(R.id.cardDate);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        // getLayoutPosition gives the row's position in the current layout. It can
                        // be RecyclerView.NO_POSITION (-1), which makes get fail. The catch prints
                        // any failure from the lookup or the listener instead of letting it escape
                        // the tap.
                        listener.onConferenceClick(conferencesList.get(ViewHolder.this.getLayoutPosition()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }
}
