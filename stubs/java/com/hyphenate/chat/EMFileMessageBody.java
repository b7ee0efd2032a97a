// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Base of bodies with an attached file (image, voice, video). localUrl is the file on this device; remoteUrl is
// where the in-process server keeps the upload: on send the stand-in checks the file and the upload's address is
// the sender's file path, which every user of the process can read. The receiver's copy counts as downloaded
// (localUrl = remoteUrl), as with the SDK's automatic attachment download.
package com.hyphenate.chat;

import java.io.File;

public abstract class EMFileMessageBody extends EMMessageBody {
    String localUrl;
    String remoteUrl;
    String fileName;

    EMFileMessageBody(String localUrl) {
        this.localUrl = localUrl;
        this.fileName = localUrl == null ? null : new File(localUrl).getName();
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getFileName() {
        return fileName;
    }

    /** Sender side: checks the local file and "uploads" it; false when the file is gone. */
    boolean upload() {
        if (localUrl == null || !new File(localUrl).isFile()) {
            return false;
        }
        remoteUrl = localUrl;
        return true;
    }

    /** Receiver side: "downloads" the upload; false when it is gone. */
    boolean download() {
        String path = remoteUrl;
        if (path != null && path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        if (path == null || !new File(path).isFile()) {
            return false;
        }
        localUrl = path;
        return true;
    }

    abstract EMFileMessageBody copy();

    @Override
    EMMessageBody copyForReceiver() {
        EMFileMessageBody copy = copy();
        copy.localUrl = remoteUrl;
        copy.remoteUrl = remoteUrl;
        copy.fileName = fileName;
        return copy;
    }
}
