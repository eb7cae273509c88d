/*
 * Lets the user pick classes, grouped by grade, in a two-level expandable list, and hands the
 * picks back to the calling screen. initSetContentView sets the layout, finds the list and
 * installs its listeners; initSetData calls getList, which fetches the grades and, on success,
 * calls initData to build the row maps and attach MyAdapter. Selection is tracked three ways:
 * "Yes"/"No" strings in the row maps drive the checkboxes, hashSet holds selected class ids, and
 * XZhashSet holds one XuanZeBanJiModel per selected class. Every child click or grade-checkbox
 * click updates all three, then refreshes the adapter and the count label. The confirm button
 * returns the ids and the models.
 */
package com.eldelia.jiaxiaohulian.activity.schoolfoot;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.GradeList;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FaBuSelectActivity extends BaseActivity {
    /**
     * One map per grade, at the same index as li, with "groupText" (a label such as "七级（2/3)") and
     * "isGroupCheckd" ("Yes" or "No").
     */
    private final List<Map<String, String>> parentList = new ArrayList<>();
    /**
     * Per grade, one map per class with "childItem" (class name) and "isChecked"; the inner index
     * matches li.get(g).getClassdt().
     */
    private final List<List<Map<String, String>>> childData = new ArrayList<>();
    private final Context context = this;
    List<List<String>> shu = new ArrayList<>();
    private ExpandableListView exListView;
    private MyAdapter adapter;
    //用来装找回来的数据
    public List<GradeList.DataBean> li = new ArrayList<>();
    private Button bt;
    private TextView tv;
    private ImageView iv;
    /**
     * Ids of the selected classes; it stays null until initData runs, so renshu and the confirm
     * path depend on the data having loaded.
     */
    private HashSet<String> hashSet;//用来存放所需要的结果
    /**
     * Class ids touched in one grade; the grade-checkbox handler clears it and then uses its size
     * as the numerator of the grade label.
     */
    private HashSet<String> chlidset = new HashSet<>();//用来存放每个父节点下的选中了多少子节点
    /**
     * Models of the selected classes; removal scans for a matching getClassid rather than relying
     * on set lookup, since each click builds a new model object.
     */
    private HashSet<XuanZeBanJiModel> XZhashSet;

    @Override
    public void initSetContentView() {
        setContentView(R.layout.cc_activity_select);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
        initView();
        setListener();
    }

    @Override
    public void initBindWidget() {
        // Confirm button, count label and back arrow.
        bt = (Button) findViewById(R.id.queding);
        tv = (TextView) findViewById(R.id.renshu);
        iv = (ImageView) findViewById(R.id.iv_back_xuanban);

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<XuanZeBanJiModel> banJiArrayList = new ArrayList<>();
                ArrayList<String> bij = new ArrayList<>();
                // With nothing selected, including when the data never loaded and the set is still
                // null, the activity closes without setting a result, so the caller gets none of
                // the extras below.
                if (XZhashSet == null || XZhashSet.size() == 0) {
                    //没有选中的班级
                    FaBuSelectActivity.this.finish();
                } else {
                    //有选中的班级，返回给上一个页面
                    for (XuanZeBanJiModel xuanZeBanJiModel : XZhashSet) {
                        banJiArrayList.add(xuanZeBanJiModel);
                    }
                    // hashSet is non-null here, because XZhashSet can only be non-empty after
                    // initData has created both sets.
                    for (String aHashSet : hashSet) {
                        bij.add(aHashSet);
                    }
                    Intent i = new Intent();
                    // The models are sent as one JSON array string, and the bare ids separately
                    // under "re".
                    String jsons = new Gson().toJson(banJiArrayList);
                    i.putExtra("re_json", jsons);
                    i.putStringArrayListExtra("re", bij);
                    // The caller has to match result code 12 to read "re_json" and "re".
                    setResult(12, i);
                    FaBuSelectActivity.this.finish();
                }
            }
        });
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FaBuSelectActivity.this.finish();
            }
        });
    }

    @Override
    public void initSetData() {
        getList();
    }

    @Override
    public void initSetListener() {

    }

    /**
     * Shows how many classes are selected overall (hashSet size, across all grades); it needs
     * hashSet to exist.
     */
    public void renshu() {
        tv.setText("已选择：" + hashSet.size() + "班");
    }

    //设置点击监听
    private void setListener() {
        //展开一个年级时收起其他年级
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

            @Override
            public void onGroupExpand(int groupPosition) {
                // li.size() equals the number of groups, so every group except the one just opened
                // is collapsed.
                for (int i = 0; i < li.size(); i++) {
                    if (groupPosition != i) {
                        exListView.collapseGroup(i);
                    }
                }
            }
        });

        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //设置一级监听事件
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, final int groupPosition, long id) {
                // Returning false lets the list perform its default expand or collapse on a grade
                // tap.
                return false;
            }
        });
        //设置二级监听事件
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, final int childPosition, long id) {
                // The model is built before the toggle direction is known; only the select branch
                // stores it.
                XuanZeBanJiModel xuanZeBanJiModel = new XuanZeBanJiModel();
                xuanZeBanJiModel.setClassid(li.get(groupPosition).getClassdt().get(childPosition).getClassId());
                xuanZeBanJiModel.setGradeid(li.get(groupPosition).getGradeid());
                xuanZeBanJiModel.setClassname(li.get(groupPosition).getClassdt().get(childPosition).getClassName());
                xuanZeBanJiModel.setGradename(li.get(groupPosition).getGradename());
                Map<String, String> childMap = childData.get(groupPosition).get(childPosition);
                String isChildCheckd = childMap.get("isChecked");
                // A class marked "No" becomes selected; any other value, including a missing key,
                // is treated as selected and is cleared.
                if ("No".equals(isChildCheckd)) {
                    childMap.put("isChecked", "Yes");
                    chlidset.add(li.get(groupPosition).getClassdt().get(childPosition).getClassId());
                    hashSet.add(li.get(groupPosition).getClassdt().get(childPosition).getClassId());
                    //把班级放在hashset里
                    XZhashSet.add(xuanZeBanJiModel);
                } else {
                    childMap.put("isChecked", "No");
                    hashSet.remove(li.get(groupPosition).getClassdt().get(childPosition).getClassId());
                    chlidset.remove(li.get(groupPosition).getClassdt().get(childPosition).getClassId());
                    //遍历hashset，找到那个班级的model，移除掉
                    Iterator<XuanZeBanJiModel> iterator = XZhashSet.iterator();
                    while (iterator.hasNext()) {
                        XuanZeBanJiModel hs = iterator.next();
                        if (hs.getClassid().equals(li.get(groupPosition).getClassdt().get(childPosition).getClassId())) {
                            iterator.remove();
                        }
                    }
                }
                //用来装选中的孩子下标
                List<Integer> addls = new ArrayList<>();
                //统计该年级下选中了多少个班级
                for (int i = 0; i < childData.get(groupPosition).size(); i++) {
                    String isChecked = childData.get(groupPosition).get(i).get("isChecked");
                    if ("Yes".equals(isChecked)) {//相等说明是选中了
                        addls.add(i);
                    }
                }
                //全部选中时年级也打钩
                if (addls.size() == childData.get(groupPosition).size()) {
                    parentList.get(groupPosition).put("isGroupCheckd", "Yes");
                    parentList.get(groupPosition).put("groupText", li.get(groupPosition).getGradename() + "级（" + addls.size() + "/" + childData.get(groupPosition).size() + ")");
                } else {
                    parentList.get(groupPosition).put("isGroupCheckd", "No");
                    parentList.get(groupPosition).put("groupText", li.get(groupPosition).getGradename() + "级（" + addls.size() + "/" + childData.get(groupPosition).size() + ")");
                }
                // Rebinding reads the updated maps, so both the child and the grade checkboxes
                // redraw from them.
                adapter.notifyDataSetChanged();
                renshu();
                return false;
            }
        });

    }

    /**
     * Fetches the grade/class tree using the token and user id from the stored authorization, plus
     * school code and id from preferences (empty string if absent). Result "0" replaces li and
     * builds the list. "-2" is passed to CommonExitUtils.ExitToken. Any other code or a failure
     * only hides the progress indicator, leaving the list empty.
     */
    public void getList() {
        showProgress();
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getApplicationContext());
        AuthData data = sharepreferenceUtils.getAuthorization();
        String schoolCode = SharepreferenceUtils.getString(this, "schoolCode", "");
        String token = data.getToken();
        String userId = data.getUserId();
        String schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        RequestCenter.GetClassListNoBzr(schoolCode, token, userId, schoolId, new DisposeDataListener() {
            @Override
            public void onSuccess(Object result) {
                hideProgress();
                GradeList gradeList = (GradeList) result;
                if (gradeList.getResultCode().equals("0")) {
                    li.clear();
                    li.addAll(gradeList.getData());
                    initData();
                } else if (gradeList.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getApplicationContext());
                }
            }

            @Override
            public void onFailure(Object result) {
                hideProgress();
            }
        });
    }

    private void initData() {
        // The caller is expected to pass "tr", the class ids selected on an earlier visit,
        // possibly as an empty list.
        Intent intent = getIntent();
        //进入此界面前已选中的班级id
        ArrayList<String> tr = intent.getStringArrayListExtra("tr");
        //存的是班级的id和班级的其他信息，封装好的数据结构有班级id   班级名字  年级id  年级名字
        XZhashSet = new HashSet<>();
        hashSet = new HashSet<>();
        // parentList and childData are appended to, not cleared, so their positions line up with
        // li only when this runs once.
        for (int j = 0; j < li.size(); j++) {
            Map<String, String> groupMap = new HashMap<>();
            // The initial label always reads 0/n; the loop below overwrites it with the real
            // preselected count.
            groupMap.put("groupText", li.get(j).getGradename() + "级（0/" + li.get(j).getClassdt().size() + ")");
            groupMap.put("isGroupCheckd", "No");
            parentList.add(groupMap);
        }


        //父节点第一级
        for (int o = 0; o < li.size(); o++) {

            List<Map<String, String>> childList = new ArrayList<>();

            List<String> chilebi = new ArrayList<>();
            //这是第二级
            for (int k = 0; k < li.get(o).getClassdt().size(); k++) {
                Map<String, String> childMap = new HashMap<>();
                childMap.put("childItem", li.get(o).getClassdt().get(k).getClassName());
                // A class whose id appears in "tr" starts checked and is added to both sets, so
                // confirming without changes returns the same selection.
                if (tr.size() != 0) {//有已选中的班级，则标记为选中
                    boolean contains = tr.contains(li.get(o).getClassdt().get(k).getClassId());
                    if (contains) {
                        childMap.put("isChecked", "Yes");
                        hashSet.add(li.get(o).getClassdt().get(k).getClassId());
                        chilebi.add(li.get(o).getClassdt().get(k).getClassId());
                        //有选中的班级，将其存进hashset里
                        XuanZeBanJiModel xuanZeBanJiModel = new XuanZeBanJiModel();
                        xuanZeBanJiModel.setClassid(li.get(o).getClassdt().get(k).getClassId());
                        xuanZeBanJiModel.setGradeid(li.get(o).getGradeid());
                        xuanZeBanJiModel.setClassname(li.get(o).getClassdt().get(k).getClassName());
                        xuanZeBanJiModel.setGradename(li.get(o).getGradename());
                        XZhashSet.add(xuanZeBanJiModel);
                    } else {
                        childMap.put("isChecked", "No");
                    }
                } else {//无选中的班级
                    childMap.put("isChecked", "No");
                }
                childList.add(childMap);
            }
            childData.add(childList);
            // All three branches write the label as chilebi.size()/class count; the grade box is
            // checked only when every class was preselected. With 4 classes all listed in "tr",
            // the result is "Yes" and "（4/4)".
            if (chilebi.size() != 0) {//没有选中班级的年级保持不勾选
                if (chilebi.size() == childData.get(o).size()) {
                    parentList.get(o).put("isGroupCheckd", "Yes");
                    parentList.get(o).put("groupText", li.get(o).getGradename() + "级（" + chilebi.size() + "/" + childData.get(o).size() + ")");
                } else {
                    parentList.get(o).put("isGroupCheckd", "No");
                    parentList.get(o).put("groupText", li.get(o).getGradename() + "级（" + chilebi.size() + "/" + childData.get(o).size() + ")");
                }
            } else {
                parentList.get(o).put("isGroupCheckd", "No");
                parentList.get(o).put("groupText", li.get(o).getGradename() + "级（" + chilebi.size() + "/" + childData.get(o).size() + ")");
            }
            shu.add(chilebi);
            chilebi.clear();
        }

        // The adapter is created only after data exists; the listeners installed earlier reach it
        // through the adapter field.
        adapter = new MyAdapter();
        exListView.setAdapter(adapter);
        renshu();
    }


    /**
     * Must run before setListener, which dereferences exListView; initSetContentView calls them in
     * that order.
     */
    private void initView() {
        exListView = (ExpandableListView) findViewById(R.id.exlistview);

    }

    /**
     * Shared by group rows and child rows; each kind fills only its own pair of fields.
     */
    private class ViewHolder {
        TextView groupText;
        CheckBox groupBox;
        TextView childText;
        CheckBox childBox;
    }


    /**
     * Reads parentList and childData directly, so any change to them must be followed by
     * notifyDataSetChanged. Ids are plain positions.
     */
    private class MyAdapter extends BaseExpandableListAdapter {
        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public int getChildrenCount(final int groupPosition) {
            return childData.get(groupPosition).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            return parentList.get(groupPosition);
        }

        @Override
        public Object getChild(int groupPosition, int childPosition) {
            return childData.get(groupPosition).get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return true;
        }

        @Override
        public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder groupHolder = null;
            // A recycled row keeps its holder in the view tag, so the inflate and lookup happen
            // only for new rows.
            if (convertView == null) {
                groupHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.cc_group_item, null);
                groupHolder.groupText = ((TextView) convertView.findViewById(R.id.id_group_text));
                groupHolder.groupBox = ((CheckBox) convertView.findViewById(R.id.id_group_checkbox));
                convertView.setTag(groupHolder);
            } else {
                groupHolder = (ViewHolder) convertView.getTag();
            }
            groupHolder.groupText.setText(parentList.get(groupPosition).get("groupText"));
            // The click handler decides its direction from this value captured at bind time. It
            // stays current because every change calls notifyDataSetChanged, which rebinds the
            // row.
            final String isGroupCheckd = parentList.get(groupPosition).get("isGroupCheckd");
            groupHolder.groupBox.setChecked(!"No".equals(isGroupCheckd));
            groupHolder.groupBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CheckBox groudBox = (CheckBox) v.findViewById(R.id.id_group_checkbox);
                    //点击年级选中或取消所有班级
                    chlidset.clear();
                    // Checking a grade marks and adds every class in it, even ones already
                    // selected; the sets absorb the repeats.
                    if ("No".equals(isGroupCheckd)) {
                        groudBox.setChecked(true);
                        parentList.get(groupPosition).put("isGroupCheckd", "Yes");
                        List<Map<String, String>> acs = childData.get(groupPosition);
                        for (int i = 0; i < acs.size(); i++) {
                            Map<String, String> acsMap = acs.get(i);
                            acsMap.put("isChecked", "Yes");
                            chlidset.add(li.get(groupPosition).getClassdt().get(i).getClassId());
                            hashSet.add(li.get(groupPosition).getClassdt().get(i).getClassId());
                            XuanZeBanJiModel xuanZeBanJiModel = new XuanZeBanJiModel();
                            xuanZeBanJiModel.setClassid(li.get(groupPosition).getClassdt().get(i).getClassId());
                            xuanZeBanJiModel.setGradeid(li.get(groupPosition).getGradeid());
                            xuanZeBanJiModel.setClassname(li.get(groupPosition).getClassdt().get(i).getClassName());
                            xuanZeBanJiModel.setGradename(li.get(groupPosition).getGradename());
                            //存hashset集合
                            XZhashSet.add(xuanZeBanJiModel);

                        }
                    } else {
                        // Unchecking clears every class in the grade from the maps and both sets.
                        groudBox.setChecked(false);
                        parentList.get(groupPosition).put("isGroupCheckd", "No");
                        List<Map<String, String>> acs = childData.get(groupPosition);
                        for (int i = 0; i < acs.size(); i++) {
                            Map<String, String> acsMap = acs.get(i);
                            acsMap.put("isChecked", "No");
                            chlidset.remove(li.get(groupPosition).getClassdt().get(i).getClassId());
                            hashSet.remove(li.get(groupPosition).getClassdt().get(i).getClassId());
                            //遍历hashset，找到那个班级的model，移除掉
                            XuanZeBanJiModel xuanZeBanJiModel = new XuanZeBanJiModel();
                            Iterator<XuanZeBanJiModel> iterator = XZhashSet.iterator();
                            while (iterator.hasNext()) {
                                XuanZeBanJiModel hs = iterator.next();
                                if (hs.getClassid().equals(li.get(groupPosition).getClassdt().get(i).getClassId())) {
                                    iterator.remove();
                                }
                            }
                        }
                    }

                    parentList.get(groupPosition).put("groupText", li.get(groupPosition).getGradename() + "级（" + chlidset.size() + "/" + childData.get(groupPosition).size() + ")");
                    notifyDataSetChanged();//更新数据UI
                    renshu();
                }
            });
            return convertView;
        }


        /**
         * Only draws the name and check state from the map; taps on a class are handled by
         * onChildClick in setListener.
         */
        @Override
        public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder childHolder = null;
            if (null == convertView) {
                childHolder = new ViewHolder();
                convertView = View.inflate(context, R.layout.cc_listview_item, null);
                childHolder.childText = ((TextView) convertView.findViewById(R.id.id_text));
                childHolder.childBox = ((CheckBox) convertView.findViewById(R.id.id_checkbox));
                convertView.setTag(childHolder);
            } else {
                childHolder = (ViewHolder) convertView.getTag();
            }
            childHolder.childText.setText(childData.get(groupPosition).get(childPosition).get("childItem"));
            String isChildCheckd = childData.get(groupPosition).get(childPosition).get("isChecked");
            childHolder.childBox.setChecked(!"No".equals(isChildCheckd));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable, otherwise ExpandableListView does not deliver
            // onChildClick and classes could not be toggled.
            return true;
        }
    }

}
