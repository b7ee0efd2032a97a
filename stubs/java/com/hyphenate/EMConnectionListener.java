// Stand-in for the Easemob IM SDK (com.hyphenate): the real SDK needs native libraries and the vendor's server.
// Connection listener: the stand-in calls onConnected after each successful login (on the main thread).
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int errorCode);
}
