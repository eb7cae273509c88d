// Stand-in for JiaoZiVideoPlayer's JZVideoPlayerManager (cn.jzvd, not served): which player owns the media player.
package cn.jzvd;

public final class JZVideoPlayerManager {

    private static JZVideoPlayer firstFloor;

    private JZVideoPlayerManager() {
    }

    public static void setFirstFloor(JZVideoPlayer player) {
        firstFloor = player;
    }

    public static JZVideoPlayer getFirstFloor() {
        return firstFloor;
    }

    /** Ends whatever plays and leaves no player in charge. */
    public static void completeAll() {
        if (firstFloor != null) {
            JZVideoPlayer player = firstFloor;
            firstFloor = null;
            player.onCompletion();
        }
    }
}
