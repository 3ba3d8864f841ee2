/*
 * Gson target of the property listing reply: a status string and the RealEstatePropertyModel rows
 * of the requested category.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of getRealEstatePropertyListing: status and the properties of one category. */
public class RealEstatePropertyListModel {

    @SerializedName("status")
    private String status;
    /**
     * Empty, not null, when the reply omits info.
     */
    @SerializedName("info")
    private ArrayList<RealEstatePropertyModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstatePropertyModel> getInfo() {
        return info;
    }
}
