// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Base of a message's body (text, location, image, voice, video, cmd).
package com.hyphenate.chat;

public abstract class EMMessageBody {
    /** The body the receiver's copy of the message carries; immutable bodies are shared. */
    EMMessageBody copyForReceiver() {
        return this;
    }
}
