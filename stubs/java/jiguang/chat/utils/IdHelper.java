// Stand-in for the JChat module's IdHelper (jiguang.chat.utils): looks resource ids up by name.
package jiguang.chat.utils;

import android.content.Context;

public class IdHelper {

    /** The id of the style with this name in the app's resources; 0 (default theme) when absent. */
    public static int getStyle(Context context, String name) {
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }
}
