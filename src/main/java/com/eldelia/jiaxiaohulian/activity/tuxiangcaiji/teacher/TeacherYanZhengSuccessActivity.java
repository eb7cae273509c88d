/*
 * Shows the capture-success screen and decides where the finish button leads. The role from stored
 * authorization is read once in initSetData. Role "0" sends the user to
 * ParentChongXinCaiJiActivity, and any other role goes to TeacherOneActivity with the "showTip"
 * extra set to false. Both routes close this screen, and the back icon only closes it.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

/**
 * 教师采集成功界面
 **/
public class TeacherYanZhengSuccessActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 完成
     **/
    private Button cancel_bt;
    private ImageView iv_back;
    //是否是家长身份
    private boolean isParent;

    private TextView text1;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_yanzhengsuccess);

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        cancel_bt = (Button) findViewById(R.id.cancel_bt);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        text1 = (TextView) findViewById(R.id.tv_caiji_state);
    }

    @Override
    public void initSetListener() {
        cancel_bt.setOnClickListener(this);
        iv_back.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        AuthData authData = new SharepreferenceUtils(this).getAuthorization();
        // Compared against the literal "0"; any other value counts as not a parent.
        isParent = authData.getRole().equals("0");
    }

    @Override
    public void onClick(View v) {
        if (v == cancel_bt) {
            if (isParent) {
                startActivity(new Intent(this, ParentChongXinCaiJiActivity.class));
            } else {
                Intent intent = new Intent(this, TeacherOneActivity.class);
                // On this route showTip is passed explicitly as false.
                intent.putExtra("showTip", false);
                startActivity(intent);
            }
            // finish runs after either start, so this screen leaves the back stack whichever route
            // is taken.
            finish();
        }
        if (v == iv_back) {
            finish();
        }

    }

}
