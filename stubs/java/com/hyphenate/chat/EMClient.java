// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// The IM client singleton: init with options, login/logout against the in-process server (EMStandInServer:
// a user's first login sets its password, later logins must give the same one), the current user, connection
// listeners, and the chat / group / contact managers. Callbacks and listeners run on the main thread.
package com.hyphenate.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.EMError;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private volatile Context context;
    private volatile EMOptions options = new EMOptions();
    private volatile boolean debugMode;
    private volatile String currentUser;
    private final List<EMConnectionListener> connectionListeners = new CopyOnWriteArrayList<>();
    private final EMChatManager chatManager = new EMChatManager(this);
    private final EMGroupManager groupManager = new EMGroupManager(this);
    private final EMContactManager contactManager = new EMContactManager();

    private EMClient() {
    }

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context, EMOptions options) {
        this.context = context == null ? null : context.getApplicationContext();
        this.options = options == null ? new EMOptions() : options;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void login(String username, String password, EMCallBack callback) {
        final int code;
        synchronized (EMStandInServer.LOCK) {
            code = currentUser != null ? EMError.USER_ALREADY_LOGIN : EMStandInServer.login(username, password);
            if (code == EMError.EM_NO_ERROR) {
                currentUser = username;
            }
        }
        post(() -> {
            if (code == EMError.EM_NO_ERROR) {
                if (callback != null) {
                    callback.onSuccess();
                }
                for (EMConnectionListener listener : connectionListeners) {
                    listener.onConnected();
                }
            } else if (callback != null) {
                callback.onError(code, code == EMError.USER_ALREADY_LOGIN ? "a user is already logged in"
                        : "login refused for " + username);
            }
        });
    }

    /** Logs out at once; answers EMError.EM_NO_ERROR. */
    public int logout(boolean unbindToken) {
        currentUser = null;
        return EMError.EM_NO_ERROR;
    }

    public void logout(boolean unbindToken, EMCallBack callback) {
        logout(unbindToken);
        if (callback != null) {
            post(callback::onSuccess);
        }
    }

    public String getCurrentUser() {
        return currentUser;
    }

    /** Whether a user is logged in (the in-process server lasts as long as the process). */
    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void addConnectionListener(EMConnectionListener listener) {
        if (listener != null && !connectionListeners.contains(listener)) {
            connectionListeners.add(listener);
        }
    }

    public void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMContactManager contactManager() {
        return contactManager;
    }

    // ---- stand-in internals ----

    /** Runs the task on the main thread, after the current call returns. */
    static void post(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }

    /** Forgets the session and every listener (EMStandInServer.reset). */
    void reset() {
        currentUser = null;
        connectionListeners.clear();
        chatManager.reset();
        groupManager.reset();
        contactManager.setContactListener(null);
    }
}
