package com.eldelia.jiaxiaohulian.activity.dengji.ui;

import static com.eldelia.jiaxiaohulian.StandInLogin.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.StandInLogin;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DengJiActivityTest {
    @Rule
    public StandInLogin login = new StandInLogin();

    @Test
    public void levelAndClassRankingComeFromTheExperience() throws Exception {
        // a sub-account carries its owner's identities; the ranking still lists the owner once
        login.call(l -> RequestCenter.AddSubUser("P1001", SharepreferenceUtils.getString(login.context, "token", ""), "wang2", "abc12345", "王妈妈", "妈妈", l));
        // as the mine tab opens it
        Intent intent = new Intent(login.context, DengJiActivity.class).putExtra("name", "王建国").putExtra("level", "");
        // The level extra is empty, so the "LV3" awaited below comes from the server's answer, not
        // from the intent.
        DengJiActivity activity = Robolectric.buildActivity(DengJiActivity.class, intent).setup().get();
        TextView level = activity.findViewById(R.id.dengji_tv);
        await(() -> "LV3".equals(level.getText().toString()));
        assertEquals("400/790", ((TextView) activity.findViewById(R.id.jingyan_tv)).getText().toString());
        assertEquals(50, ((ProgressBar) activity.findViewById(R.id.progressBar)).getProgress());

        TextView place = activity.findViewById(R.id.paiming_tv);
        // The ranking arrives separately, so the test waits for the current place before reading
        // the list.
        await(() -> place != null && "当前排名:1".equals(place.getText().toString()));
        ListView ranking = activity.findViewById(R.id.listView);
        assertEquals(1, ranking.getCount());
        // The empty-state view sits in the list's parent and stays hidden while the list has rows.
        assertFalse("no 暂无数据 under the rows", ((View) ranking.getParent()).findViewById(R.id.tv_empty).isShown());
        // the first place carries its medal, not a number line
        assertEquals(View.GONE, ranking.getAdapter().getView(0, null, ranking).findViewById(R.id.mingci_tv).getVisibility());
    }
}
