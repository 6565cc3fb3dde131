// Stand-in for the JPush client: no push service here; it keeps the alias and tags it is given and answers success (0); not the real SDK.
package cn.jpush.android.api;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static String alias;
    private static Set<String> tags = new HashSet<String>();

    public static void setDebugMode(boolean debug) {
    }

    public static void init(Context context) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    /** A null alias or null tags leave the kept value as it is. */
    public static synchronized void setAliasAndTags(Context context, String newAlias, Set<String> newTags, TagAliasCallback callback) {
        if (newAlias != null) {
            alias = newAlias;
        }
        if (newTags != null) {
            tags = new HashSet<String>(newTags);
        }
        if (callback != null) {
            // Answers at once on this thread; JPush calls back later.
            callback.gotResult(0, alias, tags);
        }
    }
}
