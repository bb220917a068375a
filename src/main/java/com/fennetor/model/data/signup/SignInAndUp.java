/*
 * Holds one user's profile and sign-up state, filled from JSON by Gson through the @SerializedName
 * and @Expose annotations, and moved to and from a local SQLite row through the AbstractEntity
 * contract. getContentValues writes each field under its COLUMN_ constant and initialize reads the
 * same columns back from a cursor, so the two methods and the column constants must change
 * together. Join events take two forms: a list that Gson fills, and a stored string that
 * initialize reads back and getJoinEventIds parses.
 */
package com.fennetor.model.data.signup;

import android.content.ContentValues;
import android.database.Cursor;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.fennetor.utils.TypeConverters;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SignInAndUp implements AbstractEntity<Integer> {
    /**
     * Every column name here is written in getContentValues and read in initialize, so renaming
     * one changes which column both methods touch, and rows stored under the old name would no
     * longer be read back.
     */
    public static final String COLUMN_COMPANY = "_company";
    public static final String COLUMN_LINKEDIN = "_linkedin";
    public static final String COLUMN_TWITTER = "_twitter";
    public static final String COLUMN_WEBSITE = "_website";
    public static final String COLUMN_FACEBOOK_LINK = "_facebook_link";
    public static final String COLUMN_BIO = "_bio";
    public static final String COLUMN_LOCATION = "_location";
    public static final String COLUMN_PROFESSIONAL_TITLE = "_professional_title";
    public static final String COLUMN_MOBILE_NO = "_mobile_no";
    public static final String COLUMN_EMAIL = "_email";
    public static final String COLUMN_NAME = "_name";
    public static final String COLUMN_OTP_VERIFY = "_otp_verify";
    public static final String COLUMN_EMAIL_VERIFY = "_email_verify";
    public static final String COLUMN_OTP = "_otp";
    public static final String COLUMN_SIGN_UP_TYPE = "_sign_up_type";
    public static final String COLUMN_JOIN_EVENTS = "_join_events";
    public static final String COLUMN_PROFILE_IMAGE = "_profile_image";
    public static final String COLUMN_ID = "_id";


    /**
     * Server id; it is also the entity key returned by getId and is stored in COLUMN_ID.
     */
    @SerializedName("id")
    @Expose
    private Integer id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("professional_title")
    private String professionalTitle;
    @Expose
    @SerializedName("company")
    private String company;
    @Expose
    @SerializedName("location")
    private String location;
    @Expose
    @SerializedName("bio")
    private String bio;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("facebook_link")
    private String facebookLink;
    @Expose
    @SerializedName("linkedin")
    private String linkedin;
    @Expose
    @SerializedName("twitter")
    private String twitter;
    /**
     * Kept as Integer rather than int so a value absent from the JSON stays null;
     * ContentValues.put with a null Integer stores SQL NULL in the column.
     */
    @Expose
    @SerializedName("otp_verify")
    private Integer otpVerify;
    @Expose
    @SerializedName("email_verify")
    private Integer emailVerify;
    @Expose
    @SerializedName("otp")
    private Integer otp;

    @Expose
    @SerializedName("signup_type")
    private Integer signupType;

    @Expose
    @SerializedName("profile_image")
    private String profileImage;

    /**
     * Filled only by Gson; initialize never sets it, so after loading from the database it keeps
     * whatever the object already held (null for a new one), while the cursor's join events go to
     * joinEventIds.
     */
    @Expose
    @SerializedName("join_events")
    private List<Integer> joinEvents = null;

    @SerializedName("email")
    @Expose
    private String email;

    /**
     * Keys without the underscore prefix; this class never reads them, and PASSWORD and USERID
     * have no matching field here.
     */
    public static final String NAME="name";
    public static final String EMAIL="email";
    public static final String PASSWORD="password";
    public static final String MOBILE_NO="mobile_no";
    public static final String PROFESSIONAL_TITLE="professional_title";
    public static final String COMPANY="company";
    public static final String LOCATION="location";
    public static final String BIO="bio";
    public static final String WEBSITE="website";
    public static final String FACEBOOK_LINK="facebook_link";
    public static final String LINKEDIN="linkedin";
    public static final String TWITTER="twitter";
    public static final String USERID="userid";
    public static final String PROFILE_IMAGE="profile_image";

    /**
     * Raw join event value read from COLUMN_JOIN_EVENTS in initialize; it starts as an empty
     * string so getJoinEventIds has a non-null string to parse before any load.
     */
    private String joinEventIds = "";

    @SerializedName("mobile_no")
    @Expose
    private String mobileNo;

    @Override
    public Integer getId() {
        return id;
    }

    @Override
    public ContentValues getContentValues() {
        // Includes the id column, so the stored row carries the server id; a null id is put as
        // NULL.
        ContentValues cv = new ContentValues();
        cv.put(COLUMN_ID,id);
        cv.put(COLUMN_NAME,name);
        cv.put(COLUMN_EMAIL,email);
        cv.put(COLUMN_MOBILE_NO,mobileNo);
        cv.put(COLUMN_PROFESSIONAL_TITLE,professionalTitle);
        cv.put(COLUMN_COMPANY,company);
        cv.put(COLUMN_LOCATION,location);
        cv.put(COLUMN_BIO,bio);
        cv.put(COLUMN_WEBSITE,website);
        cv.put(COLUMN_FACEBOOK_LINK,facebookLink);
        cv.put(COLUMN_LINKEDIN,linkedin);
        cv.put(COLUMN_TWITTER,twitter);
        cv.put(COLUMN_OTP_VERIFY,otpVerify);
        cv.put(COLUMN_EMAIL_VERIFY,emailVerify);
        cv.put(COLUMN_OTP,otp);
        cv.put(COLUMN_SIGN_UP_TYPE,signupType);
        cv.put(COLUMN_PROFILE_IMAGE,profileImage);
        // The list becomes one column value through TypeConverters.fromInteger; initialize reads
        // that column back as a raw string into joinEventIds, not into joinEvents.
        cv.put(COLUMN_JOIN_EVENTS, TypeConverters.fromInteger(joinEvents));
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        // The caller must move the cursor to the wanted row first; each field is then read by its
        // column name through one CursorStringParser.
        CursorStringParser p = new CursorStringParser(cursor);
        id = p.readInt(COLUMN_ID);
        name = p.readString(COLUMN_NAME);
        email = p.readString(COLUMN_EMAIL);
        mobileNo = p.readString(COLUMN_MOBILE_NO);
        professionalTitle = p.readString(COLUMN_PROFESSIONAL_TITLE);
        company = p.readString(COLUMN_COMPANY);
        location = p.readString(COLUMN_LOCATION);
        bio = p.readString(COLUMN_BIO);
        website = p.readString(COLUMN_WEBSITE);
        facebookLink = p.readString(COLUMN_FACEBOOK_LINK);
        linkedin = p.readString(COLUMN_LINKEDIN);
        twitter = p.readString(COLUMN_TWITTER);

        otpVerify = p.readInt(COLUMN_OTP_VERIFY);
        emailVerify = p.readInt(COLUMN_EMAIL_VERIFY);
        otp = p.readInt(COLUMN_OTP);
        signupType = p.readInt(COLUMN_SIGN_UP_TYPE);
        profileImage=p.readString(COLUMN_PROFILE_IMAGE);
        joinEventIds = p.readString(COLUMN_JOIN_EVENTS);
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getBio() {
        return bio;
    }

    public void setBio(String bio) {
        this.bio = bio;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getFacebookLink() {
        return facebookLink;
    }

    public void setFacebookLink(String facebookLink) {
        this.facebookLink = facebookLink;
    }

    public String getLinkedin() {
        return linkedin;
    }

    public void setLinkedin(String linkedin) {
        this.linkedin = linkedin;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public Integer getSignupType() {
        return signupType;
    }

    public void setSignupType(Integer signupType) {
        this.signupType = signupType;
    }

    public Integer getOtpVerify() {
        return otpVerify;
    }

    public void setOtpVerify(Integer otpVerify) {
        this.otpVerify = otpVerify;
    }

    public Integer getEmailVerify() {
        return emailVerify;
    }

    public void setEmailVerify(Integer emailVerify) {
        this.emailVerify = emailVerify;
    }

    public Integer getOtp() {
        return otp;
    }

    public void setOtp(Integer otp) {
        this.otp = otp;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
    }

    /**
     * Parses the stored string on each call with TypeConverters.toInteger, so it reflects what
     * initialize loaded, not the joinEvents list that Gson filled.
     */
    public List<Integer> getJoinEventIds() {
        return TypeConverters.toInteger(joinEventIds);
    }
}
