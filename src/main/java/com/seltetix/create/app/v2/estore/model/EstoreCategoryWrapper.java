/*
 * Category tree node read by Gson from the category reply. It travels in Bundles by writing the
 * whole object, subcategories included, as one JSON string and reading it back.
 */
package com.seltetix.create.app.v2.estore.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/** One store category with its subcategories (same shape). Parcelled as its JSON form. */
public class EstoreCategoryWrapper implements Parcelable {
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("category_image")
    private String categoryImage;
    @SerializedName("sort_order")
    private int sortOrder;
    /**
     * Defaults to empty when the key is absent; an explicit JSON null still sets the list to null.
     */
    @SerializedName("subinfo")
    private ArrayList<EstoreCategoryWrapper> subinfo = new ArrayList<>();

    public String getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public int getSortOrder() {
        return sortOrder;
    }

    public ArrayList<EstoreCategoryWrapper> getSubinfo() {
        return subinfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The recursive subinfo list is written to any depth as nested JSON inside the one string.
        dest.writeString(new Gson().toJson(this));
    }

    public static final Creator<EstoreCategoryWrapper> CREATOR = new Creator<EstoreCategoryWrapper>() {
        @Override
        public EstoreCategoryWrapper createFromParcel(Parcel in) {
            // Reading back the same JSON means a field added to the class passes through parcels
            // with no change here, as long as Gson can map it.
            return new Gson().fromJson(in.readString(), EstoreCategoryWrapper.class);
        }

        @Override
        public EstoreCategoryWrapper[] newArray(int size) {
            return new EstoreCategoryWrapper[size];
        }
    };
}
