/*
 * Models one conference or event as it arrives in a JSON list and as it is kept in a local table,
 * and lets it pass between Android components as a Parcelable. Gson fills the fields by their
 * serialized names, and Holder wraps the list found under the eventcodes key. getContentValues and
 * initialize move nine of the fields to and from a database row, while writeToParcel and the
 * Parcel constructor carry twelve fields. Each path covers a different set of fields, so
 * description survives JSON parsing but is lost when the object goes through the database or a
 * parcel.
 */
package com.fennetor.model.data.conferences;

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

public class Conferences implements AbstractEntity<String>, Comparable<Conferences>, Parcelable {

    /**
     * Column names shared by getContentValues and initialize. eventstate, eventcountry,
     * description, posterImage, joinType and usersJoin have no column, so an object loaded from a
     * stored row has them null or false.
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
    @SerializedName("description")
    private String description;
    @Expose
    @SerializedName("poster_image")
    private String posterImage;
    @Expose
    @SerializedName("Jointype")
    private String joinType;
    @Expose
    @SerializedName("eventcode")
    private String code;
    @Expose
    @SerializedName("brandid")
    private Integer brandid;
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


    /**
     * Primitive boolean, so a response without users_join leaves it false rather than null.
     */
    @Expose
    @SerializedName("users_join")
    private boolean usersJoin;
    @Expose
    @SerializedName("eventcolor")
    private String eventColor;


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

    public String getEventColor() {
        return eventColor;
    }

    public void setEventColor(String eventColor) {
        this.eventColor = eventColor;
    }

    /**
     * No-argument constructor used to build an empty instance before initialize fills it; Gson
     * also uses a no-argument constructor when one exists.
     */
    public Conferences() {
    }

    @Override
    public ContentValues getContentValues() {
        ContentValues cv = new ContentValues();
        // brandid is an Integer, so a null id is stored as NULL in that column rather than as
        // zero.
        cv.put(COLUMN_BRAND_ID, brandid);
        cv.put(COLUMN_CODE, code);
        cv.put(COLUMN_EVENT_TITLE, eventtitle);
        cv.put(COLUMN_EVENT_START_DATE, eventstartdate);
        cv.put(COLUMN_EVENT_END_DATE, eventenddate);
        cv.put(COLUMN_EVENT_ADDRESS, eventaddress);
        cv.put(COLUMN_EVENT_CITY, eventcity);
        cv.put(COLUMN_EVENT_POSTAL, eventpostal);
        cv.put(COLUMN_EVENT_COLOR, eventColor);
        return cv;
    }

    @Override
    public void initialize(Cursor cursor) {
        // Reads back by name the nine columns that getContentValues writes. brandid goes through
        // readInt because it is the only non-text value among them.
        CursorStringParser parser = new CursorStringParser(cursor);
        this.brandid = parser.readInt(COLUMN_BRAND_ID);
        this.code = parser.readString(COLUMN_CODE);
        this.eventtitle = parser.readString(COLUMN_EVENT_TITLE);
        this.eventstartdate = parser.readString(COLUMN_EVENT_START_DATE);
        this.eventenddate = parser.readString(COLUMN_EVENT_END_DATE);
        this.eventaddress = parser.readString(COLUMN_EVENT_ADDRESS);
        this.eventcity = parser.readString(COLUMN_EVENT_CITY);
        this.eventpostal = parser.readString(COLUMN_EVENT_POSTAL);
        this.eventColor = parser.readString(COLUMN_EVENT_COLOR);
    }

    @Override
    public String getId() {
        return null;
    }

    @Override
    public String toString() {
        // Prints code, brand id, title, dates, address, city, color and postal, then appends
        // super.toString(), which here is Object's class name and hash text.
        return "Conferences{" +
                "code='" + code + '\'' +
                ", brandid='" + brandid + '\'' +
                ", eventtitle='" + eventtitle + '\'' +
                ", eventstartdate='" + eventstartdate + '\'' +
                ", eventenddate='" + eventenddate + '\'' +
                ", eventaddress='" + eventaddress + '\'' +
                ", eventcity='" + eventcity + '\'' +
                ", eventcolor='" + eventColor + '\'' +
                ", eventpostal=" + eventpostal +
                "} " + super.toString();
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. Adding or moving a field on one
     * side without the other shifts every later read. readValue lets a null brandid come back as
     * null, and the Boolean for usersJoin is unboxed on assignment.
     */
    protected Conferences(Parcel in) {
        code = in.readString();
        brandid = (Integer) in.readValue(Integer.class.getClassLoader());
        eventtitle = in.readString();
        eventstartdate = in.readString();
        eventenddate = in.readString();
        eventaddress = in.readString();
        eventcity = in.readString();
        eventstate = in.readString();
        eventcountry = in.readString();
        eventpostal = in.readString();
        eventColor = in.readString();
        usersJoin = (Boolean) in.readValue(Boolean.class.getClassLoader());
    }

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
        dest.writeString(eventColor);
        dest.writeValue(usersJoin);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable hook: Android calls createFromParcel to rebuild one instance and newArray to
     * allocate arrays when reading these from a parcel.
     */
    public static final Creator<Conferences> CREATOR = new Creator<Conferences>() {
        @Override
        public Conferences createFromParcel(Parcel in) {
            return new Conferences(in);
        }

        @Override
        public Conferences[] newArray(int size) {
            return new Conferences[size];
        }
    };

    /**
     * Always 0, so sorting by this comparison leaves a list as it was.
     */
    @Override
    public int compareTo(@NonNull Conferences o) {
        return 0;
    }

    /**
     * Gson target for a response whose eventcodes key holds an array of conferences. The list
     * starts empty, so a response without that key yields an empty list rather than null.
     */
    public static class Holder {
        @SerializedName("eventcodes")
        private List<Conferences> confrencesList;

        public Holder() {
            this.confrencesList = new ArrayList<>();
        }

        /**
         * Returns the held list itself, so changes made by the caller show up in this holder.
         */
        public List<Conferences> getConferences() {
            return confrencesList;
        }
    }
}
