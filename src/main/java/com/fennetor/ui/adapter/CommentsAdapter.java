/*
 * Lists comments in a RecyclerView, each with the commenter's name, the text, a relative time and
 * an avatar. setData holds the given list and redraws everything, and until it is called the
 * adapter shows no rows. Binding uses empty text when the name or comment is missing, and avatar
 * loading errors are printed instead of thrown.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fennetor.model.data.post.Comment;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.StringUtils;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.IImageLoader;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;

import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {

    private static final String TAG = CommentsAdapter.class.getSimpleName();
    private Context context;
    private List<Comment> commentList;
    private IImageLoader imageLoader = new PicassoLoader();
    private String currPrimaryColor;

    public CommentsAdapter(Context context, String currColor) {
        this.context = context;
        this.currPrimaryColor = currColor;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_comments, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Comment comment = commentList.get(position);
        // The name is trimmed before camel-casing, and a null name becomes empty text.
        holder.txtUserName.setText(StringUtils.toCamelCase(comment.getUserName() != null ? comment.getUserName().trim() : ""));
        holder.txtComment.setText(MyTextUtils.correctMyString(comment.getComment(), ""));
        // The create date is counted in seconds and scaled to milliseconds, so 1,500,000,000
        // becomes 1,500,000,000,000. The L suffix keeps the product long so it does not overflow
        // int, and a null date becomes 0, the start of the epoch.
        holder.txtTime.setText(DateUtils.getRelativeTimeSpanString(comment.getCreateDate() != null ? (comment.getCreateDate() * 1000L) : 0));

        try {
            // With no profile image the URL stays empty, and the loader gets the trimmed name (or
            // "#") and the primary color, which defaults to "#0078FF".
            String profile = "";
            if (comment.getProfileImage() != null) {
                profile = context.getString(R.string.cdn_url) + "profile_pic/" + comment.getProfileImage();
            }

            imageLoader.loadImage(holder.imgUserProfile, profile,
                    MyTextUtils.correctMyString(comment.getUserName() != null ? comment.getUserName().trim() : "", "#"),
                    currPrimaryColor != null ? currPrimaryColor : "#0078FF");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // A list that was never set counts as zero rows.
        return commentList != null ? commentList.size() : 0;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private AvatarView imgUserProfile;
        private TextView txtUserName;
        private TextView txtComment;
        private TextView txtTime;

        ViewHolder(View itemView) {
            super(itemView);
            imgUserProfile = (AvatarView) itemView.findViewById(R.id.imgUserProfile);
            txtUserName = (TextView) itemView.findViewById(R.id.txtUserName);
            txtComment = (TextView) itemView.findViewById(R.id.txtComment);
            txtTime = (TextView) itemView.findViewById(R.id.txtTime);
        }
    }

    public void setData(List<Comment> mComments) {
        this.commentList = mComments;
        notifyDataSetChanged();
    }
}
