// Stand-in for the JChat module's UserEntry (jiguang.chat.database): the local record of an IM
// user, kept in memory for the life of the process.
package jiguang.chat.database;

import java.util.ArrayList;
import java.util.List;

public class UserEntry {

    private static final List<UserEntry> SAVED = new ArrayList<>();

    private final String username;
    private final String appKey;

    public UserEntry(String username, String appKey) {
        this.username = username;
        this.appKey = appKey;
    }

    /** The saved entry for this user and app key, or null. */
    public static synchronized UserEntry getUser(String username, String appKey) {
        for (UserEntry entry : SAVED) {
            if (entry.username.equals(username) && entry.appKey.equals(appKey)) {
                return entry;
            }
        }
        return null;
    }

    public void save() {
        synchronized (UserEntry.class) {
            if (!SAVED.contains(this)) {
                SAVED.add(this);
            }
        }
    }
}
