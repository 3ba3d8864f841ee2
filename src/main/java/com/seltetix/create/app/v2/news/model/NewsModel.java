/*
 * Gson fills the three lists from news_category, latest_news and breaking_news. Each starts empty,
 * so a missing key yields an empty list. NewsChildCategoryFragment indexes getNewsCategory by tab
 * position minus one.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;

/** The news part of the app config, held by GlobalSingleton: categories, latest and breaking news. */
public class NewsModel {

    @SerializedName("news_category")
    private ArrayList<NewsCategory> newsCategory = new ArrayList<>();
    @SerializedName("latest_news")
    private ArrayList<LatestNews> latestNews = new ArrayList<>();
    @SerializedName("breaking_news")
    private ArrayList<BreakingNews> breakingNews = new ArrayList<>();

    public ArrayList<NewsCategory> getNewsCategory() {
        return newsCategory;
    }

    public ArrayList<LatestNews> getLatestNews() {
        return latestNews;
    }

    public ArrayList<BreakingNews> getBreakingNews() {
        return breakingNews;
    }
}
