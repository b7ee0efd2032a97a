// Stand-in for Umeng's web-link share media (com.umeng.socialize.media): holds the link, title,
// description and thumbnail the app shares.
package com.umeng.socialize.media;

public class UMWeb extends BaseMediaObject {
    private final String url;

    public UMWeb(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UMWeb{url=" + url + ", title=" + title + ", description=" + description + "}";
    }
}
