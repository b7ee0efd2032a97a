// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Body of an image message (file handling in EMFileMessageBody).
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {
    private boolean sendOriginalImage;

    public EMImageMessageBody(File imageFile) {
        super(imageFile == null ? null : imageFile.getPath());
    }

    public boolean isSendOriginalImage() {
        return sendOriginalImage;
    }

    public void setSendOriginalImage(boolean sendOriginalImage) {
        this.sendOriginalImage = sendOriginalImage;
    }

    @Override
    EMFileMessageBody copy() {
        EMImageMessageBody copy = new EMImageMessageBody((File) null);
        copy.sendOriginalImage = sendOriginalImage;
        return copy;
    }
}
