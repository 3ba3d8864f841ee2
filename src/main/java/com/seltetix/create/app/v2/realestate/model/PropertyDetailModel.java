/*
 * Gson target for the property detail reply: the outer object holds the status string and an info
 * object. Gson fills info as a nested DetailModel with the image list, description, coordinates
 * and phone number. Nothing here checks the status.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;
import com.seltetix.create.app.v2.zoomimage.ZoomImageModel;
import java.util.ArrayList;

/** Answer of getPropertyDescription: status and the property detail. */
public class PropertyDetailModel {

    @SerializedName("status")
    private String status;
    @SerializedName("info")
    private DetailModel info;

    public String getStatus() {
        return status;
    }

    public DetailModel getInfo() {
        return info;
    }

    /** The property's images, HTML description, position (as strings) and contact number. */
    public static class DetailModel {

        /**
         * Starts as an empty list, so getImages returns an empty list rather than null when the
         * reply has no images key.
         */
        @SerializedName("images")
        private ArrayList<ZoomImageModel> images = new ArrayList<>();
        @SerializedName("description")
        private String description;
        /**
         * Coordinates stay strings; a caller that needs numbers must parse them and handle null or
         * empty text.
         */
        @SerializedName("latitude")
        private String latitude;
        @SerializedName("longitude")
        private String longitude;
        @SerializedName("contact_number")
        private String contactNumber;

        public ArrayList<ZoomImageModel> getImages() {
            return images;
        }

        public String getDescription() {
            return description;
        }

        public String getLatitude() {
            return latitude;
        }

        public String getLongitude() {
            return longitude;
        }

        public String getContactNumber() {
            return contactNumber;
        }
    }
}
