/*
 * Binds feed posts to RecyclerView rows. Each row shows the author's name, company and title, the
 * description, a relative post time, up to three images or one video thumbnail, a pin marker, and
 * like and comment counts. Posts build up in mFeedList through setFeedList, and onBindViewHolder
 * reads them by position. It also wires taps that open an attendee's detail screen, a full-screen
 * image viewer or a YouTube player activity, and it forwards like and comment taps to the
 * OnCommentClickListener registered through setCommentClickListener. setLike edits a stored post's
 * like state and count, then redraws every row.
 */
package com.fennetor.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.fennetor.model.Model;
import com.fennetor.model.data.AppAssets;
import com.fennetor.model.data.attendee.Attendee;
import com.fennetor.model.data.post.Image;
import com.fennetor.model.data.post.PostData;
import com.fennetor.model.data.post.Video;
import com.fennetor.ui.activity.AttendeeDetailActivity;
import com.fennetor.ui.activity.YoutubePlayerActivity;
import com.fennetor.ui.view.FontTextView;
import com.fennetor.utils.FileUtils;
import com.fennetor.utils.LinkMovementMethodOverride;
import com.fennetor.utils.MyTextUtils;
import com.fennetor.utils.StringUtils;
import com.fennetor.utils.UIUtils;
import com.fennetor.utils.YoutubeHelper;
import com.fennetor.utils.avatarview.AvatarView;
import com.fennetor.utils.avatarview.IImageLoader;
import com.fennetor.utils.avatarview.PicassoLoader;
import com.eventraft.R;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.stfalcon.frescoimageviewer.ImageViewer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FeedsAdapter extends RecyclerView.Adapter<FeedsAdapter.ViewHolder> {
    /**
     * Backing list for all rows, indexed by adapter position. It only grows through setFeedList.
     * getFeedList returns this same object, so a caller's edits show up on the next bind.
     */
    private List<PostData> mFeedList;
    private Context mContext;

    /**
     * Used only for the avatars of posts with a nonzero user id; post images, the app icon and
     * video thumbnails are loaded with Glide instead.
     */
    private IImageLoader imageLoader;

    /**
     * A thumbnail address is built as this base, then the extracted video id, then the quality
     * suffix below.
     */
    private final String YOUTUBE_IMAGE_BASE_URL = "https://img.youtube.com/vi/";
    private final String YOUTUBE_IMAGE_QUALITY = "/mqdefault.jpg";

    /**
     * One reused buffer. getFullscreenImageList clears and refills it on every image tap, so the
     * viewer always receives this same list object.
     */
    private List<String> fullScreenImageList;

    /**
     * Receives like and comment taps. It stays null until setCommentClickListener is called.
     */
    private OnCommentClickListener commentClickListener;

    /**
     * Colour string handed to the avatar loader. onBindViewHolder substitutes "#0078FF" when it is
     * null.
     */
    private String currPrimaryColor;

    /**
     * onCommentClick gets the post's feed id and its comments cast to ArrayList. onLikeClick gets
     * the tapped adapter position, the feed id and the like state the tap asks for, which is the
     * inverse of the post's current flag.
     */
    public interface OnCommentClickListener {
        public void onCommentClick(int feedId, ArrayList<? extends Parcelable> comments);
        public void onLikeClick(int position,int feedId, boolean isLiked);
    }

    /**
     * currColor is the primary colour passed to the avatar loader. context is used for inflating rows,
     * loading images and starting activities.
     */
    public FeedsAdapter(Context context, String currColor) {
        mFeedList = new ArrayList<>();
        imageLoader = new PicassoLoader();
        fullScreenImageList = new ArrayList<>();
        mContext = context;
        currPrimaryColor = currColor;
    }

    public List<PostData> getFeedList() {
        return mFeedList;
    }
    public void setFeedList(List<PostData> feedList) {
        // The new posts are appended after the existing ones; the list is never replaced or
        // cleared here. The inserted range starts at the old size and spans the new items; a list
        // the caller emptied first is redrawn whole, as its old rows were never reported removed.
        int prevSize = mFeedList.size();
        mFeedList.addAll(feedList);
        if (prevSize == 0) {
            notifyDataSetChanged();
        } else {
            // For example, with 10 rows already shown and 5 posts passed in, prevSize is 10 and
            // rows 10 to 14 are reported inserted.
            notifyItemRangeInserted(prevSize, feedList.size());
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false because RecyclerView adds the view to the
        // parent itself.
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.list_post, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // The handlers set up below look the post up again when tapped: some use the position
        // bound here, others use holder.getAdapterPosition().
        final PostData postData = mFeedList.get(position);
        /** Start User Info data **/
        holder.txtUserName.setText(StringUtils.toCamelCase(postData.getUserName().trim()));

        String companyName = StringUtils.toCamelCase(postData.getCompany().trim());
        if (!companyName.isEmpty()) {
            holder.txtCompany.setText(companyName);
            holder.txtCompany.setVisibility(View.VISIBLE);
            holder.txtGap.setVisibility(View.VISIBLE);
        } else {
            holder.txtGap.setVisibility(View.GONE);
            holder.txtCompany.setVisibility(View.GONE);
        }

        // The separator txtGap is visible only when both company and title are nonempty. For
        // example, a nonempty company with an empty title shows the gap in the block above, and
        // the else branch here hides it again.
        String positionName = StringUtils.toCamelCase(postData.getProfessionalTitle().trim());
        if (!positionName.isEmpty()) {
            holder.txtPosition.setText(positionName);
            holder.txtPosition.setVisibility(View.VISIBLE);
            if (!companyName.isEmpty()) {
                holder.txtGap.setVisibility(View.VISIBLE);
            } else {
                holder.txtGap.setVisibility(View.GONE);
            }

        } else {
            holder.txtPosition.setVisibility(View.GONE);
            holder.txtGap.setVisibility(View.GONE);
        }
        /** End User Info data **/


        /** Start Description data **/
        String description =  postData.getDescription().trim();
        if (!description.isEmpty()) {
            holder.txtDescription.setText(description);
            holder.txtDescription.setVisibility(View.VISIBLE);
        } else {
            holder.txtDescription.setVisibility(View.GONE);
        }
        // The touch listener is attached whether or not the description is visible.
        holder.txtDescription.setOnTouchListener(new LinkMovementMethodOverride());
        /** End Description data **/


        /** Start create date data  **/
        String createDate = DateUtils.getRelativeTimeSpanString(postData.getCreateDate()!=null? postData.getCreateDate() * 1000L:0).toString();
        // The date above is stored in seconds and multiplied by 1000L into the milliseconds
        // DateUtils expects. A null date becomes 0, which gives a span measured from the epoch.
        if (!createDate.isEmpty()) {
            holder.txtCreatedDate.setText(createDate);
            holder.txtCreatedDate.setVisibility(View.VISIBLE);
        } else {
            holder.txtCreatedDate.setVisibility(View.GONE);
        }

        /** End created date data **/

        try {

            // Posts with user id 0 show the app icon, read from a local asset file through
            // FileUtils and cropped to a 140-pixel request. The outer catch handles the
            // IOException that file lookup can raise.
            if(postData.getUserId() == 0) {
                Glide.with(mContext)
                        .load(FileUtils.getFileWithName(AppAssets.getAppIconImageName(), mContext))
                        .apply(new RequestOptions().centerCrop()
                                .placeholder(R.color.colorPrimary)
                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                .override(140))
                        .into(holder.imgUserProfile);
            } else {
                try {
                    // The avatar URL is the cdn_url string plus "profile_pic/" plus the image
                    // name, or "" when the post has no profile image. The name and colour are
                    // passed to the loader as well. The inner catch stops any loader exception
                    // from breaking the rest of the bind.
                    String url = postData.getProfileImage() != null ? mContext.getString(R.string.cdn_url) + "profile_pic/" + postData.getProfileImage() : "";
                    imageLoader.loadImage(holder.imgUserProfile, url, MyTextUtils.correctMyString(postData.getUserName() != null ? postData.getUserName().trim() : "", "#")  , currPrimaryColor != null ? currPrimaryColor : "#0078FF");
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
        }

        // Taps on the avatar and on the name open the same profile. redirectToAttendeeProfile
        // ignores user id 0, so taps on app-icon posts do nothing.
        holder.imgUserProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToAttendeeProfile(mFeedList.get(position).getUserId());
            }
        });

        holder.txtUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redirectToAttendeeProfile(mFeedList.get(position).getUserId());
            }
        });


        /** Start Media data **/

        /** Loading Multiple images **/
        if (!postData.getImages().isEmpty()) {
            // The converted value is truncated to int and used both as the divider height and as
            // the left margin of the extra-images container.
            int padding = (int) UIUtils.convertPixelsToDp(20, mContext);
            holder.rlVideoContainer.setVisibility(View.GONE);
            holder.llImagesContainer.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,padding);
            holder.spaceDivider.setLayoutParams(params);
            int imageCount = postData.getImages().size();
            // Image counts of 1, 2 and 3 or more have a branch; more than three show the first
            // three. The weight on llMoreImagesContainer sets its share of the row against its
            // siblings: 1 with the container hidden, 5 for two images, and 2 for three or more.
            if (imageCount == 1) {
                holder.imgFirst.setVisibility(View.VISIBLE);
                holder.imgSecond.setVisibility(View.GONE);
                holder.imgThird.setVisibility(View.GONE);

                LinearLayout.LayoutParams params1 =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                params1.setMargins(padding, 0, 0, 0);
                holder.llMoreImagesContainer.setLayoutParams(params1);
                holder.llMoreImagesContainer.setVisibility(View.GONE);
                holder.spaceDivider.setVisibility(View.GONE);


                loadImage(postData.getImages().get(0).getImageName(), holder.imgFirst);
            }
            if (imageCount == 2) {
                holder.imgFirst.setVisibility(View.VISIBLE);
                holder.imgSecond.setVisibility(View.VISIBLE);
                holder.imgThird.setVisibility(View.GONE);
                holder.llMoreImagesContainer.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params1 =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 5);
                params1.setMargins(padding, 0, 0, 0);
                holder.llMoreImagesContainer.setLayoutParams(params1);
                holder.spaceDivider.setVisibility(View.GONE);

                loadImage(postData.getImages().get(0).getImageName(), holder.imgFirst);
                loadImage(postData.getImages().get(1).getImageName(), holder.imgSecond);
            }
            if (imageCount >= 3) {
                holder.imgFirst.setVisibility(View.VISIBLE);
                holder.imgSecond.setVisibility(View.VISIBLE);
                holder.imgThird.setVisibility(View.VISIBLE);
                holder.llMoreImagesContainer.setVisibility(View.VISIBLE);

                LinearLayout.LayoutParams params1 =
                        new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 2);
                params1.setMargins(padding, 0, 0, 0);
                holder.llMoreImagesContainer.setLayoutParams(params1);
                holder.spaceDivider.setVisibility(View.VISIBLE);

                loadImage(postData.getImages().get(0).getImageName(), holder.imgFirst);
                loadImage(postData.getImages().get(1).getImageName(), holder.imgSecond);
                loadImage(postData.getImages().get(2).getImageName(), holder.imgThird);

            }

        } else {
            /** Loading video **/
            holder.llImagesContainer.setVisibility(View.GONE);
            // Hiding both containers leaves the row with text, counters and actions only.
            if (postData.getVideos().isEmpty()) {
                holder.rlVideoContainer.setVisibility(View.GONE);
            } else {
                holder.rlVideoContainer.setVisibility(View.VISIBLE);

                // The id pulled from the first video's URL feeds both the thumbnail address and
                // the player launch.
                final String mYoutubeVideoId = YoutubeHelper.getInstance().extractVideoIdFromUrl(postData.getVideos().get(0).getVideoName());
                Glide.with(mContext)
                        .load(YOUTUBE_IMAGE_BASE_URL + mYoutubeVideoId + YOUTUBE_IMAGE_QUALITY)
                        .apply(new RequestOptions().centerInside()
                                .placeholder(R.drawable.splash_background))
                        .into(holder.imgVideoThumbnail);
                holder.rlVideoContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A null or empty video id makes the tap do nothing; the thumbnail load
                        // above is still attempted.
                        if (mYoutubeVideoId != null && !mYoutubeVideoId.isEmpty())
                            YoutubePlayerActivity.startActivity(mContext, "", mYoutubeVideoId);
                    }
                });
            }
        }
        /** End Media data **/
        if (postData.getPinned()) {
            holder.imgPin.setVisibility(View.VISIBLE);
        } else {
            holder.imgPin.setVisibility(View.GONE);
        }
        if (postData.getUserLike()) {
            holder.imgLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_like_fill));
        } else {
            holder.imgLike.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.ic_like));
        }
        // Singular and plural labels: 1 gives "1 Like", 3 gives "3 Likes", and 0 or less gives "No
        // Likes". The comment counter below follows the same pattern.
        if (postData.getTotalLikes() > 0) {

            if (postData.getTotalLikes() > 1) {
                holder.txtTotalLikes.setText(String.valueOf(postData.getTotalLikes()).concat(" Likes"));
            } else {
                holder.txtTotalLikes.setText(String.valueOf(postData.getTotalLikes()).concat(" Like"));
            }
        } else {
            holder.txtTotalLikes.setText("No Likes");
        }

        if (postData.getTotalComment() > 0) {
            if (postData.getTotalComment() > 1) {
                holder.txtTotalComments.setText(String.valueOf(postData.getTotalComment()).concat(" Comments"));
            } else {
                holder.txtTotalComments.setText(String.valueOf(postData.getTotalComment()).concat(" Comment"));
            }
        } else {
            holder.txtTotalComments.setText("No Comments");
        }

        /** Start Actions data **/
        holder.imgFirst.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each image tap builds URLs for all of the post's images, not just the three
                // shown. The viewer opens at the index of the tapped view; for example, tapping
                // the third image of a five-image post starts the viewer at index 2 of 5.
                showImageInFullScreen(getFullscreenImageList(mFeedList.get(position).getImages()), 0);
            }
        });
        holder.imgSecond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageInFullScreen(getFullscreenImageList(mFeedList.get(position).getImages()), 1);
            }
        });
        holder.imgThird.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImageInFullScreen(getFullscreenImageList(mFeedList.get(position).getImages()), 2);
            }
        });

        // The like handler reads the post through getAdapterPosition at tap time and passes the
        // inverse of its current flag as the requested state.
        holder.imgLike.setOnClickListener(v -> commentClickListener.onLikeClick(holder.getAdapterPosition(), mFeedList.get(holder.getAdapterPosition()).getFeedId(), !mFeedList.get(holder.getAdapterPosition()).getUserLike()));
        // The comment icon and the comment counter both report the same feed id and comment list.
        holder.imgComment.setOnClickListener(view -> commentClickListener.onCommentClick(mFeedList.get(holder.getAdapterPosition()).getFeedId(), (ArrayList) mFeedList.get(position).getComments()));
        holder.txtTotalComments.setOnClickListener(view -> commentClickListener.onCommentClick(mFeedList.get(holder.getAdapterPosition()).getFeedId(), (ArrayList) mFeedList.get(position).getComments()));
    }

    /**
     * User id 0 is skipped. Any other id is resolved to an Attendee through the Model singleton's
     * attendee manager before the activity starts.
     */
    private void redirectToAttendeeProfile(int userId) {
        if (userId != 0)
            startAttendeeDetailsActivity(Model.getInstance().getAttendeeManager().getAttendeeById(userId));
    }

    /**
     * A null image name skips the load, so the view keeps whatever it showed before. The request
     * is sized to the view's current width and height.
     */
    private void loadImage(String imageName, ImageView imageView) {
        if(imageName != null) {
            Glide.with(mContext)
                    .load(mContext.getString(R.string.cdn_url) + "posts/" + imageName)
                    .apply(new RequestOptions().centerCrop()
                            .placeholder(R.drawable.splash_background)
                            .override(imageView.getWidth(), imageView.getHeight())
                            .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
                    .into(imageView);
        }
    }

    /**
     * Builds the URLs as cdn_url plus "posts/" plus each image name. The list returned is the
     * shared field, so each call replaces the contents of any list returned before.
     */
    private List<String> getFullscreenImageList(List<Image> imageList) {
        fullScreenImageList.clear();
        for (Image image : imageList) {
            fullScreenImageList.add(mContext.getString(R.string.cdn_url) + "posts/" + image.getImageName());
        }
        return fullScreenImageList;
    }

    /**
     * Opens the image viewer at startPosition within the given URLs, scaling each image to fit
     * inside the screen.
     */
    private void showImageInFullScreen(final List<String> images, int startPosition) {

        new ImageViewer.Builder<>(mContext, images)
                .setStartPosition(startPosition)
                .setCustomDraweeHierarchyBuilder(
                        new GenericDraweeHierarchyBuilder(mContext.getResources())
                                .setActualImageScaleType(ScalingUtils.ScaleType.CENTER_INSIDE))
                .show();
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null instead of throwing.
        return mFeedList != null ? mFeedList.size() : 0;
    }

    /**
     * The stored like flag is inverted whatever isLiked says; isLiked only decides whether the
     * count goes up or down by one. For example, an unliked post with 4 likes after setLike(p,
     * true) ends up liked with 5. All rows are then redrawn.
     */
    public void setLike(int position, boolean isLiked) {
        mFeedList.get(position).setUserLike(!mFeedList.get(position).getUserLike());
        if (isLiked) {
            mFeedList.get(position).setTotalLikes(mFeedList.get(position).getTotalLikes() + 1);
        } else {
            mFeedList.get(position).setTotalLikes(mFeedList.get(position).getTotalLikes() - 1);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up every child view once per inflated row, so each bind reuses these references
     * instead of searching the layout again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private FontTextView txtCompany;
        private FontTextView txtPosition;
        private FontTextView txtUserName;
        private FontTextView txtDescription;
        private FontTextView txtCreatedDate;
        private FontTextView txtGap;
        private FontTextView txtTotalLikes;
        private FontTextView txtTotalComments;
        private AvatarView imgUserProfile;
        private ImageView imgFirst;
        private ImageView imgSecond;
        private ImageView imgThird;
        private Space spaceDivider;
        private LinearLayout llImagesContainer;
        private ImageView imgPin;
        private ImageView imgLike;
        private ImageView imgComment;
        private LinearLayout llMoreImagesContainer;
        private ImageView imgVideoThumbnail;
        private ImageView imgPlayButtonOverlay;
        private RelativeLayout rlVideoContainer;


        /**
         * The casts assume list_post declares each id with the matching view type; a mismatch
         * fails here at row creation.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            txtCompany = (FontTextView) itemView.findViewById(R.id.txtCompany);
            txtPosition = (FontTextView) itemView.findViewById(R.id.txtPosition);
            txtUserName = (FontTextView) itemView.findViewById(R.id.txtUserName);
            txtDescription = (FontTextView) itemView.findViewById(R.id.txtDescription);
            txtCreatedDate = (FontTextView) itemView.findViewById(R.id.txtCreatedDate);
            txtGap = (FontTextView) itemView.findViewById(R.id.txtGap);
            txtTotalLikes = (FontTextView) itemView.findViewById(R.id.txtTotalLikes);
            txtTotalComments = (FontTextView) itemView.findViewById(R.id.txtTotalComment);

            imgPin = (ImageView) itemView.findViewById(R.id.ivPin);
            spaceDivider = (Space) itemView.findViewById(R.id.space);
            imgFirst = (ImageView) itemView.findViewById(R.id.ivFirstImage);
            imgSecond = (ImageView) itemView.findViewById(R.id.ivSecondImage);
            imgThird = (ImageView) itemView.findViewById(R.id.ivThirdImage);
            imgLike = (ImageView) itemView.findViewById(R.id.ivLike);
            imgComment = (ImageView) itemView.findViewById(R.id.ivComment);
            imgPlayButtonOverlay = (ImageView) itemView.findViewById(R.id.ivPlay);

            imgUserProfile = (AvatarView) itemView.findViewById(R.id.imgUserProfile);

            imgVideoThumbnail = (ImageView) itemView.findViewById(R.id.ivVideoThumb);

            llMoreImagesContainer = (LinearLayout) itemView.findViewById(R.id.llMoreImages);
            llImagesContainer = (LinearLayout) itemView.findViewById(R.id.llImageContainer);
            rlVideoContainer = (RelativeLayout) itemView.findViewById(R.id.rlVideoContainer);

            int currentApiVersion = Build.VERSION.SDK_INT;
            if (currentApiVersion >= 21) {
                // clipping to the view outline is only available from API 21
                imgFirst.setClipToOutline(true);
                imgSecond.setClipToOutline(true);
                imgThird.setClipToOutline(true);
                imgVideoThumbnail.setClipToOutline(true);
            }

        }
    }

    /**
     * The like and comment handlers call this listener directly, so register one before rows can
     * be tapped.
     */
    public void setCommentClickListener(OnCommentClickListener listener) {
        this.commentClickListener = listener;
    }
    /**
     * Passes both the attendee id and the Attendee object as extras under fixed keys. putExtra
     * accepting the object means Attendee is Parcelable or Serializable.
     */
    private void startAttendeeDetailsActivity(Attendee attendee) {
        Intent intent = new Intent(mContext, AttendeeDetailActivity.class);
        intent.putExtra("EXTRA_ATTENDEE_ID", attendee.getId());
        intent.putExtra("EXTRA_ATTENDEE_DATA", attendee);
        mContext.startActivity(intent);
    }

}
