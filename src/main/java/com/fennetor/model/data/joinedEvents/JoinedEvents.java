/*
 * Holds one joined event and carries it in three forms, each keyed by field. Gson maps the JSON
 * keys named in @SerializedName onto the fields. getContentValues and initialize move nine fields
 * to and from the columns named by the COLUMN_ constants, and writeToParcel with the Parcel
 * constructor pass twelve fields between Android components. Each path carries a different subset,
 * so a value survives a round trip only if that path carries it. Holder wraps the event list under
 * the eventcodes key of a server response.
 */
package com.fennetor.model.data.joinedEvents;

import android.content.ContentValues;
import android.database.Cursor;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import com.fennetor.model.database.AbstractEntity;
import com.fennetor.utils.CursorStringParser;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * This class describes conferences
 *
 */

public class JoinedEvents implements AbstractEntity<String>, Comparable<JoinedEvents>, Parcelable {

    /**
     * Column names shared by getContentValues and initialize; both must use the same constant for
     * a field or the value written is not read back. There are no columns for description,
     * posterImage, joinType, eventstate, eventcountry or usersJoin.
     */
    public static final String COLUMN_CODE = "_code";
    public static final String COLUMN_BRAND_ID = "_brand_id";
    public static final String COLUMN_EVENT_TITLE = "_event_title";
    public static final String COLUMN_EVENT_START_DATE = "_event_start_date";
    public static final String COLUMN_EVENT_END_DATE = "_event_end_date";
    public static final String COLUMN_EVENT_ADDRESS = "_event_address";
    public static final String COLUMN_EVENT_CITY = "_event_city";
    public static final String COLUMN_EVENT_POSTAL = "_event_postal";
    public static final String COLUMN_EVENT_COLOR = "_event_color";

    @Expose
    @SerializedName("eventcode")
    private String code;

    /**
     * Boxed so an absent brandid stays null; ContentValues.put and Parcel.writeValue both accept
     * null.
     */
    @Expose
    @SerializedName("brandid")
    private Integer brandid;

    @Expose
    @SerializedName("description")
    private String description;

    @Expose
    @SerializedName("poster_image")
    private String posterImage;

    /**
     * The JSON key is capitalized as Jointype, unlike the other lowercase keys.
     */
    @Expose
    @SerializedName("Jointype")
    private String joinType;

    @Expose
    @SerializedName("eventtitle")
    private String eventtitle;

    @Expose
    @SerializedName("eventstartdate")
    private String eventstartdate;

    @Expose
    @SerializedName("eventenddate")
    private String eventenddate;

    @Expose
    @SerializedName("eventaddress")
    private String eventaddress;

    @Expose
    @SerializedName("eventcity")
    private String eventcity;

    @Expose
    @SerializedName("eventstate")
    private String eventstate;

    @Expose
    @SerializedName("eventcountry")
    private String eventcountry;

    @Expose
    @SerializedName("eventpostal")
    private String eventpostal;

    @Expose
    @SerializedName("eventcolor")
    private String eventcolor;

    /**
     * Primitive, so it reads false when the JSON omits users_join; it travels through the parcel
     * but has no database column.
     */
    @Expose
    @SerializedName("users_join")
    private boolean usersJoin;

    /**
     * Leaves every field null or false, to be filled by Gson, the setters or initialize(Cursor).
     */
    public JoinedEvents() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: code, brandid, nine strings from title to
     * color, then usersJoin. Changing either side alone shifts every later field. description,
     * posterImage and joinType are not in the parcel and stay null.
     */
    protected JoinedEvents(Parcel in) {
        code = in.readString();
        // readValue returns the boxed Integer that writeValue wrote, null included.
        brandid = (Integer) in.readValue(Integer.class.getClassLoader());
        eventtitle = in.readString();
        eventstartdate = in.readString();
        eventenddate = in.readString();
        eventaddress = in.readString();
        eventcity = in.readString();
        eventstate = in.readString();
        eventcountry = in.readString();
        eventpostal = in.readString();
        eventcolor = in.readString();
        // The boolean went through writeValue boxed, so readValue yields a Boolean that the cast
        // unboxes back.
        usersJoin = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPosterImage() {
        return posterImage;
    }

    public void setPosterImage(String posterImage) {
        this.posterImage = posterImage;
    }

    public String getJoinType() {
        return joinType;
    }

    public void setJoinType(String joinType) {
        this.joinType = joinType;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public Integer getBrandid() {
        return brandid;
    }

    public void setBrandid(Integer brandid) {
        this.brandid = brandid;
    }

    public String getEventtitle() {
        return eventtitle;
    }

    public void setEventtitle(String eventtitle) {
        this.eventtitle = eventtitle;
    }

    public String getEventstartdate() {
        return eventstartdate;
    }

    public void setEventstartdate(String eventstartdate) {
        this.eventstartdate = eventstartdate;
    }

    public String getEventenddate() {
        return eventenddate;
    }

    public void setEventenddate(String eventenddate) {
        this.eventenddate = eventenddate;
    }

    public String getEventaddress() {
        return eventaddress;
    }

    public void setEventaddress(String eventaddress) {
        this.eventaddress = eventaddress;
    }

    public String getEventcity() {
        return eventcity;
    }

    public void setEventcity(String eventcity) {
        this.eventcity = eventcity;
    }

    public String getEventpostal() {
        return eventpostal;
    }

    public void setEventpostal(String eventpostal) {
        this.eventpostal = eventpostal;
    }

    public boolean getUsersJoin() {
        return usersJoin;
    }

    public void setUsersJoin(boolean usersJoin) {
        this.usersJoin = usersJoin;
    }


    public String getEventstate() {
        return eventstate;
    }

    public void setEventstate(String eventstate) {
        this.eventstate = eventstate;
    }

    public String getEventcountry() {
        return eventcountry;
    }

    public void setEventcountry(String eventcountry) {
        this.eventcountry = eventcountry;
    }

    public String getEventcolor() {
        return eventcolor;
    }

    public void setEventcolor(String eventcolor) {
        this.eventcolor = eventcolor;
    }

    /**
     * Returns null for every instance, so this entity exposes no key through this method.
     */
    @Override
    public String getId() {
        return null;
    }

    /**
     * Builds a row from the nine fields that have columns. Rows read back through initialize
     * therefore lack eventstate, eventcountry, usersJoin, description, posterImage and joinType.
     */
    @Override
    public ContentValues getContentValues() {
        ContentValues contentValues = new ContentValues();
        contentValues.put(COLUMN_BRAND_ID, brandid);
        contentValues.put(COLUMN_CODE, code);
        contentValues.put(COLUMN_EVENT_TITLE, eventtitle);
        contentValues.put(COLUMN_EVENT_START_DATE, eventstartdate);
        contentValues.put(COLUMN_EVENT_END_DATE, eventenddate);
        contentValues.put(COLUMN_EVENT_ADDRESS, eventaddress);
        contentValues.put(COLUMN_EVENT_CITY, eventcity);
        contentValues.put(COLUMN_EVENT_POSTAL, eventpostal);
        contentValues.put(COLUMN_EVENT_COLOR, eventcolor);
        return contentValues;
    }

    /**
     * Fills the same nine fields through CursorStringParser, using the column names
     * getContentValues writes; every other field keeps its prior value.
     */
    @Override
    public void initialize(Cursor cursor) {
        CursorStringParser parser = new CursorStringParser(cursor);
        brandid = parser.readInt(COLUMN_BRAND_ID);
        code = parser.readString(COLUMN_CODE);
        eventtitle = parser.readString(COLUMN_EVENT_TITLE);
        eventstartdate = parser.readString(COLUMN_EVENT_START_DATE);
        eventenddate = parser.readString(COLUMN_EVENT_END_DATE);
        eventaddress = parser.readString(COLUMN_EVENT_ADDRESS);
        eventcity = parser.readString(COLUMN_EVENT_CITY);
        eventpostal = parser.readString(COLUMN_EVENT_POSTAL);
        eventcolor = parser.readString(COLUMN_EVENT_COLOR);
    }

    /**
     * Returns 0 for any pair, so all instances compare equal and a stable sort such as
     * Collections.sort keeps their existing order.
     */
    @Override
    public int compareTo(@NonNull JoinedEvents another) {
        return 0;
    }

    /**
     * Labels the output Conferences and appends Object.toString, which adds the class name and the
     * hex hash code.
     */
    @Override
    public String toString() {
        return "Conferences{" +
                "code='" + code + '\'' +
                ", brandid='" + brandid + '\'' +
                ", eventtitle='" + eventtitle + '\'' +
                ", eventstartdate='" + eventstartdate + '\'' +
                ", eventenddate='" + eventenddate + '\'' +
                ", eventaddress='" + eventaddress + '\'' +
                ", eventcity='" + eventcity + '\'' +
                ", eventpostal=" + eventpostal + '\'' +
                ", eventcolor=" + eventcolor +
                "} " + super.toString();
    }

    /**
     * No file descriptors are written, so no CONTENTS_FILE_DESCRIPTOR flag is reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order is the contract with the Parcel constructor. writeValue is used so brandid
     * may be null and usersJoin is written boxed.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeValue(brandid);
        dest.writeString(eventtitle);
        dest.writeString(eventstartdate);
        dest.writeString(eventenddate);
        dest.writeString(eventaddress);
        dest.writeString(eventcity);
        dest.writeString(eventstate);
        dest.writeString(eventcountry);
        dest.writeString(eventpostal);
        dest.writeString(eventcolor);
        dest.writeValue(usersJoin);
    }

    /**
     * Android rebuilds instances from a parcel through this static field, which calls the
     * protected constructor.
     */
    public static final Creator<JoinedEvents> CREATOR = new Creator<JoinedEvents>() {
        @Override
        public JoinedEvents createFromParcel(Parcel in) {
            return new JoinedEvents(in);
        }

        @Override
        public JoinedEvents[] newArray(int size) {
            return new JoinedEvents[size];
        }
    };

    /**
     * Gson target for a response whose eventcodes key holds the event array. The list starts
     * empty, so getConferences returns an empty list rather than null when that key is absent.
     */
    public static class Holder {
        @SerializedName("eventcodes")
        private List<JoinedEvents> confrencesList = new ArrayList<>();

        public List<JoinedEvents> getConferences() {
            return confrencesList;
        }

    }
}
