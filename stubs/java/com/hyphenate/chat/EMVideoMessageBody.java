// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Body of a video message: the video (file handling in EMFileMessageBody), its thumbnail and duration in seconds.
// On send the thumbnail is "uploaded" with the video (thumbnailUrl = localThumb). The receiver gets the thumbnail
// only; the video itself is fetched with EMChatManager.downloadAttachment, as in the SDK.
package com.hyphenate.chat;

import java.io.File;

public class EMVideoMessageBody extends EMFileMessageBody {
    private String localThumb;
    private String thumbnailUrl;
    private final int duration;
    private final long fileLength;

    public EMVideoMessageBody(String videoFilePath, String thumbPath, int duration, long fileLength) {
        super(videoFilePath);
        this.localThumb = thumbPath;
        this.duration = duration;
        this.fileLength = fileLength;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    public void setLocalThumb(String localThumb) {
        this.localThumb = localThumb;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public int getDuration() {
        return duration;
    }

    public long getVideoFileLength() {
        return fileLength;
    }

    @Override
    boolean upload() {
        if (!super.upload()) {
            return false;
        }
        thumbnailUrl = localThumb != null && new File(localThumb).isFile() ? localThumb : null;
        return true;
    }

    @Override
    EMFileMessageBody copy() {
        return new EMVideoMessageBody(null, null, duration, fileLength);
    }

    @Override
    EMMessageBody copyForReceiver() {
        EMVideoMessageBody copy = (EMVideoMessageBody) super.copyForReceiver();
        copy.localUrl = null;
        copy.thumbnailUrl = thumbnailUrl;
        copy.localThumb = thumbnailUrl;
        return copy;
    }
}
