/*
 * Plain holder that Gson fills from the reply. The two snake_case keys are mapped through
 * SerializedName, and the other fields by their own names.
 */
package com.seltetix.create.app.v2.dpex.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Reply of the tracking call: one shipment per known reference number, each with its current
 * status code (a StatusGenerator code) and its events, newest first.
 */
public class TrackingResponseModel {

    /**
     * Null when the reply has no shipments key; TrackingListAdapter swaps in an empty list.
     */
    private ArrayList<Shipment> shipments;

    public ArrayList<Shipment> getShipments() {
        return shipments;
    }

    public static class Shipment {
        @SerializedName("tracking_id")
        private String trackingId;
        @SerializedName("current_event_id")
        private String currentEventId;
        /**
         * Stays false when the key is absent, which keeps the subscribe link visible for
         * undelivered shipments.
         */
        private boolean subscribed;
        /**
         * May be null or empty; the adapter shows the first entry as the latest event.
         */
        private ArrayList<Event> events;

        public String getTrackingId() {
            return trackingId;
        }

        public String getCurrentEventId() {
            return currentEventId;
        }

        public boolean isSubscribed() {
            return subscribed;
        }

        public ArrayList<Event> getEvents() {
            return events;
        }
    }

    public static class Event {
        private String date;
        private String location;
        private String description;

        public String getDate() {
            return date;
        }

        public String getLocation() {
            return location;
        }

        public String getDescription() {
            return description;
        }
    }
}
