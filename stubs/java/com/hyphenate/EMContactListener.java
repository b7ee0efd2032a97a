// Stand-in for the Easemob IM SDK (com.hyphenate): the real SDK needs native libraries and the vendor's server.
// Contact (friend) events; the stand-in keeps the listener but has no friend list, so none are raised.
package com.hyphenate;

public interface EMContactListener {
    void onContactAdded(String username);

    void onContactDeleted(String username);

    void onContactInvited(String username, String reason);

    void onFriendRequestAccepted(String username);

    void onFriendRequestDeclined(String username);
}
