/*
 * Lists tags as buttons in a RecyclerView. Each button is labelled with the tag name and tinted
 * with the tag's color. The list starts empty, and setDataList replaces it wholesale and redraws
 * every row.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.fennetor.model.data.Tag;
import com.eventraft.R;

import java.util.ArrayList;
import java.util.List;

public class TagsAdapter extends RecyclerView.Adapter<TagsAdapter.ViewHolder> {
    private Context context;
    private List<Tag> tagList;

    public TagsAdapter(Context context) {
        this.context = context;
        // Starting with an empty list lets getItemCount return 0 before any data arrives.
        tagList = new ArrayList<>();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_tag, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.btnTag.setText(tagList.get(position).getTagName());
        // MULTIPLY multiplies the button background's pixels by the parsed color, which tints it.
        // The tag color must be a string that Color.parseColor accepts, such as "#3F51B5", or
        // parsing throws.
        holder.btnTag.getBackground().setColorFilter(Color.parseColor(tagList.get(position).getTagColor()), PorterDuff.Mode.MULTIPLY);
    }

    public void setDataList(List<Tag> list) {
        // Kept by reference. The list must not be null, since getItemCount calls size() on it.
        this.tagList = list;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return tagList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private Button btnTag;

        public ViewHolder(View itemView) {
            super(itemView);
            btnTag = itemView.findViewById(R.id.btnTag);
        }
    }
}
