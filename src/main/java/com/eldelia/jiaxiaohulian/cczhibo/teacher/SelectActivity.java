/*
 * Lets a teacher pick classes, grouped by grade in an expandable list, and returns the chosen
 * class IDs to the screen that opened it. initSetData calls getList, which fetches the teacher's
 * grades and classes. On success, initData builds parallel group and child maps from li,
 * pre-checks the classes whose IDs arrived in the "tr" extra, and attaches MyAdapter.
 * Group-checkbox and child-click handlers change those same maps and hashSet, then redraw the
 * adapter and the count label through renshu. The submit button copies hashSet into the "re" extra
 * and finishes with result code 12; until data has loaded, hashSet is null and submit does
 * nothing.
 */
package com.eldelia.jiaxiaohulian.cczhibo.teacher;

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

import com.gyf.immersionbar.ImmersionBar;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.chatmodel.ClassListModel1;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.CommonExitUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class SelectActivity extends BaseActivity {

    /**
     * Group g holds "groupText" (grade name plus a checked/total count) and "isGroupCheckd" ("Yes"
     * or "No"); index g matches index g of li.
     */
    private final List<Map<String, String>> parentList = new ArrayList<>();// 父级
    /**
     * childData.get(g).get(c) holds "childItem" (the class name) and "isChecked" for class c of
     * grade g, at the same positions as li.get(g).getClassInfo().
     */
    private final List<List<Map<String, String>>> childData = new ArrayList<>();// 子级与集合
    private final Context context = this;
    List<List<String>> selectedClassIdsByGrade = new ArrayList<>();// 选中
    /**
     * Class IDs toggled by the handlers; the group checkbox handler clears it and then uses its
     * size as the numerator of that group's label.
     */
    private final HashSet<String> chlidset = new HashSet<>();
    /**
     * Every selected class ID across all grades. It is created only in initData, so the submit
     * handler checks it for null before use.
     */
    private HashSet<String> hashSet;
    private MyAdapter adapter;
    private ExpandableListView exListView;
    private Button submitButton;
    private TextView selectedCountText;
    private ImageView backButton;
    /**
     * Grades with their classes as returned by the server; refilled in onSuccess right before
     * initData reads it.
     */
    public List<ClassListModel1.DataBean> li = new ArrayList<>();

    @Override
    public void initSetContentView() {
        // The layout must be set before initView, and initView before setListener, because
        // setListener registers its listeners on exListView.
        setContentView(R.layout.cc_activity_select);
        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(2131100182)
                .titleBarMarginTop(R.id.tv_price)
                .init();
        initView();
        setListener();

    }

    @Override
    public void initBindWidget() {
        submitButton = findViewById(R.id.tsf_red_packet);
        selectedCountText = findViewById(R.id.tv_announcement_notice_group_info);
        backButton = findViewById(R.id.iv_video_play);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null set means the class list has not loaded yet, so the click is ignored.
                if (hashSet == null) {
                    return;
                }
                // putStringArrayListExtra needs an ArrayList, so the set is copied; the order
                // follows HashSet iteration, not the order of the list.
                ArrayList<String> list = new ArrayList<>();
                for (String classId:hashSet){
                    list.add(classId);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("re", list);
                // The caller looks for result extras under request code 12 and reads the "re"
                // list.
                setResult(12, intent);
                finish();

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing without setResult leaves the caller with null data, so it keeps its
                // earlier selection.
                finish();
            }
        });
    }

    @Override
    public void initSetListener() {

    }

    @Override
    public void initSetData() {
        getList();
    }

    public void renshu() {
        // Shows the total across all grades; for example, 3 IDs in hashSet gives "已选择：3班".
        selectedCountText.setText("已选择：" + hashSet.size() + "班");
    }

    private void setListener() {
        //展开分组时收起其他分组
        exListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            // Works as an accordion: expanding one grade collapses every other index below
            // li.size(), which equals the group count.
            @Override
            public void onGroupExpand(int groupPosition) {
                //遍历所有年级
                for (int i = 0; i < li.size(); i++) {
                    //不是当前展开的组就收起
                    if (groupPosition != i) {
                        //父收缩
                        exListView.collapseGroup(i);
                    }
                }
            }
        });
        exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            //点击父项事件监听
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning false keeps the list's default expand/collapse on a group tap.
                return false;
            }
        });
        exListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                //子选中
                Map<String, String> map = childData.get(groupPosition).get(childPosition);
                // Flips the child's flag and adds or removes its class ID in both sets; the ID is
                // looked up in li at the same group and child positions.
                String childIsCheck = map.get("isChecked");
                //判断子级的checkBox是否选中
                if ("No".equals(childIsCheck)) {
                    map.put("isChecked", "Yes");
                    chlidset.add(li.get(groupPosition).getClassInfo().get(childPosition).getClassId());
                    hashSet.add(li.get(groupPosition).getClassInfo().get(childPosition).getClassId());
                } else {
                    map.put("isChecked", "No");
                    hashSet.remove(li.get(groupPosition).getClassInfo().get(childPosition).getClassId());
                    chlidset.remove(li.get(groupPosition).getClassInfo().get(childPosition).getClassId());
                }
                //判断子级是否全部选中
                List<Integer> yesNumber = new ArrayList<>();
                for (int i = 0; i < childData.get(groupPosition).size(); i++) {
                    Map<String, String> map2 = childData.get(groupPosition).get(i);
                    if ("Yes".equals(map2.get("isChecked"))) {
                        yesNumber.add(i);
                    }
                }
                // A grade with no classes matches 0 == 0 and is marked checked.
                if (yesNumber.size() == childData.get(groupPosition).size()) {
                    parentList.get(groupPosition).put("isGroupCheckd", "Yes");
                    parentList.get(groupPosition).put("groupText", li.get(groupPosition).getGradeName() + "级（" + yesNumber.size() + "/" + childData.get(groupPosition).size() + ")");
                } else {
                    parentList.get(groupPosition).put("isGroupCheckd", "No");
                    parentList.get(groupPosition).put("groupText", li.get(groupPosition).getGradeName() + "级（" + yesNumber.size() + "/" + childData.get(groupPosition).size() + ")");
                }
                // Redraws so the group checkbox and its count follow the change.
                adapter.notifyDataSetChanged();
                //重新计算有几个班级被选中
                renshu();
                return false;
            }
        });
    }

    public void getList() {
        // The progress indicator is hidden in both the success and the failure callback.
        showProgress();
        SharepreferenceUtils sharepreferenceUtils = new SharepreferenceUtils(getApplicationContext());
        // The user ID and token for the request come from the authorization saved in shared
        // preferences.
        AuthData authData = sharepreferenceUtils.getAuthorization();
        RequestCenter.GetTeacherClassWithFaterName(authData.getUserId(), authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                hideProgress();
                ClassListModel1 classListModel = (ClassListModel1) responseObj;
                // "0" means success; "-2" goes to the token-expiry exit; any other code only hides
                // the progress indicator.
                if (classListModel.getResultCode().equals("0")) {
                    li.clear();
                    li.addAll(classListModel.getData());
                    initData();
                } else if (classListModel.getResultCode().equals("-2")) {
                    CommonExitUtils.ExitToken(getApplicationContext());
                }

            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        // Class IDs already chosen, passed in by the caller so they start checked.
        ArrayList<String> tr = intent.getStringArrayListExtra("tr");
        hashSet = new HashSet<>();

        //解析数据
        for (int i = 0; i < li.size(); i++) {
            Map<String, String> map = new HashMap<>();
            // Every grade starts as "0/N" and unchecked; the second loop then overwrites this with
            // the real preselected count.
            map.put("groupText", li.get(i).getGradeName() + "级（" + 0 + "/" + li.get(i).getClassInfo().size() + ")");
            map.put("isGroupCheckd", "No");
            parentList.add(map);
        }
        for (int i = 0; i < li.size(); i++) {
            List<Map<String, String>> childList = new ArrayList<>();
            List<String> strings = new ArrayList<>();
            for (int i1 = 0; i1 < li.get(i).getClassInfo().size(); i1++) {
                Map<String, String> childMap = new HashMap<>();
                childMap.put("childItem", li.get(i).getClassInfo().get(i1).getClassName());
                // A class starts checked when its ID is in tr, and it goes into hashSet so that
                // submitting without changes returns the same IDs.
                if (tr.size() != 0 & tr.contains(li.get(i).getClassInfo().get(i1).getClassId())) {
                    childMap.put("isChecked", "Yes");
                    hashSet.add(li.get(i).getClassInfo().get(i1).getClassId());
                    strings.add(li.get(i).getClassInfo().get(i1).getClassId());

                } else {
                    childMap.put("isChecked", "No");

                }
                childList.add(childMap);

            }
            childData.add(childList);
            // A grade whose classes are all preselected starts checked; for example, 2 of 2 gives
            // "Yes" and "（2/2)".
            if (strings.size() == childData.get(i).size()) {
                parentList.get(i).put("isGroupCheckd", "Yes");
                parentList.get(i).put("groupText", li.get(i).getGradeName() + "级（" + strings.size() + "/" + childData.get(i).size() + ")");
            } else {
                parentList.get(i).put("isGroupCheckd", "No");
                parentList.get(i).put("groupText", li.get(i).getGradeName() + "级（" + strings.size() + "/" + childData.get(i).size() + ")");
            }
            selectedClassIdsByGrade.add(strings);
            strings.clear();
        }
        // The adapter is created only after both lists are filled, because every count and row it
        // shows is read from them.
        adapter = new MyAdapter();

        exListView.setAdapter(adapter);

        // Shows the count of preselected classes before any interaction.
        renshu();
    }

    private void initView() {
        exListView = (ExpandableListView) findViewById(R.id.fabu_banji);
    }

    /**
     * One holder type serves both row kinds; group rows use only the group fields and child rows
     * only the child fields.
     */
    private class ViewHolder {
        TextView groupText, childText;
        CheckBox groupBox, childBox;
    }

    //Adapter
    private class MyAdapter extends BaseExpandableListAdapter {


        @Override
        public int getGroupCount() {
            return parentList.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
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
            // IDs are plain positions, which hasStableIds reports as stable.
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
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled row keeps its holder in the tag, so inflation and lookups happen only for
            // new rows.
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.cc_group_item, null);
                holder.groupText = convertView.findViewById(R.id.id_setting_fps);
                holder.groupBox = convertView.findViewById(R.id.id_setting_camera);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.groupText.setText(parentList.get(groupPosition).get("groupText"));
            String str2 = parentList.get(groupPosition).get("isGroupCheckd");
            // Any value other than "No" shows the box as checked.
            holder.groupBox.setChecked(!"No".equals(str2));
            //此处我才用的CheckBox控件的点击事件，没有用LinearLayout的点击事件
            holder.groupBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    //父的CheckBox点击时，同步修改所有子的CheckBox
                    CheckBox checkBox = (CheckBox) v.findViewById(R.id.id_setting_camera);
                    // Clearing first makes chlidset hold only this group's IDs, so the label reads
                    // "（4/4)" after checking a grade of 4 classes and "（0/4)" after unchecking it.
                    chlidset.clear();
                    //若父的CheckBox原来没有被选择

                    if ("No".equals(str2)) {

                        //修改父类CheckBox的状态
                        checkBox.setChecked(true);
                        //每一组的配置参数
                        parentList.get(groupPosition).put("isGroupCheckd", "Yes");
                        //遍历该组底下所有的子项，全部设为选中
                        List<Map<String, String>> list = childData.get(groupPosition);
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map = list.get(i);
                            map.put("isChecked", "Yes");
                            chlidset.add(li.get(groupPosition).getClassInfo().get(i).getClassId());
                            hashSet.add(li.get(groupPosition).getClassInfo().get(i).getClassId());
                        }
                    } else {
                        //修改父类CheckBox的状态
                        checkBox.setChecked(false);
                        parentList.get(groupPosition).put("isGroupCheckd", "No");
                        //遍历该组底下所有的子项，全部设为未选中
                        List<Map<String, String>> list = childData.get(groupPosition);
                        for (int i = 0; i < list.size(); i++) {
                            Map<String, String> map = list.get(i);
                            map.put("isChecked", "No");
                            chlidset.remove(li.get(groupPosition).getClassInfo().get(i).getClassId());
                            hashSet.remove(li.get(groupPosition).getClassInfo().get(i).getClassId());


                        }

                    }
                    parentList.get(groupPosition).put("groupText", li.get(groupPosition).getGradeName() + "级（" + chlidset.size() + "/" + childData.get(groupPosition).size() + ")");

                    // Redraws the child rows and the label, then refreshes the overall count.
                    MyAdapter.this.notifyDataSetChanged();
                    renshu();

                }
            });
            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                holder = new ViewHolder();
                convertView = View.inflate(context, R.layout.cc_listview_item, null);
                holder.childText = convertView.findViewById(R.id.italic);
                holder.childBox = convertView.findViewById(R.id.id_seek_oper_zero);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The child checkbox only mirrors the map here; changes are made in onChildClick,
            // which updates the map and redraws.
            holder.childText.setText(childData.get(groupPosition).get(childPosition).get("childItem"));
            String str = childData.get(groupPosition).get(childPosition).get("isChecked");
            holder.childBox.setChecked(!"No".equals(str));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Children must be selectable for the list to report child clicks to onChildClick.
            return true;
        }

    }

}
