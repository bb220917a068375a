/*
 * Plain Gson model for the details of one event. It carries the same location, date and brand
 * fields as Conferences plus website, organizer name and a list of sponsors. It has no database or
 * parcel support, so it exists only as the object parsed from a response. Each field maps to the
 * JSON key in its SerializedName, and a key missing from the response leaves its field null.
 */
package com.fennetor.model.data.eventDetail;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EventDetail {

    @Expose
    @SerializedName("eventstate")
    private String eventstate;
    @Expose
    @SerializedName("eventpostal")
    private String eventpostal;
    @Expose
    @SerializedName("eventtitle")
    private String eventtitle;
    @Expose
    @SerializedName("eventenddate")
    private String eventenddate;
    @Expose
    @SerializedName("eventstartdate")
    private String eventstartdate;
    @Expose
    @SerializedName("eventaddress")
    private String eventaddress;
    @Expose
    @SerializedName("website")
    private String website;
    @Expose
    @SerializedName("eventcountry")
    private String eventcountry;
    @Expose
    @SerializedName("eventcity")
    private String eventcity;
    @Expose
    @SerializedName("organizer_name")
    private String organizerName;
    /**
     * Parsed from the sponsor array; it stays null when the key is absent, so callers need a null
     * check before iterating.
     */
    @Expose
    @SerializedName("sponsor")
    private List<Sponsors> sponsorsList;
    @Expose
    @SerializedName("poster_image")
    private String posterImage;
    /**
     * brandid is an Integer, so a missing value is null rather than 0, and unboxing it into an int
     * would throw.
     */
    @Expose
    @SerializedName("brandid")
    private Integer brandid;
    @Expose
    @SerializedName("eventcode")
    private String eventcode;
    /**
     * The Jointype key is read as an Integer here, while Conferences keeps the same key as a
     * String, so values moving between the two classes need a conversion.
     */
    @Expose
    @SerializedName("Jointype")
    private Integer jointype;
    @Expose
    @SerializedName("eventcolor")
    private String eventcolor;
    @Expose
    @SerializedName("description")
    private String description;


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

    /**
     * Returns the stored list itself, not a copy, so edits made by the caller change this object.
     */
    public List<Sponsors> getSponsorsList() {
        return sponsorsList;
    }

    /**
     * Stores the given reference without copying it, so later changes to that list are visible
     * here.
     */
    public void setSponsorsList(List<Sponsors> sponsorsList) {
        this.sponsorsList = sponsorsList;
    }

    public String getEventcode() {
        return eventcode;
    }

    public void setEventcode(String eventcode) {
        this.eventcode = eventcode;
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

    public String getEventpostal() {
        return eventpostal;
    }

    public void setEventpostal(String eventpostal) {
        this.eventpostal = eventpostal;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getOrganizerName() {
        return organizerName;
    }

    public void setOrganizerName(String organizerName) {
        this.organizerName = organizerName;
    }

    public Integer getJointype() {
        return jointype;
    }

    public void setJointype(Integer jointype) {
        this.jointype = jointype;
    }

    public String getEventcolor() {
        return eventcolor;
    }

    public void setEventcolor(String eventcolor) {
        this.eventcolor = eventcolor;
    }
}
