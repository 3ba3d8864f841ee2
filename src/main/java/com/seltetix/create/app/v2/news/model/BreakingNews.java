/*
 * Gson maps the JSON key breaking_news_title to the single field, which has no setter.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;

/** One breaking-news title of the marquee. */
public class BreakingNews {

    @SerializedName("breaking_news_title")
    private String breakingNewsTitle;

    public String getBreakingNewsTitle() {
        return breakingNewsTitle;
    }
}
