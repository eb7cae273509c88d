// Stand-in for JiaoZiVideoPlayer's JZUtils (cn.jzvd, a patched copy no registry serves): helpers the player uses.
package cn.jzvd;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.util.LinkedHashMap;

public final class JZUtils {

    private JZUtils() {
    }

    public static Activity scanForActivity(Context context) {
        while (context != null) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = context instanceof ContextWrapper ? ((ContextWrapper) context).getBaseContext() : null;
        }
        return null;
    }

    /** The url at the index-th place of the map (keys name the definitions, values are the urls). */
    public static Object getCurrentUrlFromMap(LinkedHashMap<?, ?> map, int index) {
        int position = 0;
        for (Object url : map.values()) {
            if (position++ == index) {
                return url;
            }
        }
        return null;
    }
}
