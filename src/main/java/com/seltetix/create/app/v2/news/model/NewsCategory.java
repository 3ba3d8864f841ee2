/*
 * Gson maps id, name, category_image and a nested children array of this same type, so categories
 * form a tree of any depth. The setters allow building or changing a category in code;
 * categoryImage has a setter but no getter.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** A news category with its child categories (never null). */
public class NewsCategory {

    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("category_image")
    private String categoryImage;
    /**
     * Starts as an empty list, so getChildren gives an empty list rather than null when the JSON
     * has no children key.
     */
    @SerializedName("children")
    private List<NewsCategory> children = new ArrayList<NewsCategory>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }

    public List<NewsCategory> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<NewsCategory> children) {
        this.children = children;
    }
}
