/*
 * Builds the personal-centre tab. It reads the login and the account mode from
 * SharepreferenceUtils, shows or hides menu rows by role and mode, loads the avatar and package
 * styling, and fetches profile data for the level, flower and coin labels and the menu lists.
 * initSetData fills the shared fields userId, token, type and shenfenNum that onResume, the
 * refresh callback and every click read, so it has to run before them. getMineData splits the
 * server's menu entries into datasflower (coin and flower entries) and datas (all other kept
 * entries). onClick reads those lists to build web URLs carrying token, user and school parameters
 * for the X5 web view activities, or it starts native screens. refreshUi goes through the handler
 * to rerun initSetData and empty both lists.
 */
package com.eldelia.jiaxiaohulian.fragment.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.gyf.immersionbar.ImmersionBar;
import com.makeramen.roundedimageview.RoundedImageView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.X5WebViewActivity;
import com.eldelia.jiaxiaohulian.activity.X5WebViewNoCacheActivity;
import com.eldelia.jiaxiaohulian.activity.dengji.ui.DengJiActivity;
import com.eldelia.jiaxiaohulian.activity.dengji.ui.TeacherPaiMingActivity;
import com.eldelia.jiaxiaohulian.activity.minesign.MineSignActivity;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo1;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.ui.TeacherSelf;
import com.eldelia.jiaxiaohulian.activity.personal.ChangePwdActivity;
import com.eldelia.jiaxiaohulian.activity.personal.ExchangeChildActivity;
import com.eldelia.jiaxiaohulian.activity.personal.FeedbackActivity;
import com.eldelia.jiaxiaohulian.activity.personal.SeePasswordActivity;
import com.eldelia.jiaxiaohulian.activity.personal.SettingActivity;
import com.eldelia.jiaxiaohulian.activity.personal.SwitchSelectionActivity;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.ZiZhangHaoInfoActivity;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.ZiZhangHaoListActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentChongXinCaiJiActivity;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.parent.ParentImageState;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.TeacherOneActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.GlideCircleTransform;
import com.eldelia.jiaxiaohulian.fragment.Model.GetParentBusinessType;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.fragment.Model.MineInfoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Collectors;

import org.apache.commons.lang.StringUtils;

/**
 * One fragment acts as the click listener for every row, so all navigation is decided in onClick
 * by comparing which view was clicked.
 */
public class MineFragment extends BaseFragment implements View.OnClickListener {
    private final String mPageName = "个人中心";
    private AuthData authData;
    private List<String> pathList;
    /**
     * Session state shared by the callbacks: userId, token and type come from the stored AuthData,
     * stuId and className from preferences, and flowerUrl and jinbiUrl are chosen at click time.
     * key holds the teacher avatar path, and shenfenNum is the account mode that is compared
     * against "0" and "1".
     */
    private String userId, token, type, className, stuId, flowerUrl, jinbiUrl, headurl, key,index,shenfenNum;
    private TextView mine_qiandao,name_tv, school_tv, mine_level, mine_flower, mine_jifen;
    private RelativeLayout rl_dengji, rl_flower, rl_jinbi, tou_rl,zhanghaoguanli_rl,guide_rl;
    private RoundedImageView touxiang_iv;
    private SmartRefreshLayout refreshLayout;
    private ImageView huangguan_iv, ig_business_type,ig_zhanghao_type;
    private RelativeLayout zizhang_rl, qiehaizi_rl, qieshen_rl, shezhi_rl, mima_rl, zaixian_rl, zizhanginfo_rl, jvbao_rl, password_rl;
    /**
     * Menu entries from getMineData other than coin and flower, in server order; getuserSchoolInfo
     * and getStuInfo index into it by position, and the guide click searches it by title.
     */
    private final List<MineInfoModel.DataBean.ListBean> datas = new ArrayList<>();
    /**
     * Entries titled "我的金币" or "花", in server order; the flower and coin clicks inspect only
     * positions 0 and 1.
     */
    private final List<MineInfoModel.DataBean.ListBean> datasflower = new ArrayList<>();
    /**
     * Last profile response, assigned whatever its result code; it stays null until the first
     * successful mineInfo callback, which is why the level click tests it before use.
     */
    private MineInfoModel mineInfoModel;

    @Override
    public int initSetContentView() {
        return R.layout.fragment_mine;
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        // Sets dark status-bar text and a black navigation bar with dark icons for this page
        // through ImmersionBar.
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarColor(R.color.black)
                .navigationBarDarkIcon(true)
                .init();
        // Every widget is resolved from rootView once and kept in a field; initSetListener and
        // initSetData dereference these fields, so binding must come first or they fail with null
        // views.
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        mine_qiandao = (TextView) rootView.findViewById(R.id.mine_qiandao);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);
        school_tv = (TextView) rootView.findViewById(R.id.school_tv);
        mine_level = (TextView) rootView.findViewById(R.id.mine_level);
        mine_flower = (TextView) rootView.findViewById(R.id.mine_flower);
        mine_jifen = (TextView) rootView.findViewById(R.id.mine_jifen);
        rl_dengji = (RelativeLayout) rootView.findViewById(R.id.rl_dengji);
        rl_flower = (RelativeLayout) rootView.findViewById(R.id.rl_flower);

        rl_jinbi = (RelativeLayout) rootView.findViewById(R.id.rl_jinbi);
        touxiang_iv = (RoundedImageView) rootView.findViewById(R.id.touxiang_iv);
        tou_rl = (RelativeLayout) rootView.findViewById(R.id.tou_rl);
        huangguan_iv = (ImageView) rootView.findViewById(R.id.huangguan_iv);
        ig_business_type = (ImageView) rootView.findViewById(R.id.ig_business_type);
        ig_zhanghao_type = (ImageView) rootView.findViewById(R.id.ig_zhanghao_type);
        zizhang_rl = (RelativeLayout) rootView.findViewById(R.id.zizhang_rl);
        qiehaizi_rl = (RelativeLayout) rootView.findViewById(R.id.qiehaizi_rl);
        qieshen_rl = (RelativeLayout) rootView.findViewById(R.id.qieshen_rl);
        shezhi_rl = (RelativeLayout) rootView.findViewById(R.id.shezhi_rl);
        mima_rl = (RelativeLayout) rootView.findViewById(R.id.mima_rl);
        zaixian_rl = (RelativeLayout) rootView.findViewById(R.id.zaixian_rl);
        zizhanginfo_rl = (RelativeLayout) rootView.findViewById(R.id.zizhanginfo_rl);
        jvbao_rl = (RelativeLayout) rootView.findViewById(R.id.jvbao_rl);
        password_rl = (RelativeLayout) rootView.findViewById(R.id.password_rl);
        zhanghaoguanli_rl = (RelativeLayout) rootView.findViewById(R.id.zhanghaoguanli_rl);
        guide_rl = (RelativeLayout) rootView.findViewById(R.id.guide_rl);

    }

    @Override
    public void initSetListener() {
        // Every row routes to the single onClick, which tells them apart by reference comparison.
        rl_flower.setOnClickListener(this);
        rl_jinbi.setOnClickListener(this);
        rl_dengji.setOnClickListener(this);
        touxiang_iv.setOnClickListener(this);
        mine_qiandao.setOnClickListener(this);
        zizhang_rl.setOnClickListener(this);
        qiehaizi_rl.setOnClickListener(this);
        qieshen_rl.setOnClickListener(this);
        shezhi_rl.setOnClickListener(this);
        mima_rl.setOnClickListener(this);
        zaixian_rl.setOnClickListener(this);
        zizhanginfo_rl.setOnClickListener(this);
        jvbao_rl.setOnClickListener(this);
        password_rl.setOnClickListener(this);
        zhanghaoguanli_rl.setOnClickListener(this);
        guide_rl.setOnClickListener(this);

    }

    @Override
    public void initSetData() {
        // Account mode defaults to "0" when it was never stored; the same value later filters menu
        // entries in getMineData and is appended to several web URLs.
        shenfenNum = SharepreferenceUtils.getString(getActivity(), "shenfenNum", "0");
        // Starts the pull-to-refresh animation; both getMineData callbacks call finishRefresh to
        // stop it.
        refreshLayout.autoRefresh(); // 自动刷新
        SharepreferenceUtils sp = new SharepreferenceUtils(getActivity());
        authData = sp.getAuthorization();
        userId = authData.getUserId();//个人id
        token = authData.getToken();//令牌
        // Role per the inline note: "0" is parent and "1" is teacher; every role branch in this
        // class compares against these two strings, through type or authData.getRole().
        type = authData.getRole();//角色 家长0老师1
        className = SharepreferenceUtils.getString(getActivity(), "className", "");
        stuId = SharepreferenceUtils.getString(getActivity(), "stuId", "");
        // The crown is visible only in mode "0"; GetParentBusinessType may later swap its drawable
        // but never changes its visibility.
        if (shenfenNum.equals("0")) {
            huangguan_iv.setVisibility(View.VISIBLE);
        } else {
            huangguan_iv.setVisibility(View.GONE);
        }
        // Mode "0" shows jvbao_rl, password_rl and zhanghaoguanli_rl and hides zizhanginfo_rl;
        // within it, teachers lose zizhang_rl, qiehaizi_rl and zaixian_rl, while parents see all
        // six role rows. Mode "1" hides mima_rl, zaixian_rl, qieshen_rl and zizhang_rl. Any other
        // mode leaves these rows as the layout declares them.
        if (shenfenNum.equals("0")) {
            zizhanginfo_rl.setVisibility(View.GONE);
            jvbao_rl.setVisibility(View.VISIBLE);
            password_rl.setVisibility(View.VISIBLE);
            zhanghaoguanli_rl.setVisibility(View.VISIBLE);
            if (type.equals("1")) {
                zizhang_rl.setVisibility(View.GONE);
                qiehaizi_rl.setVisibility(View.GONE);
                zaixian_rl.setVisibility(View.GONE);
                shezhi_rl.setVisibility(View.VISIBLE);
                mima_rl.setVisibility(View.VISIBLE);
                qieshen_rl.setVisibility(View.VISIBLE);

            } else {
                // The account-type badge is set only here for parents in mode "0" and in mode "1";
                // teachers in mode "0" keep the layout's default badge.
                ig_zhanghao_type.setBackgroundResource(R.drawable.zhuzhanghao_type);
                zizhang_rl.setVisibility(View.VISIBLE);
                qiehaizi_rl.setVisibility(View.VISIBLE);
                qieshen_rl.setVisibility(View.VISIBLE);
                zaixian_rl.setVisibility(View.VISIBLE);
                shezhi_rl.setVisibility(View.VISIBLE);
                mima_rl.setVisibility(View.VISIBLE);
            }
        } else if (shenfenNum.equals("1")) {
            ig_zhanghao_type.setBackgroundResource(R.drawable.zhuzhanghao_type);
            mima_rl.setVisibility(View.GONE);
            zaixian_rl.setVisibility(View.GONE);
            qieshen_rl.setVisibility(View.GONE);
            zizhang_rl.setVisibility(View.GONE);
            shezhi_rl.setVisibility(View.VISIBLE);
            qiehaizi_rl.setVisibility(View.VISIBLE);
            zizhanginfo_rl.setVisibility(View.VISIBLE);

        }

    }

    /**
     * 获取学生头像
     */
    public void getStuImag() {
        // Uses the stuId field read in initSetData; a stuId saved to preferences afterwards, as
        // getStuInfo does, is not used here until initSetData runs again.
        RequestCenter.GetStuInfoimage(userId, token, stuId, new DisposeDataListener() {

            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                ParentImageState parentImageState = (ParentImageState) responseObj;
                // The image loads only on result code "0" and while the fragment still has an
                // activity, because Glide.with needs one. The bundled child picture serves as both
                // placeholder and error image, cropped to a circle.
                if (parentImageState.getResultCode().equals("0") && getActivity() != null) {
                    Glide.with(getActivity())
                            .load(parentImageState.getData().getImageUrl())
                            .error(R.mipmap.haizi)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .placeholder(R.mipmap.haizi)
                            .transform(new GlideCircleTransform())
                            .into(touxiang_iv);
                }

            }

            // A failure leaves the current avatar as it is.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    /**
     * Installs the pull-to-refresh listener. Each pull reloads the avatar (and, for parents, the
     * package styling) and then the profile through getMineData.
     */
    private void initDate() {


        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

                // The work is posted to the refresh layout's view, so it runs on the UI thread
                // where the Glide and view calls below are allowed.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        if (type.equals("0")) {
                            getStuImag();
                            GetParentBusinessType();
                        } else {
                            // A teacher's avatar comes from a fixed path on the image host built
                            // from userId. The random query value, from 0 to 99999998, makes each
                            // URL distinct, so Glide's URL-keyed caches cannot return an older
                            // picture. For example, userId 42 gives headerImage/jxhl/xkjy42.jpeg
                            // followed by ? and the random number.
                            key = "headerImage/jxhl/xkjy" + userId + ".jpeg";
                            Random rand = new Random();//随机生成数
                            String str1 = String.valueOf(rand.nextInt(99999999));
                            String iconURLStr = "http://images.example/" + key + "?" + str1;
                            Glide.with(getActivity())
                                    .load(iconURLStr)
                                    .error(R.mipmap.teachermo)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .placeholder(R.mipmap.teachermo)
                                    .transform(new GlideCircleTransform())
                                    .into(touxiang_iv);
                        }
                        // Parents send the schoolId stored in preferences; teachers send an empty
                        // schoolId.
                        if (authData.getRole().equals("0")) {
                            getMineData(userId, token, SharepreferenceUtils.getString(getActivity(), "schoolId", ""));
                        } else {
                            getMineData(userId, token, "");
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // A parent's school line is rebuilt from the stored school, grade and class names on every
        // resume, with no network call. getMineData later overwrites it, using the server's school
        // name with the same grade and class.
        if (authData.getRole().equals("0")) {
            school_tv.setText(SharepreferenceUtils.getString(getActivity(), "schoolName", "") + "/" +
                    SharepreferenceUtils.getString(getActivity(), "gradeName", "") + "/" +
                    SharepreferenceUtils.getString(getActivity(), "className", ""));
        }
        // Same avatar logic as the refresh callback, run at once so the picture updates without a
        // pull.
        if (type.equals("0")) {
            getStuImag();
            GetParentBusinessType();
        } else {
            key = "headerImage/jxhl/xkjy" + userId + ".jpeg";
            Random rand = new Random();//随机生成数
            String str1 = String.valueOf(rand.nextInt(99999999));
            String iconURLStr = "http://images.example/" + key + "?" + str1;
            Glide.with(getActivity())
                    .load(iconURLStr)
                    .error(R.mipmap.teachermo)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.mipmap.teachermo)
                    .transform(new GlideCircleTransform())
                    .into(touxiang_iv);
        }

        // Reinstalls the refresh listener each time the page resumes, replacing the previous one.
        initDate();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that creates the fragment, so
     * messages run there; message 0 is the only one handled.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // Rereads preferences, reapplies row visibility and restarts the refresh. Then
                    // both menu lists are emptied, so the flower, coin and guide clicks do nothing
                    // until getMineData fills the lists again.
                    initSetData();
                    datas.clear();
                    datasflower.clear();
                    break;
            }
        }

    };

    /**
     * Requests the reset in handler case 0; sending a message instead of calling directly defers
     * the work to the handler's thread.
     */
    public void refreshUi() {
        handler.sendEmptyMessage(0);
    }


    /**
     * Fetches profile data. On result code "0" it fills the level, flower and coin labels, the
     * name and the school, and rebuilds datas and datasflower from the response list. Both
     * callbacks stop the refresh animation first.
     */
    public void getMineData(String userId, String token, String schoolId) {
        RequestCenter.mineInfo(userId, token, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                refreshLayout.finishRefresh();//刷新结束
                mineInfoModel = (MineInfoModel) responseObj;
                if (mineInfoModel.getResultCode().equals("0")) {
                    datasflower.clear();
                    // Both lists are emptied before they are refilled, so repeated refreshes do
                    // not pile up duplicate entries.
                    datas.clear();
                    //判断等级
                    if (mineInfoModel.getData().getDengji() <= 2) {
                        mine_level.setText("懵懂小鋞");
                    } else if (mineInfoModel.getData().getDengji() >= 3 && mineInfoModel.getData().getDengji() <= 5) {
                        mine_level.setText("略懂小鋞");
                    } else if (mineInfoModel.getData().getDengji() == 6) {
                        mine_level.setText("入门小鋞");
                    } else if (mineInfoModel.getData().getDengji() == 7) {
                        mine_level.setText("中级小鋞");
                    } else if (mineInfoModel.getData().getDengji() == 8) {
                        mine_level.setText("进阶小鋞");
                    } else if (mineInfoModel.getData().getDengji() == 9) {
                        mine_level.setText("高阶小鋞");
                    } else if (mineInfoModel.getData().getDengji() >= 10) {
                        mine_level.setText("终极小鋞");
                    }
                    // Flower and coin counts are shown as the server sends them.
                    mine_flower.setText(mineInfoModel.getData().getXianhua());
                    mine_jifen.setText(mineInfoModel.getData().getJinbi());
                    // Persists the server name under the "namename" key.
                    SharepreferenceUtils.saveString(getActivity(), "namename", mineInfoModel.getData().getName());
                    if (authData.getRole().equals("1")) {
                        //老师
                        name_tv.setText(mineInfoModel.getData().getName() + "(老师)");
                        school_tv.setText(mineInfoModel.getData().getSchoolName());
                    } else {
                        //学生
                        name_tv.setText(SharepreferenceUtils.getString(getActivity(), "stuName", ""));
                        school_tv.setText(mineInfoModel.getData().getSchoolName() + "/" + SharepreferenceUtils.getString(getActivity(), "gradeName", "") + "/" +
                                SharepreferenceUtils.getString(getActivity(), "className", ""));
                    }
                    // Entries are sorted by title: coin and flower entries go to datasflower and
                    // the rest to datas. An empty response list, or a mode other than "0" or "1",
                    // leaves both lists empty.
                    if (mineInfoModel.getData().getList().size() > 0) {
                        if (shenfenNum.equals("0")) {
                            List<MineInfoModel.DataBean.ListBean> list = mineInfoModel.getData().getList();
                            for (int i = 0; i < list.size(); i++) {
                                if (list.get(i).getImageTitle().equals("我的金币") || list.get(i).getImageTitle().equals("花")) {
                                    datasflower.add(list.get(i));
                                } else {
                                    // In mode "0", "子账号详情" is always dropped, and "子账号管理" is
                                    // dropped only for teachers.
                                    if ((list.get(i).getImageTitle().equals("子账号管理") && authData.getRole().equals("1")) || list.get(i).getImageTitle().equals("子账号详情")) {
                                        continue;
                                    }
                                    // For parents, the "新手指引" entry also reveals guide_rl and
                                    // loads its image into image_guide, which is found through the
                                    // activity instead of rootView. The entry still goes into
                                    // datas, so the guide click can find its link.
                                    if ((authData.getRole().equals("0")) && (list.get(i).getImageTitle().equals("新手指引"))) {
                                        guide_rl.setVisibility(View.VISIBLE);
                                        Glide.with(getActivity())
                                                .load(list.get(i).getImageUrl())
                                                .placeholder(R.drawable.user_head_icon)
                                                .into((ImageView) getActivity().findViewById(R.id.image_guide));
                                    }
                                    datas.add(list.get(i));
                                }
                            }
                        } else if (shenfenNum.equals("1")) {
                            // Mode "1" hides the guide row and drops entries titled "修改密码",
                            // "切换身份", "子账号管理" and "在线办理", while coin and flower entries are still
                            // collected.
                            guide_rl.setVisibility(View.GONE);
                            for (int i = 0; i < mineInfoModel.getData().getList().size(); i++) {
                                if (mineInfoModel.getData().getList().get(i).getImageTitle().equals("我的金币") || mineInfoModel.getData().getList().get(i).getImageTitle().equals("花")) {
                                    datasflower.add(mineInfoModel.getData().getList().get(i));
                                } else {
                                    if (mineInfoModel.getData().getList().get(i).getImageTitle().equals("修改密码") ||
                                            mineInfoModel.getData().getList().get(i).getImageTitle().equals("切换身份") ||
                                            mineInfoModel.getData().getList().get(i).getImageTitle().equals("子账号管理") ||
                                            mineInfoModel.getData().getList().get(i).getImageTitle().equals("在线办理")) {
                                        continue;
                                    }
                                    datas.add(mineInfoModel.getData().getList().get(i));
                                }
                            }
                        }
                    }
                } else if (mineInfoModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // On failure only the refresh animation stops; earlier labels and lists stay.
                refreshLayout.finishRefresh();//刷新结束
            }
        });
    }


    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initGetDataFromParent(Bundle arguments) {

    }


    /**
     * Teacher path for opening the datas entry at position i. It fetches the school id and code,
     * then opens that entry's link with token, user, role, school code, school id and jinbi=1
     * appended. isCache "0" selects X5WebViewNoCacheActivity, and any other value selects
     * X5WebViewActivity.
     */
    public void getuserSchoolInfo(int i) {
        RequestCenter.GetUserSchoolInfo(authData.getUserId(), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                UserSchoolInfo1 userSchoolInfo = (UserSchoolInfo1) responseObj;
                // The progress indicator shown by the caller is hidden in both callbacks, before
                // the result code is checked.
                hideProgress();
                if (userSchoolInfo.getResultCode().equals("0")) {
                    String schoolid = userSchoolInfo.getData().getSchoolid();


                    String schoolCode = userSchoolInfo.getData().getSchoolCode();
                    if (datas.get(i).getIsCache().equals("0")) {
                        Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                        // The trimmed link gets its parameters by plain string concatenation, with
                        // no URL encoding of the values.
                        intent.putExtra("extra_url", datas.get(i).getImageLinkUrl().trim() + "?token=" + token + "&userId=" + userId + "&role=" + authData.getRole() + "&schoolCode=" + schoolCode + "&schoolId=" + schoolid + "&jinbi=1");
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                        intent.putExtra("extra_url", datas.get(i).getImageLinkUrl().trim() + "?token=" + token + "&userId=" + userId + "&role=" + authData.getRole() + "&schoolCode=" + schoolCode + "&schoolId=" + schoolid + "&jinbi=1");
                        getActivity().startActivity(intent);
                    }
                } else if (userSchoolInfo.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * 返回学生信息
     */
    public void getStuInfo(int i) {
        // Parent path for the same web-page launch. It looks up the student stored under "stuId",
        // takes the first student in the response, and saves that student's schoolId and stuId
        // before opening the datas entry at position i.
        RequestCenter.GetStuInfoById(userId, token, SharepreferenceUtils.getString(getActivity(), "stuId", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetStuInfoModel getStuInfoModel = (GetStuInfoModel) responseObj;
                hideProgress();
                if (getStuInfoModel.getResultCode().equals("0")) {
                    // Only the first element of stulist is read; its fields feed both the
                    // preferences and the URL.
                    String onlyCode = getStuInfoModel.getData().getStulist().get(0).getOnlyCode();
                    String schoolCode = getStuInfoModel.getData().getStulist().get(0).getSchoolCode();
                    String schoolId = getStuInfoModel.getData().getStulist().get(0).getSchoolId();
                    SharepreferenceUtils.saveString(getActivity(), "schoolId", schoolId);
                    String stuId = getStuInfoModel.getData().getStulist().get(0).getStuId();
                    String classId = getStuInfoModel.getData().getStulist().get(0).getClassId();
                    SharepreferenceUtils.saveString(getActivity(), "stuId", stuId);
                    // The bounds check comes after the preferences are saved, so an index out of
                    // range still updates schoolId and stuId but opens nothing. For example, with
                    // datas empty before the first profile load, i = 0 returns here.
                    if (i >= datas.size()) {
                        return;
                    }
                    if (datas.get(i).getIsCache().equals("0")) {
                        Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                        // Besides the teacher parameters, this URL adds onlyCode, stuId, classId
                        // and shenfenNum, and the intent carries isYunSheng "0". The choice of
                        // activity by isCache matches getuserSchoolInfo.
                        intent.putExtra("extra_url", datas.get(i).getImageLinkUrl().trim() + "?token=" + token + "&userId=" + userId + "&role=" + authData.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&classId=" + classId + "&shenfenNum=" + shenfenNum);
                        intent.putExtra("isYunSheng", "0");
                        getActivity().startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                        intent.putExtra("extra_url", datas.get(i).getImageLinkUrl().trim() + "?token=" + token + "&userId=" + userId + "&role=" + authData.getRole() + "&onlyCode=" + onlyCode + "&schoolCode=" + schoolCode + "&schoolId=" + schoolId + "&stuId=" + stuId + "&classId=" + classId + "&shenfenNum=" + shenfenNum);
                        intent.putExtra("isYunSheng", "0");
                        getActivity().startActivity(intent);
                    }
                } else if (getStuInfoModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getActivity());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Each branch is a separate if that compares the clicked view by reference. Because the
        // views are distinct, at most one branch matches, and a return inside a branch ends the
        // whole handler.
        if (v == zizhang_rl) {
            Intent intent = new Intent(getActivity(), ZiZhangHaoListActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("index", "1");
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == zizhanginfo_rl) {
            Intent intent = new Intent(getActivity(), ZiZhangHaoInfoActivity.class);
            Bundle bundle = new Bundle();
            // Passes the "zuserid" value from preferences, or empty when none is stored.
            bundle.putString("zuserid", SharepreferenceUtils.getString(getActivity(), "zuserid", ""));
            intent.putExtras(bundle);
            startActivity(intent);
        }
        if (v == qiehaizi_rl) {
            Intent intent = new Intent(getActivity(), ExchangeChildActivity.class);
            startActivity(intent);
            // Switching child or identity finishes the host activity after starting the next
            // screen.
            getActivity().finish();
        }
        if (v == qieshen_rl) {
            Intent intent = new Intent(getActivity(), SwitchSelectionActivity.class);
            startActivity(intent);
            getActivity().finish();
        }
        if (v == shezhi_rl) {
            Intent intent = new Intent(getActivity(), SettingActivity.class);
            startActivity(intent);
        }
        if (v == mima_rl) {
            Intent intent = new Intent(getActivity(), ChangePwdActivity.class);
            startActivity(intent);
        }
        if (v == zaixian_rl) {
            // For the online row, parents resolve the student and open position 0 of datas, while
            // teachers resolve the school and open position 2. The progress shown here is hidden
            // in the matching callback.
            if (authData.getRole().equals("0")) {
                showProgress();
                getStuInfo(0);
            } else {
                showProgress();
                getuserSchoolInfo(2);
            }

        }
        // The level screen needs the loaded profile for the name, and the level it receives is the
        // label text set by getMineData. Teachers get TeacherPaiMingActivity and everyone else
        // gets DengJiActivity.
        if (v == rl_dengji && mineInfoModel != null && mineInfoModel.getData() != null) {
            if (authData.getRole().equals("1")) {
                Intent intent = new Intent(getActivity(), TeacherPaiMingActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", mineInfoModel.getData().getName());
                bundle.putString("level", mine_level.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), DengJiActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("name", mineInfoModel.getData().getName());
                bundle.putString("level", mine_level.getText().toString().trim());
                intent.putExtras(bundle);
                startActivity(intent);
            }

        }
        if (v == rl_flower) {//花
            // With no coin or flower entries loaded, nothing opens.
            if (datasflower.size() <= 0) {
                return;
            }
            // The flower link prefers position 1 when it is titled "花", and otherwise uses
            // position 0 if that is titled "花". For example, [我的金币, 花] picks position 1. If
            // neither matches, flowerUrl keeps its earlier value.
            if (datasflower.size() > 1 && datasflower.get(1).getImageTitle().equals("花")) {
                flowerUrl = datasflower.get(1).getImageLinkUrl();
            } else if (datasflower.get(0).getImageTitle().equals("花")) {
                flowerUrl = datasflower.get(0).getImageLinkUrl();
            }

            // Teachers get school parameters from preferences, and parents also get onlyCode,
            // stuId and classId. A role other than "0" or "1" opens nothing.
            if (authData.getRole().equals("1")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                intent.putExtra("extra_url", flowerUrl + "?token=" + token + "&userId=" + userId + "&role=" + authData.getRole() + "&jinbi=1" + "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "") + "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") + "&shenfenNum=" + shenfenNum);
                startActivity(intent);
            } else if (authData.getRole().equals("0")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                intent.putExtra("extra_url", flowerUrl + "?token=" + token + "&userId=" + userId +
                        "&role=" + authData.getRole() + "&onlyCode=" + SharepreferenceUtils.getString(getActivity(), "onlyCode", "") +
                        "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "") +
                        "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") +
                        "&stuId=" + SharepreferenceUtils.getString(getActivity(), "stuId", "") +
                        "&classId=" + SharepreferenceUtils.getString(getActivity(), "classId", "") +
                        "&shenfenNum=" + shenfenNum);
                startActivity(intent);
            }
        }
        if (v == rl_jinbi) {//金币
            if (datasflower.size() <= 0) {
                return;
            }
            // The coin link checks position 0 first and then position 1, the reverse of the flower
            // order; if neither matches, jinbiUrl keeps its earlier value.
            if (datasflower.get(0).getImageTitle().equals("我的金币")) {
                jinbiUrl = datasflower.get(0).getImageLinkUrl();
            } else if (datasflower.size() > 1 && datasflower.get(1).getImageTitle().equals("我的金币")) {
                jinbiUrl = datasflower.get(1).getImageLinkUrl();
            }

            // URL parameters mirror the flower branch exactly, differing only in the base link.
            if (authData.getRole().equals("1")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                intent.putExtra("extra_url", jinbiUrl + "?token=" + token + "&userId=" + userId + "&role=" + authData.getRole() + "&jinbi=1" + "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "") + "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") + "&shenfenNum=" + shenfenNum);
                startActivity(intent);
            } else if (authData.getRole().equals("0")) {
                Intent intent = new Intent(getActivity(), X5WebViewActivity.class);
                intent.putExtra("extra_url", jinbiUrl + "?token=" + token + "&userId=" + userId +
                        "&role=" + authData.getRole() + "&onlyCode=" + SharepreferenceUtils.getString(getActivity(), "onlyCode", "") +
                        "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "") +
                        "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") +
                        "&stuId=" + SharepreferenceUtils.getString(getActivity(), "stuId", "") +
                        "&classId=" + SharepreferenceUtils.getString(getActivity(), "classId", "") +
                        "&shenfenNum=" + shenfenNum);
                startActivity(intent);
            }
        }
        if (v == guide_rl) {
            //跳转到新手指引界面
            String targetTitle = "新手指引";

            // 筛选新手指引的选项
            List<MineInfoModel.DataBean.ListBean> filteredList = datas.stream()
                    .filter(bean -> targetTitle.equals(bean.getImageTitle()))
                    .collect(Collectors.toList());
            if (!filteredList.isEmpty()) {
                Intent intent = new Intent(getActivity(), X5WebViewNoCacheActivity.class);
                intent.putExtra("extra_url", filteredList.get(0).getImageLinkUrl().trim() + "?token=" + token
                        + "&userId=" + userId + "&role=" + authData.getRole()
                        + "&schoolCode=" + SharepreferenceUtils.getString(getActivity(), "schoolCode", "")
                        + "&onlyCode=" + SharepreferenceUtils.getString(getActivity(), "onlyCode", "")
                        + "&schoolId=" + SharepreferenceUtils.getString(getActivity(), "schoolId", "") + "&jinbi=1");

                getActivity().startActivity(intent);
            }

        }
        if (v == mine_qiandao) {//签到
            Intent intent = new Intent(getActivity(), MineSignActivity.class);

            getActivity().startActivity(intent);
        }
        if (v == touxiang_iv) {//头像
            // Parents go to re-capture when a non-blank "headurl" is stored, where null, empty and
            // whitespace all count as blank, and to first capture otherwise. Teachers always go to
            // TeacherOneActivity.
            if (type.equals("0")) {
                if (StringUtils.isNotBlank(SharepreferenceUtils.getString(getActivity(), "headurl", ""))) {
                    startActivity(new Intent(getActivity(), ParentChongXinCaiJiActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), ParentCaiJiActivity.class));
                }
            } else {
                Intent intent = new Intent(getActivity(), TeacherOneActivity.class);

                startActivity(intent);
            }
        }
        if (v == jvbao_rl) {
            Intent intent = new Intent(getActivity(), FeedbackActivity.class);
            // The feedback screen is opened with isYiJian set to false for this row.
            intent.putExtra("isYiJian", false);
            startActivity(intent);
        }
        if (v == password_rl) {
            Intent intent = new Intent(getActivity(), SeePasswordActivity.class);

            startActivity(intent);
        }
        if (v == zhanghaoguanli_rl) {
            Intent intent = new Intent(getActivity(), TeacherSelf.class);

            startActivity(intent);
        }
    }

    // 按套餐类型设置头部背景、类型标识和皇冠
    private void GetParentBusinessType() {
        // Parent-only: fetches the package type for the stored stuId and schoolId, then styles the
        // header background tou_rl and the badge ig_business_type, and also the crown drawable for
        // IDs 47 and 50 to 54.
        RequestCenter.GetParentBusinessTypestu(userId, token, stuId, SharepreferenceUtils.getString(getActivity(), "schoolId", ""), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                GetParentBusinessType getParentBusinessType = (GetParentBusinessType) responseObj;
                if ("0".equals(getParentBusinessType.getResultCode())) {
                    // Only the first data element is read. IDs 0, 1, 46 and 55 change the
                    // background and badge but leave the crown drawable as it was, and an unlisted
                    // ID changes nothing, so styling from an earlier response stays.
                    String businessTypeID = getParentBusinessType.getData().get(0).getBusinessTypeID();
                    if ("0".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.putongyonghu);
                        ig_business_type.setBackgroundResource(R.drawable.putongyonghu_type);
                    } else if ("1".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.mianfeitaocan);
                        ig_business_type.setBackgroundResource(R.drawable.mianfei_type);
                    } else if ("46".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.jichutaocana);
                        ig_business_type.setBackgroundResource(R.drawable.jichutaocana_type);
                    } else if ("47".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.huangjintaocan);
                        ig_business_type.setBackgroundResource(R.drawable.huangjin_type);
                        huangguan_iv.setBackgroundResource(R.drawable.huanjing_hg);
                    } else if ("50".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.baijintaocan);
                        ig_business_type.setBackgroundResource(R.drawable.baijin_type);
                        huangguan_iv.setBackgroundResource(R.drawable.baijin_hg);
                    } else if ("51".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.zuanshitaocan);
                        ig_business_type.setBackgroundResource(R.drawable.zuanshi_type);
                        huangguan_iv.setBackgroundResource(R.drawable.zuanshi_hg);
                    } else if ("52".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.qinqingtaocan_a);
                        ig_business_type.setBackgroundResource(R.drawable.qinqing_a_type);
                        huangguan_iv.setBackgroundResource(R.drawable.qinqing_a_hg);
                    } else if ("53".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.qinqingtaocan);
                        ig_business_type.setBackgroundResource(R.drawable.qinqing_type);
                        huangguan_iv.setBackgroundResource(R.drawable.qinqing_hg);
                    } else if ("54".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.shengyataocan);
                        ig_business_type.setBackgroundResource(R.drawable.shengya_type);
                        huangguan_iv.setBackgroundResource(R.drawable.shengya_hg);
                    } else if ("55".equals(businessTypeID)) {
                        tou_rl.setBackgroundResource(R.drawable.shuqitehui);
                        ig_business_type.setBackgroundResource(R.drawable.shuqitehui_type);
                    }

                }

            }

            // A failure leaves the header styling unchanged.
            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

}
