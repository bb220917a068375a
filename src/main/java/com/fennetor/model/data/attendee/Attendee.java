/*
 * Carries one attendee three ways: Gson fills it from a reply by the serialized names,
 * getContentValues and initialize map it to and from a table row by the COLUMN_ names, and
 * writeToParcel with the Parcel constructor copies it between Android components. All three cover
 * the same eleven values; deleted comes only from a reply.
 */
package com.fennetor.model.data.attendee;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A fellow attendee of the event, stored in table_attendee. deleted is not stored: it only tells
 * the manager to drop the row.
 */
public class Attendee implements AbstractEntity<Integer>, Parcelable {

    /**
     * Public so code outside this class can name the same columns the row mapping uses.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_NAME = "_name";
    public static final String COLUMN_EMAIL = "_email";
    public static final String COLUMN_PROFESSIONAL_TITLE = "_professional_title";
    public static final String COLUMN_COMPANY = "_company";
    public static final String COLUMN_PROFILE_IMAGE = "_profile_image";
    public static final String COLUMN_BIO = "_bio";
    public static final String COLUMN_WEBSITE = "_website";
    public static final String COLUMN_FACEBOOK_LINK = "_facebook_link";
    public static final String COLUMN_LINKEDIN = "_linkedin";
    public static final String COLUMN_TWITTER = "_twitter";

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("name")
    @Expose
    private String name;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("professional_title")
    @Expose
    private String professionalTitle;
    @SerializedName("company")
    @Expose
    private String company;
    @SerializedName("profile_image")
    @Expose
    private String profileImage;
    @SerializedName("bio")
    @Expose
    private String bio;
    @SerializedName("website")
    @Expose
    private String website;
    @SerializedName("facebook_link")
    @Expose
    private String facebookLink;
    @SerializedName("linkedin")
    @Expose
    private String linkedin;
    @SerializedName("twitter")
    @Expose
    private String twitter;
    /**
     * A primitive, so it is false when the reply has no deleted key.
     */
    @SerializedName("deleted")
    @Expose
    private boolean deleted;

    /**
     * Declaring the Parcel constructor removes Java's default one, so this keeps new Attendee()
     * available, as a DAO's newInstance needs before initialize fills the instance.
     */
    public Attendee() {
    }

    protected Attendee(Parcel in) {
        // readValue, paired with writeValue, carries a type tag and so can return null for an id
        // that was null, which readInt could not.
        id = (Integer) in.readValue(Integer.class.getClassLoader());
        // The strings must be read in exactly the order writeToParcel writes them, because a
        // Parcel has no keys; adding a field means adding it at the same place in both.
        name = in.readString();
        email = in.readString();
        professionalTitle = in.readString();
        company = in.readString();
        profileImage = in.readString();
        bio = in.readString();
        website = in.readString();
        facebookLink = in.readString();
        linkedin = in.readString();
        twitter = in.readString();
    }

    @Override
    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getProfessionalTitle() {
        return professionalTitle;
    }

    public String getCompany() {
        return company;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public String getBio() {
        return bio;
    }

    public String getWebsite() {
        return website;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public boolean isDeleted() {
        return deleted;
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // A null id is stored as a null value for _id.
        cv.put(COLUMN_ID, id);
        cv.put(COLUMN_NAME, name);
        cv.put(COLUMN_EMAIL, email);
        cv.put(COLUMN_PROFESSIONAL_TITLE, professionalTitle);
        cv.put(COLUMN_COMPANY, company);
        cv.put(COLUMN_PROFILE_IMAGE, profileImage);
        cv.put(COLUMN_BIO, bio);
        cv.put(COLUMN_WEBSITE, website);
        cv.put(COLUMN_FACEBOOK_LINK, facebookLink);
        cv.put(COLUMN_LINKEDIN, linkedin);
        cv.put(COLUMN_TWITTER, twitter);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser p = new CursorStringParser(cursor);
        id = p.readInt(COLUMN_ID);
        name = p.readString(COLUMN_NAME);
        email = p.readString(COLUMN_EMAIL);
        professionalTitle = p.readString(COLUMN_PROFESSIONAL_TITLE);
        company = p.readString(COLUMN_COMPANY);
        profileImage = p.readString(COLUMN_PROFILE_IMAGE);
        bio = p.readString(COLUMN_BIO);
        website = p.readString(COLUMN_WEBSITE);
        facebookLink = p.readString(COLUMN_FACEBOOK_LINK);
        linkedin = p.readString(COLUMN_LINKEDIN);
        twitter = p.readString(COLUMN_TWITTER);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // deleted is neither written nor read, so an attendee rebuilt from a parcel always has it
        // false.
        dest.writeValue(id);
        dest.writeString(name);
        dest.writeString(email);
        dest.writeString(professionalTitle);
        dest.writeString(company);
        dest.writeString(profileImage);
        dest.writeString(bio);
        dest.writeString(website);
        dest.writeString(facebookLink);
        dest.writeString(linkedin);
        dest.writeString(twitter);
    }

    /**
     * Android finds this field by its name CREATOR to rebuild attendees, and newArray gives typed
     * arrays for parcelled lists.
     */
    public static final Creator<Attendee> CREATOR = new Creator<Attendee>() {
        @Override
        public Attendee createFromParcel(Parcel in) {
            return new Attendee(in);
        }

        @Override
        public Attendee[] newArray(int size) {
            return new Attendee[size];
        }
    };
}
