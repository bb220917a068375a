/*
 * Shows an event's tags in a RecyclerView, each as a name with an icon tinted in the tag's own
 * color. setData holds the list as given and redraws it, and until then there are no rows.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetor.model.data.Tag;
import com.fennetor.utils.StringUtils;
import com.eventraft.R;

import java.util.List;

public class EventTagsAdapter extends RecyclerView.Adapter<EventTagsAdapter.ViewHolder> {

    private static final String TAG = CommentsAdapter.class.getSimpleName();
    private Context context;
    private List<Tag> tagList;

    public EventTagsAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_event_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Tag tag = tagList.get(position);
        // The tag name is trimmed and then camel-cased; nothing here checks for null, so every tag
        // needs a name.
        holder.tvTag.setText(StringUtils.toCamelCase(tag.getTagName().trim()));
        // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a named color, and
        // throws IllegalArgumentException for anything else. Nothing here catches that exception,
        // so each tag's color string must be in one of those forms.
        holder.ivTag.setColorFilter(Color.parseColor(tag.getTagColor()));
    }

    @Override
    public int getItemCount() {
        return tagList != null ? tagList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tvTag;
        private ImageView ivTag;

        ViewHolder(View itemView) {
            super(itemView);
            tvTag = itemView.findViewById(R.id.txtTag);
            ivTag = itemView.findViewById(R.id.ivTag);
        }
    }

    public void setData(List<Tag> mTagList) {
        this.tagList = mTagList;
        notifyDataSetChanged();
    }
}
