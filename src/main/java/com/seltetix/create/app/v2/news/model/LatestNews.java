/*
 * Gson fills this read-only item from the JSON keys named in the annotations; with getters only,
 * values change only through deserializing. Every field is a string, including is_featured and
 * updated_date, so callers compare or parse them as text. A key absent from the JSON leaves its
 * field null.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

/** One news item of a list (latest, trending, a category, a search, related news). */
public class LatestNews {

    @SerializedName("id")
    private String id;
    @SerializedName("category_id")
    private String categoryId;
    @SerializedName("relation_id")
    private String relationId;
    @SerializedName("news_title")
    private String newsTitle;
    @SerializedName("image")
    private String image;
    @SerializedName("updated_date")
    private String updatedDate;
    @SerializedName("is_featured")
    private String isFeatured;

    public String getId() {
        return id;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getRelationId() {
        return relationId;
    }

    public String getNewsTitle() {
        return newsTitle;
    }

    public String getImage() {
        return image;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getIsFeatured() {
        return isFeatured;
    }
}
