/*
 * Groups notifications by event: each outer row shows an event title above its own nested
 * RecyclerView, which is driven by a NotificationsAdapter. Each holder builds its child adapter
 * once, with this adapter's seen time. Each bind then only passes the event's notification list to
 * that child through setData.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.notifications.Notifications;
import com.fennetor.utils.MyTextUtils;
import com.eventraft.R;

import java.util.List;

public class NotificationsParentAdapter extends RecyclerView.Adapter<NotificationsParentAdapter.ViewHolder> {

    private Context context;
    private List<Notifications> data;
    /**
     * Handed unchanged to every child adapter. There is no setter, so a different seen time needs
     * a new parent adapter.
     */
    private long lastNotificationSeenTime;

    public NotificationsParentAdapter(Context context, long lastNotificationSeenTime) {
        this.context = context;
        this.lastNotificationSeenTime = lastNotificationSeenTime;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_parent_notifications, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Notifications notification = data.get(position);

        holder.txtEventName.setText(MyTextUtils.correctMyString(notification.getEventtitle(), ""));
        // Reuses the holder's child adapter, so rebinding a scrolled row swaps data without
        // rebuilding nested adapters or layout managers.
        holder.mAdapter.setData(notification.getNotification());
    }

    @Override
    public int getItemCount() {
        return data != null ? data.size() : 0;
    }

    public void setData(List<Notifications> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtEventName;
        private RecyclerView rvEventNotifications;
        private NotificationsAdapter mAdapter;

        public ViewHolder(View itemView) {
            super(itemView);

            txtEventName = itemView.findViewById(R.id.txtEventName);
            rvEventNotifications = itemView.findViewById(R.id.rvEventNotifications);

            // Built in the holder rather than in onBindViewHolder, so each recycled row keeps one
            // child adapter and one layout manager for its whole life.
            mAdapter = new NotificationsAdapter(context, lastNotificationSeenTime);
            rvEventNotifications.setLayoutManager(new LinearLayoutManager(context));
            rvEventNotifications.setAdapter(mAdapter);
        }
    }
}
