/*
 * Gson target of the category listing reply: a status string beside the RealEstateCategoryModel
 * rows, in the order the reply gives them.
 */
package com.seltetix.create.app.v2.realestate.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of getRealEstateCategoryListing: status and the property categories. */
public class RealEstateCategoryListModel {

    @SerializedName("status")
    private String status;
    /**
     * Empty, not null, when the reply omits info.
     */
    @SerializedName("info")
    private ArrayList<RealEstateCategoryModel> info = new ArrayList<>();

    public String getStatus() {
        return status;
    }

    public ArrayList<RealEstateCategoryModel> getInfo() {
        return info;
    }
}
