// Stand-in for the Easemob IM SDK (com.hyphenate.chat): the real SDK needs native libraries and the vendor's server.
// A group kept by the in-process server: id, name, owner, members (the owner included), extension.
package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class EMGroup {
    private final String groupId;
    private volatile String groupName;
    private volatile String owner;
    private final String extension = "";
    final Set<String> members = new LinkedHashSet<>();

    EMGroup(String groupId, String groupName, String owner) {
        this.groupId = groupId;
        this.groupName = groupName;
        this.owner = owner;
        members.add(owner);
    }

    public String getGroupId() {
        return groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getOwner() {
        return owner;
    }

    void setOwner(String owner) {
        this.owner = owner;
    }

    /** Members other than the owner. */
    public List<String> getMembers() {
        synchronized (EMStandInServer.LOCK) {
            List<String> list = new ArrayList<>(members);
            list.remove(owner);
            return list;
        }
    }

    public int getMemberCount() {
        synchronized (EMStandInServer.LOCK) {
            return members.size();
        }
    }

    public String getExtension() {
        return extension;
    }
}
