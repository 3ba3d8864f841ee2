/*
 * Holds a getNewsDetail reply as Gson maps it: info becomes the nested Article and related_news a
 * list of LatestNews items. The nested Article carries date, title, body and image, all as strings
 * with getters only.
 */
package com.seltetix.create.app.v2.news.model;

import com.google.gson.annotations.SerializedName;
import java.util.ArrayList;
import java.util.List;

/** Answer of getNewsDetail: the article and its related news. */
public class NewsDetail {

    @SerializedName("info")
    private Article info;
    /**
     * Starts empty, so a reply without related_news gives an empty list that callers can loop over
     * without a null check.
     */
    @SerializedName("related_news")
    private List<LatestNews> relatedNews = new ArrayList<LatestNews>();

    public Article getInfo() {
        return info;
    }

    public List<LatestNews> getRelatedNews() {
        return relatedNews;
    }

    /** The article itself; its body is HTML. */
    public static class Article {

        @SerializedName("updated_date")
        private String updatedDate;
        @SerializedName("news_title")
        private String newsTitle;
        @SerializedName("news")
        private String news;
        @SerializedName("image")
        private String image;

        public String getUpdatedDate() {
            return updatedDate;
        }

        public String getNewsTitle() {
            return newsTitle;
        }

        public String getNews() {
            return news;
        }

        public String getImage() {
            return image;
        }
    }
}
