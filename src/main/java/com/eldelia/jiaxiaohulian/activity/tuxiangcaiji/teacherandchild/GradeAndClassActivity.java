/*
 * Shows a teacher's classes one grade at a time and opens the per-class screen for a tapped class.
 * Each onResume fetches grades and classes. A success reply clears the four shared lists, refills
 * them, shows grade 0 and drops any popup so it is rebuilt from fresh data. Tapping the grade
 * label opens a popup of grade names; choosing one refills classList and gradeNameList for that
 * grade and notifies StuListAdapter, which reads those same list instances. The lists and adapter
 * created in initSetData must exist before the request callback writes to them.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.DensityUtils;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter.SpinnerAdapter;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.adapter.StuListAdapter;
import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model.GradeAndClassModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.CommonPopupWindow;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class GradeAndClassActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout empty_ll;
    private ImageView iv_back;
    private AuthData authData;
    private String  userId;
    private String token;
    private ListView stuList;
    /**
     * The full reply, one DataBean per grade. Its indices match gradeList and the popup rows, so a
     * popup position selects the grade directly.
     */
    private List<GradeAndClassModel.DataBean> dataBeanList;
    /**
     * Grade names in reply order; the popup rows are built from this list.
     */
    private List<String> gradeList;
    /**
     * Classes of the selected grade. StuListAdapter shows this exact list, so it is changed in
     * place with clear and addAll and never reassigned.
     */
    private List<GradeAndClassModel.DataBean.ClassInfoBean> classList;
    private TextView mTimeScreening;
    private ImageView mArrows;
    /**
     * Popup row data, rebuilt whenever the popup is rebuilt; its positions line up with
     * dataBeanList.
     */
    private List<SpinnerAdapter.Bean> mTSList;
    private CommonPopupWindow.LayoutGravity layoutGravity;
    /**
     * Built on the first open and set to null after each successful load, so the next open
     * rebuilds it.
     */
    private CommonPopupWindow window;
    /**
     * Id of the selected grade, sent with the class id when a class is opened.
     */
    private String gradeid;
    private StuListAdapter stuListAdapter;
    /**
     * Holds at most one name, the selected grade's, because both writers clear it before adding.
     */
    private List<String> gradeNameList;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_teacher_classlist);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title).init();
        App.getInstance().addActivity(this);
    }

    @Override
    public void initBindWidget() {
        mTimeScreening = (TextView) findViewById(R.id.time_screening);
        mArrows = (ImageView) findViewById(R.id.arrows);
        iv_back = (ImageView) findViewById(R.id.iv_back);
        stuList = (ListView) findViewById(R.id.stuList);
        empty_ll = (RelativeLayout) findViewById(R.id.empty_ll);

    }

    @Override
    public void initSetListener() {
        mTimeScreening.setOnClickListener(this);
        iv_back.setOnClickListener(this);
        // The tapped position indexes classList directly because the list view shows that same
        // list; the class id and the current gradeid go to StuListTuXiangActivity.
        stuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (classList.size() >= 0) {
                    Intent intent = new Intent(GradeAndClassActivity.this, StuListTuXiangActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("classId", classList.get(i).getClassId());
                    bundle.putString("gradeid", gradeid);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initSetData() {
        // Creates the shared lists and the adapter once here; later code only changes the lists,
        // so the adapter's references stay valid.
        gradeNameList=new ArrayList<>();
        authData = new SharepreferenceUtils(this).getAuthorization();
        userId = authData.getUserId();
        token = authData.getToken();
        dataBeanList = new ArrayList<>();
        gradeList = new ArrayList<>();
        classList = new ArrayList<>();
        stuListAdapter = new StuListAdapter(this, classList, gradeNameList);
        stuList.setAdapter(stuListAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so the counts refresh after the class screen
        // closes.
        getList(userId, token);
    }

    /**
     * Dims or restores the whole window by changing its alpha: 0.5 while the popup is open, 1
     * after it closes.
     */
    private void bgAlpha(float f) {
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.alpha = f;
        getWindow().setAttributes(attributes);
    }

    @Override
    public void onClick(View view) {
        if (view == iv_back) {
            finish();
        }
        if (view == mTimeScreening) {
            // The popup opens only after a load has produced at least one grade.
            if (dataBeanList.size() > 0) {
                bgAlpha(0.5f);
                // mTSList is filled from gradeList here, when the popup is built. Each successful
                // load drops the popup, so the next open rebuilds it and its items.
                if (window == null) {
                    mTSList = new ArrayList<>();
                    for (int i = 0; i < gradeList.size(); i++) {
                        // Grade 0 starts highlighted, matching the grade that a load puts on
                        // screen.
                        if (i == 0) {
                            mTSList.add(new SpinnerAdapter.Bean(gradeList.get(i), true));
                        } else {
                            mTSList.add(new SpinnerAdapter.Bean(gradeList.get(i), false));
                        }
                    }

                    // Popup width is 100 dp converted to pixels; the height wraps the list.
                    window = new CommonPopupWindow(this, R.layout.spinner_list_layout, DensityUtils.dp2px(100.0F), ViewGroup.LayoutParams.WRAP_CONTENT) {
                        @Override
                        protected void initView(View view) {
                            ListView listView = view.findViewById(R.id.data_list);
                            // The SpinnerAdapter shares mTSList, so toggling the flags below and
                            // notifying it moves the highlight.
                            listView.setAdapter(new SpinnerAdapter(mTSList, GradeAndClassActivity.this));
                            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // Clearing before addAll leaves only the chosen grade's
                                    // classes and name in the shared lists.
                                    classList.clear();
                                    gradeNameList.clear();
                                    mTimeScreening.setText(mTSList.get(position).getTitle());
                                    mArrows.setImageResource(R.mipmap.ic_spinner_arrows_gray);

                                    // Exactly one flag ends up true. For example, choosing
                                    // position 2 of 4 sets the flags to false, false, true, false.
                                    for (int i = 0; i < mTSList.size(); i++) {
                                        mTSList.get(i).setSelect(i == position);
                                    }
                                    // Takes the grade id from the chosen grade's first class, so
                                    // that grade's class list must be non-empty.
                                    gradeid = dataBeanList.get(position).getClassInfo().get(0).getGradeid();
                                    classList.addAll(dataBeanList.get(position).getClassInfo());
                                    gradeNameList.add(dataBeanList.get(position).getGradeName());
                                    stuListAdapter.notifyDataSetChanged();
                                    // Redraws the popup rows so the new highlight shows the next
                                    // time the popup opens.
                                    if (parent.getAdapter() instanceof BaseAdapter) {
                                        ((BaseAdapter) parent.getAdapter()).notifyDataSetChanged();
                                    }
                                    // Dismissing fires the listener set below, which restores the
                                    // window alpha and turns the arrow back.
                                    window.getPopupWindow().dismiss();
                                }
                            });

                        }
                    };

                    PopupWindow popupWindow = window.getPopupWindow();
                    // Runs on every dismissal, including the one forced by a successful reload.
                    popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            bgAlpha(1f);
                            animArrows2Bottom();
                        }
                    });

                    layoutGravity = new CommonPopupWindow.LayoutGravity(384);
                }

                // Turns the arrow up before the popup shows; the dismiss listener turns it back
                // down.
                animArrows2Top();
                window.showBashOfAnchor(mTimeScreening, layoutGravity, 0, 0);
            }

        }
    }

    /**
     * Plays arrows_animation with linear timing; fillAfter true asks the view to keep the
     * animation's end state.
     */
    private void animArrows2Top() {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.arrows_animation);
        LinearInterpolator lin = new LinearInterpolator();
        animation.setInterpolator(lin);
        animation.setFillAfter(true);
        mArrows.startAnimation(animation);
        animation.cancel();
    }

    /**
     * Plays the return animation with linear timing; fillAfter false lets the arrow fall back to
     * its drawn orientation afterwards.
     */
    private void animArrows2Bottom() {
        Animation ani = AnimationUtils.loadAnimation(this, R.anim.arrows_animation_2_bottom);
        LinearInterpolator lin = new LinearInterpolator();
        ani.setInterpolator(lin);
        ani.setFillAfter(false);
        mArrows.startAnimation(ani);
        ani.cancel();
    }

    //获取老师班级列表
    public void getList(String userId, String token) {
        // The reply arrives in the listener as an Object and is cast to GradeAndClassModel before
        // use.
        RequestCenter.GetTeacherClassWithFaterName_zpcj(userId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GradeAndClassModel gradeAndClassModel = (GradeAndClassModel) responseObj;
                // Branches on the string code: "0" rebuilds the screen, "-2" exits through the
                // token path, and any other code leaves the screen unchanged.
                if (gradeAndClassModel.getResultCode().equals("0")) {
                    dataBeanList.clear();
                    gradeNameList.clear();
                    classList.clear();
                    gradeList.clear();
                    // Dropping the popup makes the next tap rebuild mTSList from the new
                    // gradeList, so the popup never lists grades from an earlier reply.
                    if (window != null) {
                        window.getPopupWindow().dismiss();
                        window = null;
                    }
                    if (gradeAndClassModel.getData().size() > 0) {
                        stuList.setVisibility(View.VISIBLE);
                        mArrows.setVisibility(View.VISIBLE);
                        empty_ll.setVisibility(View.GONE);
                        dataBeanList.addAll(gradeAndClassModel.getData());
                        // Adds every grade name but only the first grade's classes. For example, 3
                        // grades give 3 names in gradeList and the classes of grade 0 in
                        // classList.
                        for (int i = 0; i < dataBeanList.size(); i++) {
                            gradeList.add(dataBeanList.get(i).getGradeName());
                            if (i == 0) {
                                classList.addAll(dataBeanList.get(0).getClassInfo());
                            }
                        }
                        gradeNameList.add(gradeList.get(0));
                        mTimeScreening.setText(gradeList.get(0));
                        // As in the popup handler, the grade id comes from the first class of
                        // grade 0.
                        gradeid = dataBeanList.get(0).getClassInfo().get(0).getGradeid();
                        stuListAdapter.notifyDataSetChanged();
                    } else {
                        // An empty data list hides the list and the arrow, shows the empty layout
                        // and sets the label to a fixed title.
                        stuList.setVisibility(View.GONE);
                        mArrows.setVisibility(View.GONE);
                        empty_ll.setVisibility(View.VISIBLE);
                        mTimeScreening.setText("图像采集");
                    }
                } else if (gradeAndClassModel.getResultCode().equals("-2")) {
                    // Hands off to CommonExitUtils.ExitToken with the application context.
                    CommonExitUtils.ExitToken(GradeAndClassActivity.this.getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                // Failure only hides the progress indicator; the lists keep what the last
                // successful load put in them.
                hideProgress();
            }
        });
    }
}
