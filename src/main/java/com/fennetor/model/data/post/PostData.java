/*
 * Holds one feed post and moves it between three forms. Gson fills the fields from server JSON by
 * the keys in @SerializedName. getContentValues flattens them into a database row, with the
 * images, videos and comments lists turned into JSON text by TypeConverters. initialize reads a
 * row back and keeps those three lists only as text in imageJson, videoJson and commentsJson,
 * which getImages, getVideos and getComments parse on each call. The parcel carries only the
 * comments, so other fields are empty after unparceling.
 */
package com.fennetor.model.data.post;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.fennetor.utils.TypeConverters;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes a post received from the server
 *
 */
public class PostData implements AbstractEntity<Integer>, Comparable<PostData>, Parcelable {

    /**
     * Column names paired between getContentValues and initialize; the post id goes in _id, the
     * same feedId that getId returns.
     */
    public static final String COLUMN_POST_ID = "_id";
    public static final String COLUMN_POST_TITLE = "_post_title";
    public static final String COLUMN_POST_DESCRIPTION = "_post_description";
    public static final String COLUMN_CREATED_DATE = "_created_date";
    public static final String COLUMN_USER_ID = "_user_id";
    public static final String COLUMN_USER_NAME = "_user_name";
    public static final String COLUMN_USER_PROFILE_IMAGE = "_user_profile_image";
    public static final String COLUMN_USER_PROFESSIONAL_TITLE = "_user_professional_title";
    public static final String COLUMN_USER_COMPANY = "_user_company";
    public static final String COLUMN_USER_LIKE = "_user_like";
    public static final String COLUMN_TOTAL_LIKE = "_total_likes";
    public static final String COLUMN_TOTAL_COMMENT = "_total_comment";
    public static final String COLUMN_IS_PINNED = "_is_pinned";
    public static final String COLUMN_IMAGES = "_images";
    public static final String COLUMN_VIDEOS = "_videos";
    public static final String COLUMN_COMMENTS = "_comments";


    @SerializedName("FeedId")
    @Expose
    private Integer feedId;
    @SerializedName("Title")
    @Expose
    private String title;
    @SerializedName("Description")
    @Expose
    private String description;
    /**
     * Boxed Long so an absent CreateDate stays null; it is stored as a column and read back with
     * readLong.
     */
    @SerializedName("CreateDate")
    @Expose
    private Long createDate;
    /**
     * Has no column, so a value from JSON is not kept in the row and reads null after initialize
     * on a new instance.
     */
    @SerializedName("deleted")
    @Expose
    private Boolean deleted;
    @SerializedName("UserId")
    @Expose
    private Integer userId;
    @SerializedName("UserName")
    @Expose
    private String userName;
    @SerializedName("ProfileImage")
    @Expose
    private String profileImage;
    @SerializedName("ProfessionalTitle")
    @Expose
    private String professionalTitle;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("UserLike")
    @Expose
    private Boolean userLike;
    @SerializedName("TotalLikes")
    @Expose
    private Integer totalLikes;
    @SerializedName("TotalComment")
    @Expose
    private Integer totalComment;
    /**
     * The JSON key is Ispinned; it is stored in its own column and read back with readBoolean.
     */
    @SerializedName("Ispinned")
    @Expose
    private Boolean isPinned;

    /**
     * These start as empty lists, so getContentValues hands the converters empty lists for JSON
     * that lacks these keys, unless a setter replaces them.
     */
    @SerializedName("images")
    @Expose
    private List<Image> images = new ArrayList<>();
    @SerializedName("videos")
    @Expose
    private List<Video> videos = new ArrayList<>();
    @SerializedName("Comments")
    @Expose
    private List<Comment> comments = new ArrayList<>();

    /**
     * Serialized list text, filled only by initialize. The list getters parse these rather than
     * the lists above, so a list passed to setImages, setVideos or setComments is not what the
     * getter returns until it has been stored and read back.
     */
    private String imageJson;
    private String videoJson;
    private String commentsJson;


    /**
     * Leaves all scalar fields null and the three lists empty, to be filled by Gson, the setters
     * or initialize.
     */
    public PostData() {

    }

    /**
     * Reads comments then commentsJson, the order writeToParcel writes them. No other field is in
     * the parcel, so feedId, title and the rest stay null, and images and videos are empty lists.
     */
    public PostData(Parcel in) {
        comments = in.createTypedArrayList(Comment.CREATOR);
        commentsJson = in.readString();
    }

    public Integer getFeedId() {
        return feedId;
    }

    public void setFeedId(Integer feedId) {
        this.feedId = feedId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(Long createDate) {
        this.createDate = createDate;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public void setProfessionalTitle(String professionalTitle) {
        this.professionalTitle = professionalTitle;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public Boolean getUserLike() {
        return userLike;
    }

    public void setUserLike(Boolean userLike) {
        this.userLike = userLike;
    }

    public Integer getTotalLikes() {
        return totalLikes;
    }

    public void setTotalLikes(Integer totalLikes) {
        this.totalLikes = totalLikes;
    }

    public Integer getTotalComment() {
        return totalComment;
    }

    public void setTotalComment(Integer totalComment) {
        this.totalComment = totalComment;
    }

    /**
     * Parses imageJson. For an instance filled only by Gson, imageJson is null, and the result is
     * whatever TypeConverters.toImages gives for null.
     */
    public List<Image> getImages() {
        return TypeConverters.toImages(imageJson);
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public List<Video> getVideos() {
        return TypeConverters.toVideos(videoJson);
    }

    public void setVideos(List<Video> videos) {
        this.videos = videos;
    }

    public Boolean getPinned() {
        return isPinned;
    }

    public void setPinned(Boolean pinned) {
        isPinned = pinned;
    }

    /**
     * Like getImages, this reads the stored text, not the comments list.
     */
    public List<Comment> getComments() {
        return TypeConverters.toComments(commentsJson);
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public Boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    /**
     * feedId serves both as the entity key and as the _id column value.
     */
    @Override
    public Integer getId() {
        return feedId;
    }

    /**
     * Builds one row per post. The three lists become JSON text through TypeConverters, and
     * deleted has no column.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_POST_ID, feedId);
        contentValues.put(COLUMN_POST_TITLE, title);
        contentValues.put(COLUMN_POST_DESCRIPTION, description);
        contentValues.put(COLUMN_CREATED_DATE, createDate);
        contentValues.put(COLUMN_USER_ID, userId);
        contentValues.put(COLUMN_USER_NAME, userName);
        contentValues.put(COLUMN_USER_PROFILE_IMAGE, profileImage);
        contentValues.put(COLUMN_USER_PROFESSIONAL_TITLE, professionalTitle);
        contentValues.put(COLUMN_USER_COMPANY, company);
        contentValues.put(COLUMN_USER_LIKE, userLike);
        contentValues.put(COLUMN_TOTAL_LIKE, totalLikes);
        contentValues.put(COLUMN_TOTAL_COMMENT, totalComment);


        contentValues.put(COLUMN_IMAGES, TypeConverters.fromImages(images));
        contentValues.put(COLUMN_VIDEOS, TypeConverters.fromVideos(videos));
        contentValues.put(COLUMN_COMMENTS, TypeConverters.fromComments(comments));

        contentValues.put(COLUMN_IS_PINNED, isPinned);
        return contentValues;
    }

    /**
     * Reads the row back column by column with the names from getContentValues. The list columns
     * go into the Json fields, leaving images, videos and comments at their prior values.
     */
    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);
        feedId = parser.readInt(COLUMN_POST_ID);
        title = parser.readString(COLUMN_POST_TITLE);
        description = parser.readString(COLUMN_POST_DESCRIPTION);
        createDate = parser.readLong(COLUMN_CREATED_DATE);
        userId = parser.readInt(COLUMN_USER_ID);
        userName = parser.readString(COLUMN_USER_NAME);
        profileImage = parser.readString(COLUMN_USER_PROFILE_IMAGE);
        professionalTitle = parser.readString(COLUMN_USER_PROFESSIONAL_TITLE);
        company = parser.readString(COLUMN_USER_COMPANY);
        userLike = parser.readBoolean(COLUMN_USER_LIKE);
        totalLikes = parser.readInt(COLUMN_TOTAL_LIKE);
        totalComment = parser.readInt(COLUMN_TOTAL_COMMENT);
        imageJson = parser.readString(COLUMN_IMAGES);
        videoJson = parser.readString(COLUMN_VIDEOS);
        commentsJson = parser.readString(COLUMN_COMMENTS);
        isPinned = parser.readBoolean(COLUMN_IS_PINNED);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only the comments list, typed by Comment's CREATOR, followed by its text; the Parcel
     * constructor must read them in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(comments);
        dest.writeString(commentsJson);
    }

    /**
     * Returns 0 for any pair, so posts all compare equal and a stable sort keeps their order.
     */
    @Override
    public int compareTo(@NonNull PostData another) {
        return 0;
    }

    /**
     * Android rebuilds PostData from a parcel through this field, calling the constructor that
     * reads comments and commentsJson.
     */
    public static final Creator<PostData> CREATOR = new Creator<PostData>() {
        @Override
        public PostData createFromParcel(Parcel in) {
            return new PostData(in);
        }

        @Override
        public PostData[] newArray(int size) {
            return new PostData[size];
        }
    };

}
