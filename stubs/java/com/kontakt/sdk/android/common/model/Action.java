/* Stand-in for the Kontakt.io Android SDK (io.kontakt.mvn:sdk), which is not served here: only the members the app calls. Action: what a device triggers: a web page (BROWSER) or a stored media file (CONTENT). */
package com.kontakt.sdk.android.common.model;

public class Action {

    public enum Type {
        BROWSER, CONTENT
    }

    private Type type;
    private String url;
    private Content content;

    public Type getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public Content getContent() {
        return content;
    }

    public static class Content {
        private String contentUrl;
        private String type;

        public String getContentUrl() {
            return contentUrl;
        }

        /** The media type of the content, e.g. image/png. */
        public String getType() {
            return type;
        }
    }
}
