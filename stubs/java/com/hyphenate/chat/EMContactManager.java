// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Contact manager: keeps the contact listener (the app keeps friends on its own server, so none are raised).
package com.hyphenate.chat;

import com.hyphenate.EMContactListener;

public class EMContactManager {
    private volatile EMContactListener contactListener;

    EMContactManager() {
    }

    public void setContactListener(EMContactListener listener) {
        contactListener = listener;
    }

    EMContactListener getContactListener() {
        return contactListener;
    }
}
