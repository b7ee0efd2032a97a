// Stand-in for Umeng's video share media (com.umeng.socialize.media): holds the video link, title,
// description and thumbnail the app shares.
package com.umeng.socialize.media;

public class UMVideo extends BaseMediaObject {
    private final String url;

    public UMVideo(String url) {
        this.url = url;
    }

    public String toUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "UMVideo{url=" + url + ", title=" + title + ", description=" + description + "}";
    }
}
