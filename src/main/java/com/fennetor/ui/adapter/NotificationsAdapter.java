/*
 * Lists the notifications of one event, each row showing a text, a relative time and an unread
 * marker. setData swaps in the list and redraws every row. The seen time passed to the constructor
 * stays fixed for the adapter's lifetime and decides for each row whether the marker is shown.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.notifications.EventNotifications;
import com.fennetor.utils.MyTextUtils;
import com.eventraft.R;

import java.util.List;

public class NotificationsAdapter extends RecyclerView.Adapter<NotificationsAdapter.ViewHolder> {

    private static final String TAG = "NotificationsAdapter";
    private Context context;
    private List<EventNotifications> data;
    /**
     * Compared directly with getCreateDate, so it must use the same unit as createDate, which is
     * treated as seconds for display.
     */
    private long lastNotificationSeenTime;

    public NotificationsAdapter(Context context, long lastNotificationSeenTime) {
        this.context = context;
        this.lastNotificationSeenTime = lastNotificationSeenTime;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_notifications, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        EventNotifications notification = data.get(position);

        holder.txtDescription.setText(MyTextUtils.correctMyString(notification.getDescription(), ""));

        // When the description is null or empty, the title overwrites the text set just above.
        if (notification.getDescription() == null || notification.getDescription().isEmpty()) {
            holder.txtDescription.setText(MyTextUtils.correctMyString(notification.getTitle(), ""));
        }

        // createDate is scaled from seconds to milliseconds for DateUtils. A null date becomes 0,
        // so the time is shown relative to the epoch.
        holder.txtTime.setText(DateUtils.getRelativeTimeSpanString(notification.getCreateDate() != null ? notification.getCreateDate() * 1000 : 0));

        try {
            // Only a strictly later createDate marks the row as unread. For example, createDate
            // 1000 with seen time 900 shows the indicator, while 900 hides it. Both branches set
            // visibility because rows are recycled.
            if (notification.getCreateDate() != null && notification.getCreateDate() > lastNotificationSeenTime) {
                holder.indicator.setVisibility(View.VISIBLE);
            } else {
                holder.indicator.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            // On any exception the marker is hidden, so a failed check never leaves an indicator
            // from an earlier binding.
            Log.e(TAG, "onBindViewHolder: " + e.getMessage());
            holder.indicator.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setData(List<EventNotifications> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtDescription, txtTime;
        private View indicator;

        public ViewHolder(View itemView) {
            super(itemView);

            txtDescription = itemView.findViewById(R.id.txtDescription);
            txtTime = itemView.findViewById(R.id.txtTime);
            indicator = itemView.findViewById(R.id.indicator);
        }
    }
}
