// Stand-in for JiaoZiVideoPlayer's JZVideoPlayerStandard (cn.jzvd, not served): the player with its controls, which
// the subclass lays out with its own layout (getLayoutId); all behaviour is in JZVideoPlayer.
package cn.jzvd;

import android.content.Context;
import android.util.AttributeSet;

public class JZVideoPlayerStandard extends JZVideoPlayer {

    public JZVideoPlayerStandard(Context context) {
        super(context);
    }

    public JZVideoPlayerStandard(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
