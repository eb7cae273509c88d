/*
 * Hosts a minimal BaseSpeakFragment subclass in the live activity and follows the local camera
 * tile: a local playable change adds it to the speak container and starts publishing, switching it
 * to max screen takes it out of the container, and switching back returns it.
 */
package com.baijiayun.liveuibase.panel;

import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.enter;
import static com.eldelia.jiaxiaohulian.activity.baijiayun.LiveClassScreens.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.speaklist.Switchable;
import com.baijiayun.liveuibase.speaklist.SwitchableStatus;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.eldelia.jiaxiaohulian.activity.baijiayun.BaiJiaYunActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import kotlin.Pair;

@RunWith(RobolectricTestRunner.class)
public class BaseSpeakFragmentTest {

    /** A speak panel as a host writes one: the tiles go into the layout's container. */
    public static class SpeakersFragment extends BaseSpeakFragment {
        @Override
        public int getLayoutId() {
            // Reuses an existing layout because it has a setting_container to hold the tiles.
            return R.layout.bjy_fragment_setting_preview_dialog;
        }

        @Override
        public ViewGroup getSpeakContainer() {
            // requireView throws IllegalStateException before the fragment's view exists, so this
            // works only after the fragment is added.
            return requireView().findViewById(R.id.setting_container);
        }
    }

    @Test
    public void ownCameraTileJoinsTheListAndMovesToMaxScreenAndBack() {
        BaiJiaYunActivity activity = enter("speakers", null);
        SpeakersFragment speakers = new SpeakersFragment();
        // commitNow attaches the fragment at once, so its view and container can be used on the
        // following lines.
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.activity_live_room_pad_room_videos_container, speakers).commitNow();
        RouterViewModel router = new ViewModelProvider(activity).get(RouterViewModel.class);
        ViewGroup container = speakers.getSpeakContainer();

        // This local playable change should put exactly one tile into the container.
        router.getNotifyLocalPlayableChanged().setValue(new Pair<>(true, true));
        idle();
        assertEquals(1, container.getChildCount());
        // The router's speak-list count tracks the container: 1 tile.
        assertEquals(Integer.valueOf(1), router.getSpeakListCount().getValue());
        assertTrue(router.getLiveRoom().getRecorder().isPublishing());

        // s1 is the identity under which the local tile is found.
        Switchable tile = (Switchable) speakers.getPositionHelper().getSpeakItemByIdentity("s1");
        tile.switchToMaxScreen();
        assertSame(tile, router.getSwitch2MaxScreen().getValue());
        assertEquals(SwitchableStatus.MaxScreen, tile.getSwitchableStatus());
        // On max screen the tile leaves the list container, which drops to 0 children.
        assertEquals(0, container.getChildCount());

        tile.switchToSpeakList();
        idle();
        // Back on the speak list the tile is placed in the container again, giving 1 child.
        assertEquals(1, container.getChildCount());
        assertEquals(SwitchableStatus.SpeakList, tile.getSwitchableStatus());
    }
}
