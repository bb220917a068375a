/*
 * Shows a list of image URLs, loading each into an ImageView with Picasso. addItem and removeItem
 * change the list one item at a time and send matching item notifications. setData replaces the
 * whole list and redraws it.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.eventraft.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class PostImagesAdapter extends RecyclerView.Adapter<PostImagesAdapter.ViewHolder> {

    private Context context;
    private List<String> imageList = new ArrayList<>();

    public PostImagesAdapter(Context context) {
        this.context = context;

        imageList.clear();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_post_images, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String imageURL = imageList.get(position);
        // For a null or empty URL no load is started, and the view is left as it was.
        if (!TextUtils.isEmpty(imageURL)) {

            Picasso.with(context)
                    .load(imageURL)
                    .into(holder.ivPost);
        }
    }

    @Override
    public int getItemCount() {
        return imageList != null ? imageList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private ImageView ivPost;

        public ViewHolder(View itemView) {
            super(itemView);

            ivPost = itemView.findViewById(R.id.ivPost);
        }
    }

    public void addItem(String imageUrl) {
        imageList.add(imageUrl);
        // The new item is appended, so its position is the last index, size minus one.
        notifyItemInserted(imageList.size() - 1);
    }

    public void removeItem(String imageUrl) {
        // Only the first matching URL is removed, and the URL must be in the list, since indexOf
        // returns -1 otherwise.
        int index = imageList.indexOf(imageUrl);
        imageList.remove(index);
        notifyItemRemoved(index);
    }

    public void setData(List<String> imagesList) {
        // The given list is kept rather than copied, so later addItem and removeItem calls change
        // the caller's list as well.
        this.imageList = imagesList;
        notifyDataSetChanged();
    }
}
