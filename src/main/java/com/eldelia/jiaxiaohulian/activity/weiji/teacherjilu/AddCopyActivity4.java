/*
 * Lets the user pick teachers from a two-level tree of grades and their teachers, then hands the
 * picks back to the calling screen. initSetData reads the earlier selection and the class id from
 * the Intent and calls requestTeacherList, which fetches teachers, groups them by grade into
 * parent and child nodes, pre-checks earlier picks and rebuilds the tree adapter. The search icon
 * repeats that request with the typed name. On confirm, checked child nodes become
 * CopySelectedTeacherBean entries, de-duplicated by user id and returned under "nameList" with
 * RESULT_OK.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu;

import android.content.Intent;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.gyf.immersionbar.ImmersionBar;
import com.multilevel.treelist.Node;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.App;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.adapter.SimpleTreeAdapter;
import com.eldelia.jiaxiaohulian.activity.weiji.model.CopySelectedTeacherBean;
import com.eldelia.jiaxiaohulian.activity.weiji.model.CopyTeacherItemBean2;
import com.eldelia.jiaxiaohulian.activity.weiji.model.CopyTeacherListInfo;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddCopyActivity4 extends BaseActivity {

    private ListView exvList;
    private SimpleTreeAdapter adapter;
    private List<Node> mItems;
    private Button btnConfirm;
    private EditText etSearch;
    private ImageView ivBack, ivSearch;
    private ArrayList<CopySelectedTeacherBean> selectedTeacherList;
    /**
     * Sent with every teacher request. It comes from the "classId" extra and is null if the caller
     * did not set it.
     */
    private String classId;
    @Override
    public void initSetContentView() {
        setContentView(R.layout.activity_addcopy3);
        App.getInstance().addActivity(this);
        //status bar setting
        ImmersionBar.with(this)
                .statusBarDarkFont(true)//这里是黑色字体区域
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)//设置背景色
                .titleBarMarginTop(R.id.rl_title)//特用于设置 ToolBar
                .init();
    }
    @Override
    public void initBindWidget() {
        ivBack = findViewById(R.id.iv_back_bind);
        btnConfirm = findViewById(R.id.btn_copy_confirm);
        exvList = findViewById(R.id.exv_copy_list);
        etSearch = findViewById(R.id.et_copy_name);
        ivSearch = findViewById(R.id.iv_copy_search);
    }

    @Override
    public void initSetListener() {

        ivBack.setOnClickListener(view -> {
           finish();
        });
        // The response handler clears and refills mItems, so it has to exist before the first
        // response arrives.
        mItems = new ArrayList<>();
        ivSearch.setOnClickListener(view -> {
            requestTeacherList();
        });
        btnConfirm.setOnClickListener(view -> {
            // Until the teacher list has loaded there is no tree to read a choice from.
            if (adapter == null) {
                return;
            }
            //传递选中数据到上页面
            ArrayList<CopySelectedTeacherBean> teacherList = new ArrayList<>();
            // Keeps only checked nodes whose parent id is not "-1", which are the teacher
            // children. The cast below relies on requestTeacherList building every node as a
            // CopyTeacherItemBean2.
            for(Node node : adapter.getAllNodes()) {
                if(!"-1".equals(node.getpId())&& node.isChecked()) {
                    // A teacher listed under two grades yields one entry, with the grade id of
                    // whichever node comes first. For example, user 7 checked under grades 3 and 5
                    // returns a single bean.
                    if(!hasThisTeacher(teacherList, (String) node.getId())) {
                        //这里是子项
                        teacherList.add(new CopySelectedTeacherBean(((CopyTeacherItemBean2)node).getGradeId(), (String) node.getId(), node.getName()));
                    }
                }
            }
            Intent intent = new Intent();
            intent.putParcelableArrayListExtra("nameList", teacherList);
            setResult(RESULT_OK, intent);
            finish();
        });

    }

    @Override
    public void initSetData() {
        Intent intent = getIntent();
        // Is null when the caller sends no list; isItemSelected treats null and empty the same
        // way.
        selectedTeacherList = intent.getParcelableArrayListExtra("selectedTeacherList");
        classId = intent.getStringExtra("classId");
        if(selectedTeacherList != null && !selectedTeacherList.isEmpty()) {
            for(CopySelectedTeacherBean teacher : selectedTeacherList) {
                Log.i(TAG, teacher.getTeaName() + "-" + teacher.getUserId() + "-" + teacher.getGradeId());
            }
        }
        requestTeacherList();
    }

    private void requestTeacherList() {
        // Credentials, school id and only-code are read fresh on each request. The search text is
        // trimmed, so a blank box sends an empty name.
        AuthData authData = new SharepreferenceUtils(this).getAuthorization();

        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        String onlyCode = SharepreferenceUtils.getString(this, "onlyCode", "");
        String teaName = etSearch.getText().toString().trim();
        Log.i(TAG, "请求教师列表：" + schoolId + "-" + classId + "-" + teaName);
        RequestCenter.copyGetTeaList(authData.getUserId(), authData.getToken(), schoolId, onlyCode,classId, teaName, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                CopyTeacherListInfo info = (CopyTeacherListInfo) responseObj;
                // Any result code other than "0" leaves the old tree and adapter in place, and
                // onFailure ignores errors as well.
                if ("0".equals(info.getResultCode())) {
                    if(!mItems.isEmpty()) {
                        mItems.clear();
                    }
                    // Both maps are keyed by the grade id as a string. classNameMap keeps the last
                    // grade name seen for a key, while teaMap joins the teacher lists. Example:
                    // two rows with grade id 3 that hold 2 and 1 teachers give one parent with 3
                    // children.
                    Map<String, String> classNameMap = new HashMap<>();
                    Map<String, List<CopyTeacherListInfo.DataDTO.TeacherlistDTO>> teaMap = new HashMap<>();
                    List<CopyTeacherListInfo.DataDTO> list = info.getData();
                    Log.i(TAG, "教师列表：" + list.size());
                    for(CopyTeacherListInfo.DataDTO dataBean : list) {
                        Log.i(TAG, "班级：" + dataBean.getClassname() + "-" + dataBean.getGradename()+ "-" + (dataBean.getTeacherlist() == null ? 0 : dataBean.getTeacherlist().size()));
                        // 按年级分组教师
                        classNameMap.put(String.valueOf(dataBean.getGradeid()),dataBean.getGradename());
                        if(!teaMap.containsKey(String.valueOf(dataBean.getGradeid()))) {
                            teaMap.put(String.valueOf(dataBean.getGradeid()), new ArrayList<>());
                        }
                        if(dataBean.getTeacherlist() != null) {
                            teaMap.get(String.valueOf(dataBean.getGradeid())).addAll(dataBean.getTeacherlist());
                        }
                    }
                    // Grades come out in HashMap iteration order, so they need not follow the
                    // order the server sent.
                    for(Map.Entry<String, String> classNameEntry : classNameMap.entrySet()) {
                        // This local classId holds a grade id, and it hides the field of the same
                        // name for the rest of the loop.
                        String classId = classNameEntry.getKey(), className = classNameEntry.getValue();
                        //这里是父项
                        mItems.add(new CopyTeacherItemBean2(classId, "-1", className, classId));
                        List<CopyTeacherListInfo.DataDTO.TeacherlistDTO> teacherList = teaMap.get(classId);
                        if(teacherList != null) {
                            for(CopyTeacherListInfo.DataDTO.TeacherlistDTO teacher : teacherList) {
                                String teaId = String.valueOf(teacher.getUserId()), teaName = teacher.getTeacherName(), gradeId = String.valueOf(teacher.getGradeId());
                                //这里是子项
                                CopyTeacherItemBean2 copyTeacherItemBean = new CopyTeacherItemBean2(teaId, classId, teaName, gradeId);
                                copyTeacherItemBean.setChecked(isItemSelected(String.valueOf(teacher.getUserId()), String.valueOf(teacher.getGradeId())));
                                mItems.add(copyTeacherItemBean);
                            }
                        }
                    }

                    // A new adapter is built on every successful response, so the click listener
                    // below is set again each time.
                    adapter = new SimpleTreeAdapter(exvList, AddCopyActivity4.this, mItems, 0, R.mipmap.ic_expand, R.mipmap.ic_unexpand);
                    exvList.setAdapter(adapter);
                    if(!mItems.isEmpty()) {
                        // Opens the first node, which is always a parent, because each grade's
                        // parent is added before its teachers.
                        adapter.expandOrCollapse(0);
                    }
                    adapter.setOnTreeNodeClickListener((node, position) -> {
                        // Only clicks on parents toggle expansion; clicks on children do nothing
                        // in this listener.
                        if ("-1".equals(node.getpId())) {
                            adapter.expandOrCollapse(position);
                        }
                    });
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
            }
        });
    }

    /**
     * Matches on user id alone and never compares the gradeId argument, so a teacher chosen under
     * one grade is checked under every grade where that teacher appears.
     */
    private boolean isItemSelected(String teaId, String gradeId) {
        if(selectedTeacherList == null || selectedTeacherList.isEmpty()) {
            return false;
        }
        for(CopySelectedTeacherBean bean : selectedTeacherList) {
            if(bean.getUserId().equals(teaId)) {
                return true;
            }
        }
        return false;
    }

    private boolean hasThisTeacher(ArrayList<CopySelectedTeacherBean> teacherList, String teaId) {
        if(!teacherList.isEmpty()) {
            if(teacherList.stream().anyMatch(bean->bean.getUserId().equals(teaId))) {
                return true;
            }
        }
        return false;
    }
}
