// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Body of a voice message: the recording (file handling in EMFileMessageBody) and its length in seconds.
package com.hyphenate.chat;

import java.io.File;

public class EMVoiceMessageBody extends EMFileMessageBody {
    private final int length;

    public EMVoiceMessageBody(File voiceFile, int length) {
        super(voiceFile == null ? null : voiceFile.getPath());
        this.length = length;
    }

    public int getLength() {
        return length;
    }

    @Override
    EMFileMessageBody copy() {
        return new EMVoiceMessageBody(null, length);
    }
}
