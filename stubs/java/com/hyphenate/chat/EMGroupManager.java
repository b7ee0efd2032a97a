// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// Group manager of the logged-in user over the groups the in-process server keeps (EMStandInServer.putGroup
// makes them). Changes are checked as the SDK's server checks them (the owner alone destroys the group, hands it
// over, adds or removes members; the owner cannot leave) and throw HyphenateException otherwise.
package com.hyphenate.chat;

import com.hyphenate.EMError;
import com.hyphenate.EMGroupChangeListener;
import com.hyphenate.exceptions.HyphenateException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMGroupManager {
    private final EMClient client;
    private final List<EMGroupChangeListener> groupChangeListeners = new CopyOnWriteArrayList<>();

    EMGroupManager(EMClient client) {
        this.client = client;
    }

    public void addGroupChangeListener(EMGroupChangeListener listener) {
        if (listener != null && !groupChangeListeners.contains(listener)) {
            groupChangeListeners.add(listener);
        }
    }

    public void removeGroupChangeListener(EMGroupChangeListener listener) {
        groupChangeListeners.remove(listener);
    }

    /** The groups the logged-in user belongs to. */
    public List<EMGroup> getJoinedGroupsFromServer() throws HyphenateException {
        String me = me();
        List<EMGroup> list = new ArrayList<>();
        synchronized (EMStandInServer.LOCK) {
            for (EMGroup group : EMStandInServer.GROUPS.values()) {
                if (group.members.contains(me)) {
                    list.add(group);
                }
            }
        }
        return list;
    }

    /** The group with this id, null when the server has none. */
    public EMGroup getGroup(String groupId) {
        synchronized (EMStandInServer.LOCK) {
            return groupId == null ? null : EMStandInServer.GROUPS.get(groupId);
        }
    }

    public void destroyGroup(String groupId) throws HyphenateException {
        synchronized (EMStandInServer.LOCK) {
            ownedGroup(groupId);
            EMStandInServer.GROUPS.remove(groupId);
        }
    }

    public EMGroup changeOwner(String groupId, String newOwner) throws HyphenateException {
        synchronized (EMStandInServer.LOCK) {
            EMGroup group = ownedGroup(groupId);
            if (newOwner == null || !group.members.contains(newOwner)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, newOwner + " is not a member of " + groupId);
            }
            group.setOwner(newOwner);
            return group;
        }
    }

    public void leaveGroup(String groupId) throws HyphenateException {
        synchronized (EMStandInServer.LOCK) {
            EMGroup group = memberGroup(groupId);
            if (me().equals(group.getOwner())) {
                throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "the owner cannot leave " + groupId);
            }
            group.members.remove(me());
        }
    }

    public void removeUserFromGroup(String groupId, String username) throws HyphenateException {
        synchronized (EMStandInServer.LOCK) {
            EMGroup group = ownedGroup(groupId);
            if (username == null || username.equals(group.getOwner()) || !group.members.contains(username)) {
                throw new HyphenateException(EMError.GROUP_NOT_JOINED, username + " cannot be removed from " + groupId);
            }
            group.members.remove(username);
        }
    }

    public void addUsersToGroup(String groupId, String[] newMembers) throws HyphenateException {
        synchronized (EMStandInServer.LOCK) {
            addAll(ownedGroup(groupId), newMembers);
        }
    }

    /** Invitations are accepted at once (the app sets autoAcceptGroupInvitation). */
    public void inviteUser(String groupId, String[] beInvitedUsernames, String reason) throws HyphenateException {
        synchronized (EMStandInServer.LOCK) {
            addAll(memberGroup(groupId), beInvitedUsernames);
        }
    }

    // ---- stand-in internals ----

    private String me() throws HyphenateException {
        String me = client.getCurrentUser();
        if (me == null) {
            throw new HyphenateException(EMError.USER_NOT_LOGIN, "not logged in");
        }
        return me;
    }

    private EMGroup memberGroup(String groupId) throws HyphenateException {
        EMGroup group = groupId == null ? null : EMStandInServer.GROUPS.get(groupId);
        if (group == null) {
            throw new HyphenateException(EMError.GROUP_INVALID_ID, "no group " + groupId);
        }
        if (!group.members.contains(me())) {
            throw new HyphenateException(EMError.GROUP_NOT_JOINED, "not a member of " + groupId);
        }
        return group;
    }

    private EMGroup ownedGroup(String groupId) throws HyphenateException {
        EMGroup group = memberGroup(groupId);
        if (!me().equals(group.getOwner())) {
            throw new HyphenateException(EMError.GROUP_PERMISSION_DENIED, "not the owner of " + groupId);
        }
        return group;
    }

    private static void addAll(EMGroup group, String[] users) {
        if (users == null) {
            return;
        }
        for (String user : users) {
            if (user != null && !user.isEmpty()) {
                group.members.add(user);
            }
        }
    }

    /** Called on the main thread when another user destroyed a group the logged-in user was in. */
    void notifyGroupDestroyed(String groupId, String groupName) {
        for (EMGroupChangeListener listener : groupChangeListeners) {
            listener.onGroupDestroyed(groupId, groupName);
        }
    }

    void reset() {
        groupChangeListeners.clear();
    }
}
