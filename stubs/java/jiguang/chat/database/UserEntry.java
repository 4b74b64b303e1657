// Stand-in for the JChat module's UserEntry (jiguang.chat.database): the local record of an IM
// user. Nothing here reads the records (the module that did is not here), so none are kept.
package jiguang.chat.database;

public class UserEntry {

    public UserEntry(String username, String appKey) {
    }

    /** No entries are kept: always null. */
    public static UserEntry getUser(String username, String appKey) {
        return null;
    }

    public void save() {
    }
}
