/*
 * Shows a monthly check-in calendar in which the user signs in for today or makes up an earlier
 * missed day, earning gold coins and experience. onResume starts four independent requests: the
 * sign records (getdata, then setdata, which builds one SignModel per day of the month), the count
 * of days signed this month, the coin balance, and the level and experience. A grid tap decides
 * between a normal sign-in and a makeup sign-in and calls adddao, which sends the stored coin,
 * experience and level values. On success adddao repeats all four requests, and getday("12") then
 * opens the reward dialog. dateParts, signedDates, makeupDates, canSignToday and isBuQian carry
 * state between these steps.
 */
package com.eldelia.jiaxiaohulian.activity.minesign;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Point;
import android.media.SoundPool;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.minesign.model.GetSign;
import com.eldelia.jiaxiaohulian.activity.minesign.model.JingYan;
import com.eldelia.jiaxiaohulian.activity.minesign.model.SignGold;
import com.eldelia.jiaxiaohulian.activity.minesign.model.SignJinBi;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class MineSignActivity extends BaseActivity {

    private ImageView ivBack;
    private MyGridView gridView;
    private TextView tv_gold;
    private TextView tv_day;
    private MineSignAdapter adapter;
    /**
     * Set true only by setdata, when today's cell is unsigned; a tap clears it, and a failed
     * normal sign-in sets it back.
     */
    private boolean canSignToday;
    /**
     * goldCoins, userLevel and experience are filled by getjinbi and getjingyan and passed on to
     * addjinbi; they stay null until those responses arrive.
     */
    private String goldCoins;
    private String userLevel;
    private String experience;
    /**
     * "0" marks a normal sign-in and "1" a makeup; MyAlertNoticeDialot reads it later to pick the
     * dialog text.
     */
    private String isBuQian;
    private final List<SignModel> datas = new ArrayList<>();
    List<GetSign.DataBean.QdrqlistBean> signRecords;//已经签到的日期
    /**
     * Neither list is cleared in setdata, so entries pile up across reloads; duplicates do not
     * change the contains checks.
     */
    List<String> signedDates = new ArrayList<>();//把日期整理出来
    List<String> makeupDates = new ArrayList<>();//把补签日期整理出来
    /**
     * Year, month and day strings of today's date taken from the server time, in the form [yyyy,
     * MM, dd]; null until the first setdata.
     */
    String[] dateParts;
    private AuthData authData;

    private String schoolId;

    /**
     * Created in initSound and released in onDestroy.
     */
    private SoundPool soundPool;
    private boolean playSoundEnabled;
    /**
     * Handle returned by SoundPool.load, needed by play.
     */
    private int soundId;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_goldcoin);
        //初始化沉浸式
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }

    @Override
    public void initBindWidget() {
        SharepreferenceUtils util = new SharepreferenceUtils(this);
        authData = util.getAuthorization();//授权实体
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        gridView = findViewById(R.id.gridview_sign);
        tv_gold = findViewById(R.id.sign_gold);
        tv_day = findViewById(R.id.sign_day);
        ivBack = findViewById(R.id.iv_back_sign);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void initSetListener() {
        playSoundEnabled = true;
        // The sound is loaded before any tap can call playSound.
        initSound();
        adapter = new MineSignAdapter(MineSignActivity.this, datas);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Cells hold day 1 onward with no leading blanks, so position 0 is day 1.
                final int thisday = position + 1;//当前点击日期
                String q;
                // The day is padded to two digits to match the stored date strings; for example,
                // day 7 becomes "07".
                if (thisday < 10) {
                    q = "0" + thisday;
                } else {
                    q = thisday + "";
                }
                // Example: today is 15, so the tap on position 14 gives thisday 15, and it signs
                // in only if canSignToday is still true. The non-short-circuit & evaluates both
                // sides.
                if (Integer.parseInt(dateParts[2]) == thisday & canSignToday) {
                    // The grid stays disabled until one of the adddao callbacks enables it again,
                    // which blocks a second request from a double tap.
                    gridView.setEnabled(false);
                    // Cleared at once so that a repeat tap on today falls into the makeup branch,
                    // where the day-before-today test rejects it.
                    canSignToday = false;
                    isBuQian = "0";
                    adddao(isBuQian, dateParts[0] + "-" + dateParts[1] + "-" + q);
                    if (playSoundEnabled) {
                        playSound();
                    }
                } else {
                    boolean b;
                    // b is true only for a day before today that has no normal sign-in.
                    b = (Integer.parseInt(dateParts[2]) > thisday)
                            & !(signedDates.contains(dateParts[0] + "-" + dateParts[1] + "-" + q));

                    // A makeup request is sent only if the day has not already been made up.
                    if (!(makeupDates.contains(dateParts[0] + "-" + dateParts[1] + "-" + q)) & b) {
                        gridView.setEnabled(false);
                        isBuQian = "1";
                        adddao(isBuQian, dateParts[0] + "-" + dateParts[1] + "-" + thisday + "");
                        if (playSoundEnabled) {
                            playSound();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initSetData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // getday is given an empty code here, so it updates the count without opening the reward
        // dialog.
        getdata();
        getday("");
        getjinbi();
        getjingyan();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (soundPool != null) {
            // Releases the loaded sound; the field is set to null so the pool is not used after
            // release.
            soundPool.release();
            soundPool = null;
        }
    }

    private void setdata(GetSign getSign) {
        String sj = getSign.getData().getSj();
        // The server time must contain a space; without one, indexOf returns -1 and substring
        // throws.
        int yuername = sj.indexOf(" ");
        String datetime = sj.substring(0, yuername);
        dateParts = datetime.split("-");
        // For example, month 2 of a non-leap year gives 28 cells.
        int days = getDaysByYearMonth(Integer.parseInt(dateParts[0]), Integer.parseInt(dateParts[1]));//得到当月共有多少天
        signRecords = getSign.getData().getQdrqlist();//把签到日期拿过来
        for (int q = 0; q < signRecords.size(); q++) {
            // Only "0" counts as a normal sign-in; any other isbuqian value is treated as a
            // makeup.
            if (signRecords.get(q).getIsbuqian().equals("0")) {
                signedDates.add(signRecords.get(q).getSign_time());
            } else {
                makeupDates.add(signRecords.get(q).getSign_time());
            }
        }
        // Cleared before the rebuild so that the grid holds exactly one cell per day of the month.
        datas.clear();
        for (int d = 1; d <= days; d++) {
            SignModel news = new SignModel();
            // riqi holds the unpadded day shown in the cell, while the padded day below is used
            // only for the date lookups.
            news.setRiqi(d + "");
            String day;
            if (d < 10) {
                day = "0" + d;
            } else {
                day = d + "";
            }
            // Status codes read by MineSignAdapter: "1" signed, "0" made up, "2" today and still
            // open, "3" a future day, "4" a missed earlier day.
            boolean hasSigned = false;//判断此日该日是否已经签到

            // Covers every day up to and including today; if a date is in both lists, the normal
            // sign-in wins.
            if (Integer.parseInt(dateParts[2]) >= d) {//在今天之前
                if (signedDates.contains(dateParts[0] + "-" + dateParts[1] + "-" + day)) {//判断是否签过到
                    hasSigned = true;
                    news.setZhuangtai("1");//正常已经签过到
                } else if (makeupDates.contains(dateParts[0] + "-" + dateParts[1] + "-" + day)) {
                    hasSigned = true;
                    news.setZhuangtai("0");//补签及补签状态
                } else {//判断是否为当天
                    boolean isCanSign = Integer.parseInt(dateParts[2]) == d;
                    if (!hasSigned & isCanSign) {//这天可以签到
                        canSignToday = true;
                        news.setZhuangtai("2");
                    } else {//日历时间在今天之前且未签到
                        news.setZhuangtai("4");
                    }
                }
            } else {//日历时间在今天之后，无法补签
                news.setZhuangtai("3");
            }
            datas.add(news);
        }
        // Hides the progress indicator that getdata showed.
        adapter.notifyDataSetChanged();
        hideProgress();
    }

    /**
     * 初始化声音
     */
    private void initSound() {
        // load is asynchronous, so a play call made before loading finishes may produce no sound.
        soundPool = new SoundPool.Builder().build();
        soundId = soundPool.load(this, R.raw.getgold, 1);
    }

    private void playSound() {
        //播放在初始化中装载的声音文件
        soundPool.play(soundId, 0.1f, 0.5f, 0, 0, 1);
    }

    /**
     * 获取签到数据
     */
    public void getdata() {
        //展示progress
        showProgress();
        // For result code "0", setdata hides the progress indicator; only the failure callback
        // hides it here.
        RequestCenter.signjinbi(authData.getUserId(), schoolId, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                GetSign getSign = (GetSign) responseObj;
                if (getSign.getResultCode().equals("0")) {
                    setdata(getSign);
                } else if (getSign.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(MineSignActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("获取签到数据失败");
            }
        });
    }

    /**
     * 获取当月共签到多少天
     */
    private void getday(final String code) {
        RequestCenter.getday(authData.getUserId(), schoolId, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SignGold signGold = (SignGold) responseObj;
                if (signGold.getResultCode().equals("0")) {
                    tv_day.setText(signGold.getData());
                    // Only adddao passes "12", so the dialog appears only after a successful
                    // sign-in. The data string must parse as an integer.
                    if (code.equals("12")) {
                        hideProgress();
                        MyAlertNoticeDialot(Integer.parseInt(signGold.getData()));
                    }
                } else if (signGold.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(MineSignActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    //获取金币
    private void getjinbi() {
        RequestCenter.getjinbi(authData.getUserId(), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SignJinBi jinbi = (SignJinBi) responseObj;
                if (jinbi.getResultCode().equals("0")) {
                    // Kept so that the next addjinbi call can send the current balance.
                    goldCoins = jinbi.getData().getAllScore();
                    tv_gold.setText(goldCoins);
                } else if (jinbi.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(MineSignActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    //获取等级和经验值
    private void getjingyan() {
        RequestCenter.getjingyan(authData.getUserId(), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                JingYan jingYan = (JingYan) responseObj;
                if (jingYan.getResultCode().equals("0")) {
                    // Only the first element of the data array is read.
                    experience = jingYan.getData().get(0).getJingyanzhi();
                    userLevel = jingYan.getData().get(0).getUserlevel();
                } else if (jingYan.getResultCode().equals("-1")) {
                    // For result code "-1", level and experience are sent as "0".
                    experience = "0";
                    userLevel = "0";
                } else if (jingYan.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(MineSignActivity.this);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * 每日签到
     */
    public void adddao(String isBuQian, String date) {
        // Progress is shown here and hidden by the refreshed getday or getdata result, or by the
        // error branches.
        showProgress();
        RequestCenter.addjinbi(authData.getUserId(), schoolId, isBuQian, goldCoins, experience, userLevel, date, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                // The grid is enabled again in both callbacks, because the tap handler disabled
                // it.
                gridView.setEnabled(true);
                SignGold signGold = (SignGold) responseObj;
                if (signGold.getResultCode().equals("0")) {
                    // A successful sign-in refreshes all four values; getday("12") then opens the
                    // reward dialog.
                    getdata();
                    getday("12");
                    getjinbi();
                    getjingyan();
                } else if (signGold.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(MineSignActivity.this);
                } else if (signGold.getResultCode().equals("-1")) {
                    hideProgress();
                    showToast("签到失败");
                } else if (signGold.getResultCode().equals("-3")) {
                    hideProgress();
                    showToast("今天已经签到");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                gridView.setEnabled(true);
                // This uses the parameter: after a failed normal sign-in the user may tap today
                // again, and a failed makeup needs no flag change.
                if ("0".equals(isBuQian)) {
                    canSignToday = true;
                }
                hideProgress();
                showToast("签到失败");
            }
        });
    }

    /**
     * day is the month's sign-in count returned by getday; the text shown depends on the isBuQian
     * field set by the tap handler.
     */
    public void MyAlertNoticeDialot(int day) {
        AlertDialog.Builder builder = new AlertDialog.Builder(MineSignActivity.this);
        RelativeLayout layout = (RelativeLayout) getLayoutInflater().inflate(R.layout.dialog_singgold, null); //获取自定义布局
        ImageView imageView = layout.findViewById(R.id.guanbi);
        LinearLayout linearLayout = layout.findViewById(R.id.asdfg);
        TextView textView = layout.findViewById(R.id.tianshu);
        TextView textViewbuqian = layout.findViewById(R.id.buqian);
        TextView textView1 = layout.findViewById(R.id.dia1);
        TextView textView3 = layout.findViewById(R.id.dia3);
        // The dialog cannot be cancelled; only the close image dismisses it.
        builder.setCancelable(false);
        builder.setView(layout);
        final Dialog dialog = builder.show();
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        WindowManager.LayoutParams params = window.getAttributes();
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // The dialog covers 85% of the display width and 60% of its height.
        params.width = (int) (size.x * .85);
        params.height = (int) (size.y * .6);
        window.setAttributes(params);
        if ("0".equals(isBuQian)) {
            // Days remaining until the next multiple of 5. For example, day 7 gives 7 % 5 = 2,
            // then 5 - 2 = 3, then 3 % 5 = 3; day 10 gives 0, which shows the five-day reward
            // text.
            int mod = (5 - day % 5) % 5;
            if (mod > 0) {
                linearLayout.setVisibility(View.VISIBLE);
                textViewbuqian.setVisibility(View.GONE);
                textView.setText(mod + "");
            } else if (mod == 0) {
                linearLayout.setVisibility(View.VISIBLE);
                textViewbuqian.setVisibility(View.GONE);
                textView1.setText("已连续签到 ");
                textView.setText("5");
                textView3.setText(" 天 获得额外奖励");
            }
        } else if ("1".equals(isBuQian)) {
            linearLayout.setVisibility(View.GONE);
            textViewbuqian.setVisibility(View.VISIBLE);
            textViewbuqian.setText("补签成功");
        }
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * 获取某年某月有多少天
     */
    public static int getDaysByYearMonth(int year, int month) {
        Calendar a = Calendar.getInstance();
        a.set(Calendar.YEAR, year);
        // Calendar months start at 0, so the 1-based month is shifted down by one.
        a.set(Calendar.MONTH, month - 1);
        a.set(Calendar.DATE, 1);//把日期设置为当月第一天
        // roll changes the day without changing the month, so stepping back from day 1 wraps to
        // the month's last day; for example, month 2 of a non-leap year returns 28.
        a.roll(Calendar.DATE, -1);//日期回滚一天，也就是最后一天
        return a.get(Calendar.DATE);
    }

}
