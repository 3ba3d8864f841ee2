/*
 * Gson target for one event as the server sends it. Every field is a string read under the key in
 * its annotation. The class has only getters, so values are set only by parsing.
 */
package com.seltetix.create.app.v2.event.model;

import com.google.gson.annotations.SerializedName;

/** One event. Date "dd MMM yyyy", times "HH:mm:ss", seats left an integer string. */
public class EventDetailModel {

    @SerializedName("id")
    private String id;
    @SerializedName("event_name")
    private String eventName;
    /**
     * Date and times are separate strings; combining them into one moment is left to callers.
     */
    @SerializedName("event_date")
    private String eventDate;
    @SerializedName("event_from_time")
    private String eventFromTime;
    @SerializedName("event_to_time")
    private String eventToTime;
    @SerializedName("description")
    private String description;
    @SerializedName("event_venue")
    private String eventVenue;
    @SerializedName("event_attendees")
    private String eventAttendees;
    /**
     * seatsLeft must be parsed to a number before any arithmetic.
     */
    @SerializedName("seats_left")
    private String seatsLeft;
    /**
     * Coordinates are strings and must be parsed to doubles before use with a map or location API.
     */
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;

    public String getId() {
        return id;
    }

    public String getEventName() {
        return eventName;
    }

    public String getEventDate() {
        return eventDate;
    }

    public String getEventFromTime() {
        return eventFromTime;
    }

    public String getEventToTime() {
        return eventToTime;
    }

    public String getDescription() {
        return description;
    }

    public String getEventVenue() {
        return eventVenue;
    }

    public String getEventAttendees() {
        return eventAttendees;
    }

    public String getSeatsLeft() {
        return seatsLeft;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
