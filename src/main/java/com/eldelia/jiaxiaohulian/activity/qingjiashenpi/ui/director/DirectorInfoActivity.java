/*
 * Shows one leave request to a director and lets them send approve, reject or xiaojia state codes.
 * initSetData reads the ids and state that DaiShenpiFragment put in the intent, loads the
 * applicant's round avatar, and greys out actions that the current state disables. Each onResume
 * calls getDataInfo, which fetches the request's details and fills the text views from the first
 * record returned. A button press calls tongyi with a new state code. On a 0 result code it shows
 * a toast and finishes, and the list fragment then reloads on resume.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.director;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.Random;

import org.apache.commons.lang.StringUtils;

/**
 * 主任请假详情显示界面
 */

public class DirectorInfoActivity extends BaseActivity implements View.OnClickListener {
    private ImageView iv_back_qingjxiangqing;

    private ImageView image;
    private TextView qingjianame_tv; //姓名
    private TextView qingjiaType_tv; //请假类型
    private TextView createTime; //创建时间
    private TextView qingjiatype_tv; //状态
    private TextView qingjiastartTime_tv; //开始时间
    private TextView qingjiaendTime_tv; //结束时间
    private TextView qingjiaTime_tv; //请假天数
    private TextView qingjiacontent_tv; //请假内容
    private Button tongyi_btn;
    private Button jujue_btn;
    private Button xiaojia_btn;

    /**
     * These fields are filled from intent extras in initSetData, and both getDataInfo and tongyi
     * read them, so initSetData must run before either.
     */
    private String leaveId;
    private String shenpiuserid;
    private String shenpiusername;
    private String shenpirealname;
    private String schoolId;
    /**
     * This is the applicant's id, distinct from the logged-in user's id that getDataInfo reads
     * from preferences.
     */
    private String userId; //请假人用户ID
    private String state;//请假状态

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_directorleaveinfo);
        //沉浸式状态栏设置
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//状态栏字体是深色，不写默认为亮色
                .navigationBarDarkIcon(true)//导航栏图标是深色，不写默认为亮色 //和statusBarDarkFont()一样的道理
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)//解决状态栏和布局重叠问题
                .init();
    }

    @Override
    public void initBindWidget() {
        iv_back_qingjxiangqing = (ImageView) findViewById(R.id.iv_back_qingjxiangqing);
        image = (ImageView) findViewById(R.id.image);
        qingjianame_tv = (TextView) findViewById(R.id.qingjianame_tv);
        qingjiaType_tv = (TextView) findViewById(R.id.qingjiaType_tv);
        createTime = (TextView) findViewById(R.id.createTime);
        qingjiatype_tv = (TextView) findViewById(R.id.qingjiatype_tv);
        qingjiastartTime_tv = (TextView) findViewById(R.id.qingjiastartTime_tv);
        qingjiaendTime_tv = (TextView) findViewById(R.id.qingjiaendTime_tv);
        qingjiaTime_tv = (TextView) findViewById(R.id.qingjiaTime_tv);
        qingjiacontent_tv = (TextView) findViewById(R.id.qingjiacontent_tv);
        tongyi_btn = (Button) findViewById(R.id.tongyi_btn);
        jujue_btn = (Button) findViewById(R.id.jujue_btn);
        xiaojia_btn = (Button) findViewById(R.id.xiaojia_btn);
    }

    @Override
    public void initSetListener() {
        iv_back_qingjxiangqing.setOnClickListener(this);
        tongyi_btn.setOnClickListener(this);
        jujue_btn.setOnClickListener(this);
        xiaojia_btn.setOnClickListener(this);
    }

    @Override
    public void initSetData() {
        // The extras are expected to be present, and the keys match those put by
        // DaiShenpiFragment's item click.
        Bundle data = getIntent().getExtras();
        leaveId = data.getString("leaveId");
        shenpiuserid = data.getString("shenpiuserid");
        shenpiusername = data.getString("shenpiusername");
        shenpirealname = data.getString("shenpirealname");
        schoolId = data.getString("schoolId");
        userId = data.getString("userId");
        state = data.getString("state");
        // The avatar path is built from the applicant's userId, not the viewer's.
        String imagUrl = "headerImage/jxhl/xkjy" + userId + ".jpeg";
        // Appends a random integer from 0 to 99999998 as the query string. Glide keys its cache by
        // URL, so each visit requests the avatar again instead of reusing an earlier disk copy.
        String url = "http://pictures.example/" + imagUrl + "?"+ new Random().nextInt(99999999);
            Glide.with(this)
                    .load(url)
                    .error(R.drawable.headimage) //异常时候显示的图片
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.headimage)  //加载成功前显示的图片
                    .transform(new GlideCircleTransform()) //设置圆形图片，自定义的方法
                    .into(image);
        // States 2 and 4 disable all three buttons. State 3 disables approve and reject but leaves
        // xiaojia enabled. Any other state leaves all three enabled. Each disabled button also
        // gets the grey background.
        if ("2".equals(state)){
            tongyi_btn.setEnabled(false);
            jujue_btn.setEnabled(false);
            xiaojia_btn.setEnabled(false);
            tongyi_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
            jujue_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
            xiaojia_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
        }else if ("3".equals(state)){
            tongyi_btn.setEnabled(false);
            jujue_btn.setEnabled(false);
            tongyi_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
            jujue_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
        }else if ("4".equals(state)){
            tongyi_btn.setEnabled(false);
            jujue_btn.setEnabled(false);
            xiaojia_btn.setEnabled(false);
            tongyi_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
            jujue_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
            xiaojia_btn.setBackground(getResources().getDrawable(R.drawable.shp_teacherpop_bg_gray));  //灰色
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        getDataInfo();
    }

    @Override
    public void onClick(View v) {
        if (v == iv_back_qingjxiangqing) {
            finish();
        }
        if (v == tongyi_btn) {  //同意
            tongyi("3");
        }
        if (v == jujue_btn) { //拒绝
            tongyi("2");
        }
        if (v == xiaojia_btn) { //销假
            tongyi("4");
        }
    }

    public void getDataInfo() {
        // These locals shadow the schoolId and userId fields, so the request carries the logged-in
        // user's values, while leaveId and state come from the extras.
        String schoolCode = SharepreferenceUtils.getString(DirectorInfoActivity.this, "schoolCode", "");
        String schoolId = SharepreferenceUtils.getString(DirectorInfoActivity.this, "schoolId", "");
        String userId = SharepreferenceUtils.getString(DirectorInfoActivity.this, "userId", "");
        String token =SharepreferenceUtils.getString(DirectorInfoActivity.this, "token", "");
        RequestCenter.Directorxiangqing(schoolCode, schoolId, userId, leaveId, state, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) throws UnsupportedEncodingException, ParseException {
                XiangQing xiangQing = (XiangQing) o;
                // Only a 0 result code fills the screen, and only the first data entry is read.
                // Other codes and failures leave the views as laid out.
                if ("0".equals(xiangQing.getResultCode())) {
                    qingjianame_tv.setText(xiangQing.getData().get(0).getRealname());
                    qingjiaType_tv.setText(xiangQing.getData().get(0).getLeatype());

                    if (StringUtils.isBlank(xiangQing.getData().get(0).getCreatetime())){
                        createTime.setText("");
                    }else {
                        createTime.setText(xiangQing.getData().get(0).getCreatetime().replace("T", " "));
                    }

                    if (StringUtils.isBlank(xiangQing.getData().get(0).getStarttime())){
                        qingjiastartTime_tv.setText("");
                    }else {
                        qingjiastartTime_tv.setText(xiangQing.getData().get(0).getStarttime().replace("T", " "));
                    }

                    if (StringUtils.isBlank(xiangQing.getData().get(0).getEndtime())){
                        qingjiaendTime_tv.setText("");
                    }else {
                        qingjiaendTime_tv.setText(xiangQing.getData().get(0).getEndtime().replace("T", " "));
                    }

                    // daynum is shown exactly as returned, with no formatting or unit.
                    qingjiaTime_tv.setText(xiangQing.getData().get(0).getDaynum());

                    String cont = xiangQing.getData().get(0).getRemark();
                    qingjiacontent_tv.setText(cont);
                }

            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }

    //提交审批状态（同意、拒绝、销假）
    public void tongyi(String state) {
        String schoolCode = SharepreferenceUtils.getString(DirectorInfoActivity.this, "schoolCode", "");
        String token = SharepreferenceUtils.getString(DirectorInfoActivity.this, "token", "");
        // The parameter shadows the state field, so the new code is sent, not the one the screen
        // opened with. The request carries the applicant's userId and schoolId from the extras
        // together with the approver fields.
        String state2 = state;
        String opinion = "";
        RequestCenter.PutTeacherQingjiaJiaState(schoolCode, token, userId, schoolId, leaveId, state2, opinion, shenpiuserid, shenpiusername, shenpirealname, new DisposeDataListener() {
            @Override
            public void onSuccess(Object o) throws UnsupportedEncodingException, ParseException {
                StateQingJia stateQingJia = (StateQingJia) o;
                // Finishing on success returns to the list, whose onResume refetches. A non-0 code
                // or a failure keeps the screen open with no message.
                if ("0".equals(stateQingJia.getResultCode())){
                    Toast.makeText(DirectorInfoActivity.this, "已提交！", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }

            @Override
            public void onFailure(Object o) {

            }
        });
    }
}
