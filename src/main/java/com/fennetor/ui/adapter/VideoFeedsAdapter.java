/*
 * Binds video feed entries to recycler rows, each showing a title, a date, the content text, a
 * shared app logo and, when the entry has media, a thumbnail with a play overlay for video
 * content. The list stays null until setVideoFeedList supplies it, and getItemCount reports zero
 * until then, so no row is bound early. The app icon path is read once in the constructor. Click
 * handlers in the ViewHolder look up the entry at the holder's current layout position: the
 * overlay opens a YouTube player, and the thumbnail opens a full-screen image viewer.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennetor.model.Model;
import com.fennetor.model.data.AppAssets;
import com.fennetor.model.data.VideoFeed;
import com.fennetor.ui.activity.YoutubePlayerActivity;
import com.fennetor.ui.view.RoundedImageView;
import com.fennetor.utils.FileUtils;
import com.fennetor.utils.StringUtils;
import com.fennetor.utils.YoutubeHelper;
import com.eventraft.R;
import com.squareup.picasso.Picasso;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class VideoFeedsAdapter extends RecyclerView.Adapter<VideoFeedsAdapter.ViewHolder> {

    private List<VideoFeed> videoFeedList;
    private Context mContext;
    /**
     * Stays empty when no app assets exist, and onBindViewHolder then passes null to Picasso so
     * the logo is cleared.
     */
    private String imgAppIconPath = "";

    public VideoFeedsAdapter(Context context) {
        mContext = context;
        // Only the first asset's icon is used, and it is read once, so later changes to the assets
        // do not reach an adapter that already exists.
        if (Model.getInstance().getAppAssetsManager().getAppAssets().size() > 0)
            imgAppIconPath = Model.getInstance().getAppAssetsManager().getAppAssets().get(0).getAppIcon();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(mContext).inflate(R.layout.list_video_feed, parent, false);
        return new ViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Positions come from the getItemCount range, so the list is non-null whenever a bind
        // happens.
        final VideoFeed video = videoFeedList.get(position);

        // The title is trimmed and then camel-cased, while the content is only trimmed; a null
        // title or content would throw here.
        holder.txtFeedTitle.setText(StringUtils.toCamelCase(video.getFeedTitle().trim()));
        holder.txtCreatedDate.setText(video.getCreatedDate());
        holder.txtFeedContent.setText(video.getContent().trim());

        // With no app icon path nothing is loaded and the logo is cleared.
        Picasso.with(mContext).load(TextUtils.isEmpty(imgAppIconPath) ? null : imgAppIconPath).into(holder.imgAppLogo);

        // Visibility is set in every branch because recycled rows keep whatever state the previous
        // bind left.
        if (video.isMediaAvailable()) {
            if (video.isVideoContent()) {
                holder.imgPlayButtonOverlay.setVisibility(View.VISIBLE);
            } else {
                holder.imgPlayButtonOverlay.setVisibility(View.GONE);
            }

            holder.containerThumbnail.setVisibility(View.VISIBLE);

            File defFile = null;
            try {
                // The header image file serves as the placeholder while a remote thumbnail loads,
                // and as the image itself when there is no thumbnail URL.
                defFile = FileUtils.getFileWithName(AppAssets.getAppHeaderImageName(), mContext);
                // An empty thumbnail string means the header file is loaded directly instead of a
                // URL.
                if (!video.getFeedThumb().isEmpty()) {
                    Picasso.with(mContext)
                            .load(video.getFeedThumb())
                            .placeholder(Drawable.createFromPath(defFile.getAbsolutePath()))
                            .into(holder.imgThumbnail);
                } else {
                    Picasso.with(mContext)
                            .load(defFile)
                            .into(holder.imgThumbnail);
                }

            } catch (IOException e) {
                // If the header file lookup throws, the thumbnail is cleared for this bind and the
                // error is only logged.
                e.printStackTrace();
                Picasso.with(mContext).load((String) null).into(holder.imgThumbnail);
            }

        } else {
            // The thumbnail image is not reset here; the whole container is hidden instead.
            holder.containerThumbnail.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemCount() {
        // Guards the window before setVideoFeedList is first called.
        return videoFeedList != null ? videoFeedList.size() : 0;
    }

    public void setVideoFeedList(List<VideoFeed> videoFeedList) {
        // The reference is stored as given, so later changes to that list show up only after
        // another notify call.
        this.videoFeedList = videoFeedList;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView txtFeedTitle, txtCreatedDate, txtFeedContent;
        private View progressBar, containerThumbnail;
        private ImageView imgThumbnail, imgPlayButtonOverlay;
        private RoundedImageView imgAppLogo;

        public ViewHolder(View itemView) {
            super(itemView);

            progressBar = itemView.findViewById(R.id.progressBar);
            txtFeedTitle = (TextView) itemView.findViewById(R.id.txtFeedTitle);
            txtCreatedDate = (TextView) itemView.findViewById(R.id.txtCreatedDate);
            txtFeedContent = (TextView) itemView.findViewById(R.id.txtFeedContent);
            imgThumbnail = (ImageView) itemView.findViewById(R.id.imgThumbnail);
            imgPlayButtonOverlay = (ImageView) itemView.findViewById(R.id.imgPlayButtonOverlay);
            imgAppLogo = (RoundedImageView) itemView.findViewById(R.id.imgAppLogo);
            containerThumbnail = itemView.findViewById(R.id.containerThumbnail);

            imgPlayButtonOverlay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The list is read at click time, so the entry shown is the one currently at
                    // this row's position.
                    VideoFeed video = videoFeedList.get(getLayoutPosition());

                    String feedURL = video.getFeedVideoLink();
                    String feedTitle = video.getFeedTitle();

                    String videoId = YoutubeHelper.getInstance().extractVideoIdFromUrl(feedURL);
                    // If no video id can be extracted (null or empty), the click does nothing.
                    if (videoId != null && !videoId.isEmpty()) {
                        YoutubePlayerActivity.startActivity(mContext, feedTitle, videoId);
                    }

                }
            });

            imgThumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // A one-item list makes the viewer show only this entry's thumbnail, opened at
                    // index 0.
                    List<VideoFeed> images = new ArrayList<>();
                    VideoFeed videoFeed = videoFeedList.get(getLayoutPosition());
                    images.add(videoFeed);

                    new ImageViewer.Builder<>(mContext, images)
                            .setFormatter(new ImageViewer.Formatter<VideoFeed>() {
                                @Override
                                public String format(VideoFeed customImage) {
                                    // The formatter turns each item into the image URL the viewer
                                    // loads, here the feed thumbnail.
                                    return customImage.getFeedThumb();
                                }
                            }).setStartPosition(0).show();

                }
            });

        }

    }
}
