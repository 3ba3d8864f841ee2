package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** Answer of the news list calls (getNewsList, getCategoryNewsList, searchNews): the items. */
public class NewsCategoryList {

    @SerializedName("info")
    private ArrayList<LatestNews> info = new ArrayList<>();

    public ArrayList<LatestNews> getInfo() {
        return info;
    }
}
