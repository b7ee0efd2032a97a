// Stand-in for the Easemob IM SDK (com.hyphenate): the real SDK needs native libraries and the vendor's server.
// Callback of an asynchronous IM call (login, logout, a message's send or download); the stand-in calls it
// on the main thread.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    default void onProgress(int progress, String status) {
    }
}
