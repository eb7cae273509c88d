/*
 * Lets a teacher add an honor record for one student and submit it to the server. getList loads a
 * two-level honor type dictionary into linked spinners that also fill in the score. A free-text
 * field is used instead when the dictionary is empty or fails to load, or when the host activity's
 * index is "3". On submit, if a picked photo was saved locally, getTokenFromQiNiu fetches an
 * upload token and uploads the file first; only then is the record sent, with the storage key as
 * fileKey. tijiaorongyu and tijiaoRongYuWithCZDA send the record, and the activity closes on
 * result code "0"; picking a picture, searching a type and choosing copy teachers come back
 * through onActivityResult under codes 188, 100 and 1000.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.weiji.model.TeacherWeiJiXuanXiang;
import com.eldelia.jiaxiaohulian.activity.weiji.model.TiJiaoRongOrWeiModel;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherOnlyStuInfoActivity;
import com.eldelia.jiaxiaohulian.activity.weiji.view.AutoNextLineLinearlayout;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.ImagePagerActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.BimpMinePicture;
import com.eldelia.jiaxiaohulian.change.circledemo.fabiao.FileUtils;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DateUtil;
import com.eldelia.jiaxiaohulian.fragment.Model.GetToken;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.Base64Utils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

/**
 * 教师荣誉
 */
public class TeacherRongYUFragment extends TeacherDeYuBaseFragment implements View.OnClickListener, View.OnLongClickListener {
    private Button teacher_rongyu_bt;
    private EditText rongyu_content_et, etRemark;
    private EditText fenshu_rongyu_et;
    private ImageView add_iv, stuzhaopian_iv, search_iv;
    private String stuId;
    private String schoolId;
    private String duty;
    private String scoreEval;
    private Spinner father_sp;
    private Spinner son_sp;
    /**
     * Compressed paths of the images from the last pick, set in onActivityResult under code 188
     * and cleared after a successful upload.
     */
    private List<String> pathList;
    /**
     * Holds the full path of the saved JPEG copy of the picked photo (cleared and refilled with
     * one entry on each pick); used as the preview list and as the upload source through
     * list.get(0).
     */
    List<String> list = new ArrayList<String>();
    private UploadManager uploadManager;
    /**
     * Storage key made at submit time; it names the uploaded file and is then passed as the
     * record's fileKey.
     */
    private String key;
    private String token;
    private Bitmap bm = null;
    /**
     * Picked image's file name without folder or extension; the saved copy is picName + ".JPEG",
     * and submit and delete both look it up by this name.
     */
    private String picName;
    private ArrayAdapter<String> father_adapter;
    private ArrayAdapter<String> son_adapter;
    /**
     * Sent as the type argument when the honor type dictionary is requested.
     */
    private final String type = "1";
    /**
     * Both spinner lists are final because their adapters keep these exact instances; they are
     * refilled in place with clear and add, followed by notifyDataSetChanged.
     */
    private final List<String> fatherList = new ArrayList<>();
    private final List<String> sonList = new ArrayList<>();
    private int father_position = 0;
    private int son_position = 0;
    private PopupWindow popupWindowDialog;
    private View popsearch;
    private TextView delete_tv;
    private TextView cancle_tv;
    /**
     * Dictionary response; it stays null until getList succeeds. At submit, non-empty data selects
     * the spinner path and anything else selects the free-text path.
     */
    TeacherWeiJiXuanXiang teacherWeiJiXuanXiang;
    private AuthData authData;
    private TimePickerView pvCustomTime;
    private TextView time_tv;
    private RelativeLayout rl_time;
    /**
     * Time picked as "yyyy-MM-dd HH:mm"; set to "" at submit while the time label still reads
     * "请选择".
     */
    String hptime;
    private LinearLayout spiner_lin;

    /**
     * Looks up all widgets from rootView, including tvAddCopy and fwlNames, which this class uses
     * but does not declare.
     */
    @Override
    public void initBindWidget(Bundle savedInstanceState) {

        teacher_rongyu_bt = (Button) rootView.findViewById(R.id.teacher_rongyu_bt);
        rongyu_content_et = (EditText) rootView.findViewById(R.id.rongyu_content_et);//荣誉详情
        fenshu_rongyu_et = (EditText) rootView.findViewById(R.id.fenshu_rongyu_et);
        add_iv = (ImageView) rootView.findViewById(R.id.add_iv);
        stuzhaopian_iv = (ImageView) rootView.findViewById(R.id.stuzhaopian_iv);
        father_sp = (Spinner) rootView.findViewById(R.id.father_sp);
        son_sp = (Spinner) rootView.findViewById(R.id.son_sp);
        spiner_lin = (LinearLayout) rootView.findViewById(R.id.spiner_lin);//根据数据来判断是否显示
        search_iv = (ImageView) rootView.findViewById(R.id.search_iv);//搜索框
        rl_time = (RelativeLayout) rootView.findViewById(R.id.rl_time);
        time_tv = (TextView) rootView.findViewById(R.id.time_tv);
        etRemark = (EditText) rootView.findViewById(R.id.et_rongyu_remark);
        tvAddCopy = (TextView) rootView.findViewById(R.id.tv_rongyu_copy);
        fwlNames = (AutoNextLineLinearlayout) rootView.findViewById(R.id.flow_rongyu_copy);
    }

    /**
     * Routes taps on the photo, add, submit, search, time and copy views to onClick, and long
     * presses on the photo to onLongClick. The two spinners keep father_position, son_position and
     * the score field in step.
     */
    @Override
    public void initSetListener() {
        add_iv.setOnClickListener(this);
        stuzhaopian_iv.setOnClickListener(this);
        teacher_rongyu_bt.setOnClickListener(this);
        search_iv.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        stuzhaopian_iv.setOnLongClickListener(this);
        tvAddCopy.setOnClickListener(this);
        father_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Rebuilds sonList from the chosen father's son types. For example, picking a
                // father with three son types leaves three names in the son spinner and shows the
                // score of the first one. This reads the first son type, so each father type must
                // have at least one.
                father_position = position;
                sonList.clear();
                for (int i = 0; i < teacherWeiJiXuanXiang.getData().get(position).getSonType().size(); i++) {
                    sonList.add(teacherWeiJiXuanXiang.getData().get(position).getSonType().get(i).getSonType());
                }
                fenshu_rongyu_et.setText(teacherWeiJiXuanXiang.getData().get(father_position).getSonType().get(0).getScoreEval());//选择父级课程类型后，子类型第一项对应的分数直接显示。
                son_adapter.notifyDataSetChanged();
                // The position is reset before the selection so that score lookups never use an
                // index from the previous father's son list.
                son_position = 0;
                son_sp.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        son_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Keeps son_position in step and shows the chosen son type's score, which the user
                // may still edit before submitting.
                son_position = position;
                fenshu_rongyu_et.setText(teacherWeiJiXuanXiang.getData().get(father_position).getSonType().get(son_position).getScoreEval());//选择子级课程类型后，对应分数直接显示。
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void initSetData() {
        // The auth data gives the token and user fields used by every request; schoolId and duty
        // come from saved preferences.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        duty = SharepreferenceUtils.getString(getActivity(), "duty", "");
        token = authData.getToken();
        // Files over 1 MB are sent in 512 KB chunks, so a 3 MB photo goes as six chunks; connect
        // and response timeouts are 10 and 60 seconds.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)  //分片上传时，每片的大小
                .putThreshhold(1024 * 1024)  // 启用分片上传阀值
                .connectTimeout(10)           //链接超时（秒）
                .responseTimeout(60)          //服务器响应超时（秒）
                .zone(Zone.zone1)
                .build();
        uploadManager = new UploadManager(config);
        // The popup and the time picker are built here because onLongClick and onClick show them
        // without checking for null.
        initpopsearchview();
        initCustomTimePicker();//自定义日期选择
        father_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fatherList);//荣誉课程父级类型
        father_sp.setAdapter(father_adapter);
        father_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉列表显示样式
        father_sp.setSelection(1, true);

        son_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sonList);//荣誉课程子级类型
        son_sp.setAdapter(son_adapter);
        son_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//下拉列表显示样式
        son_sp.setSelection(1, true);
        //判断是不是为3把他当做常规档案。。
        if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
            rongyu_content_et.setVisibility(View.VISIBLE);
            spiner_lin.setVisibility(View.GONE);
            rl_time.setVisibility(View.GONE);
        } else {
            // The copy teachers button shows only when WeiJiStuInfoActivity.schoolid is "362",
            // "50" or "413".
            tvAddCopy.setVisibility("362".equals(WeiJiStuInfoActivity.schoolid)||"50".equals(WeiJiStuInfoActivity.schoolid)||"413".equals(WeiJiStuInfoActivity.schoolid) ? View.VISIBLE : View.GONE);
            getList();
        }
    }

    /**
     * Asks for the honor type dictionary for schoolId. On success it fills both spinners and the
     * first score, or falls back to free text; on failure it shows free text and a toast.
     */
    private void getList() {
        RequestCenter.PCGetStuHonorsType(type, schoolId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                teacherWeiJiXuanXiang = (TeacherWeiJiXuanXiang) responseObj;
                // The lists are cleared before the result code is checked, so a code other than
                // "0" leaves both spinners empty and the visibility unchanged.
                fatherList.clear();
                sonList.clear();
                if (teacherWeiJiXuanXiang.getResultCode().equals("0")) {
                    // With a non-empty dictionary the spinners replace the text field. The son
                    // list and the score start from the first father type, to match the father
                    // spinner's first entry.
                    if (teacherWeiJiXuanXiang.getData().size() > 0) {
                        //学校有字典
                        rongyu_content_et.setVisibility(View.GONE);
                        spiner_lin.setVisibility(View.VISIBLE);
                        for (int i = 0; i < teacherWeiJiXuanXiang.getData().size(); i++) {
                            fatherList.add(teacherWeiJiXuanXiang.getData().get(i).getFatherType());
                        }
                        for (int i = 0; i < teacherWeiJiXuanXiang.getData().get(0).getSonType().size(); i++) {
                            sonList.add(teacherWeiJiXuanXiang.getData().get(0).getSonType().get(i).getSonType());
                        }
                        fenshu_rongyu_et.setText(teacherWeiJiXuanXiang.getData().get(0).getSonType().get(0).getScoreEval());
                        father_adapter.notifyDataSetChanged();
                        son_adapter.notifyDataSetChanged();
                    } else {
                        //学校没有字典
                        spiner_lin.setVisibility(View.GONE);
                        rongyu_content_et.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                spiner_lin.setVisibility(View.GONE);
                rongyu_content_et.setVisibility(View.VISIBLE);
                showToast("荣誉类型加载失败");
            }
        });
    }

    @Override
    public void initRefreshWidget() {

    }

    @Override
    public void initGetDataFromParent(Bundle bundle) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.teacher_rongyu_frag;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * One handler for every registered view, chosen by comparing the view instance; the checks are
     * separate ifs, but a view can match only one of them.
     */
    @Override
    public void onClick(View v) {
        if (v == teacher_rongyu_bt) {//添加荣誉档案点击提交
            if ("请选择".equals(time_tv.getText())) {
                hptime = "";
            }
            // Empty free text blocks submission only when there is no dictionary; with one, the
            // content is the chosen son type name.
            if ((teacherWeiJiXuanXiang == null || teacherWeiJiXuanXiang.getData().size() <= 0) && StringUtils.isBlank(rongyu_content_et.getText().toString())) {
                showToast("内容不可为空！");
                return;
            }
            // A blank score is sent as "0".
            if (StringUtils.isNotBlank(fenshu_rongyu_et.getText().toString().trim())) {
                scoreEval = fenshu_rongyu_et.getText().toString().trim();
            } else {
                scoreEval = "0";
            }
            // If the saved photo exists, upload comes first and getTokenFromQiNiu submits
            // afterwards; otherwise the record is submitted right away with an empty fileKey.
            if (FileUtils.isFileExist(getActivity(), picName + ".JPEG")) {
                Random r = new Random();
                StringBuilder stringBuilder = new StringBuilder();
                // The key is "img/xkjy1/" followed by a random number below 999999999, the current
                // date text, another random number below 9999 and ".jpeg", with all spaces and
                // hyphens taken out.
                key = "img/xkjy1/" + stringBuilder.append(r.nextInt(999999999)).append(DateUtil.getCurrentDatemiao()).append(r.nextInt(9999)).append(".jpeg").toString().trim().replace(" ", "").replace("-", "");
                getTokenFromQiNiu();
            } else {
                // With a dictionary the selected son type name is the content; without one the
                // free text is sent, through the regular-record call when the index is "3".
                if (teacherWeiJiXuanXiang != null && teacherWeiJiXuanXiang.getData().size() > 0) {
                    if (StringUtils.isNotBlank(sonList.get(son_position).trim())) {
                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", "", sonList.get(son_position).trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0",scoreEval,duty,hptime);
                    } else {
                        showToast("荣誉详情不可为空！");
                        return;
                    }
                } else {
                    if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
                        tijiaoRongYuWithCZDA(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", "", rongyu_content_et.getText().toString().trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(),scoreEval,duty,hptime);
                    } else {
                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", "", rongyu_content_et.getText().toString().trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0",scoreEval,duty,hptime);
                    }
                }
            }

        }
        if (v == add_iv) {
            choosePicture();
        }
        if (v == stuzhaopian_iv) {
            // Opens the full-screen pager on the single saved JPEG path in list, starting at index
            // 0.
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
            ImagePagerActivity.startImagePagerActivity(getActivity(), list, 0, imageSize);
        }
        if (v == cancle_tv) {
            popupWindowDialog.dismiss();
        }
        if (v == delete_tv) {
            // Deleting the saved JPEG makes the next submit skip the upload step.
            FileUtils.delFile(getActivity(), picName + ".JPEG");
            bm = null;
            popupWindowDialog.dismiss();
            stuzhaopian_iv.setVisibility(View.GONE);
        }
        if (v == search_iv) {
            Intent intent = new Intent(getActivity(), DeYuTypeSearchActivity.class);
            Bundle data = new Bundle();
            // The cast works because sonList is built as an ArrayList; the search screen sends
            // back the chosen name under "data" for request code 100.
            data.putStringArrayList("list", (ArrayList<String>) sonList);
            intent.putExtras(data);
            startActivityForResult(intent, 100);
        }
        if (v == rl_time) {
            // The picker's select callback sets hptime and the label.
            pvCustomTime.show();
        }
        if (v == tvAddCopy) {
            toSelectCopyTeachers();
        }
    }

    /**
     * Only RESULT_OK results are handled; cancelled pickers, searches and copy choices leave the
     * state as it was.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the compressed path of each pick is kept, because choosePicture turns
                // compression on.
                pathList = new ArrayList<>();
                for (LocalMedia m : selectList) {
                    pathList.add(m.getCompressPath());
                }
                if (pathList.size() > 0) {
                    // Acts only while BimpMinePicture.act_bool is true. It wipes the shared static
                    // picture state, the local list and this app's picture folder, then keeps only
                    // the first picked path.
                    if (BimpMinePicture.act_bool) {
                        BimpMinePicture.drr.clear();
                        BimpMinePicture.bmp.clear();
                        BimpMinePicture.max = 0;
                        list.clear();
                        FileUtils.deleteDir(getActivity());

                        BimpMinePicture.drr = pathList;
                        // Takes the text between the last "/" and the last "."; for example
                        // "/storage/pics/IMG_01.jpg" gives "IMG_01".
                        picName = BimpMinePicture.drr.get(0).substring(BimpMinePicture.drr.get(0).lastIndexOf("/") + 1, BimpMinePicture.drr.get(0).lastIndexOf("."));
                        try {
                            // The image is resized and then saved under picName. On an IOException
                            // the error is only logged, and the preview is hidden if no bitmap was
                            // produced.
                            bm = BimpMinePicture.revitionImageSize(BimpMinePicture.drr.get(0));
                            FileUtils.saveBitmap(getActivity(), bm, picName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The path is built the way FileUtils stores saved bitmaps, under a
                        // "formats" folder of its file root, so the preview and the upload read
                        // the file just saved.
                        list.add(FileUtils.getFileRoot(getActivity()) + "/formats/" + picName + ".JPEG");
                        if (bm != null) {
                            stuzhaopian_iv.setVisibility(View.VISIBLE);
                            stuzhaopian_iv.setImageBitmap(bm);
                        } else {
                            stuzhaopian_iv.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestCode == 100) {
                Bundle data2 = data.getExtras();
                if (data2!=null){
                    String name = data2.getString("data");
                    if (StringUtils.isNotBlank(name)){
                        // Matches the returned name against sonList and selects it along with its
                        // score; if the name appears more than once, the last match wins.
                        for (int i = 0; i <sonList.size() ; i++) {
                            if (sonList.get(i).equals(name)){
                                son_position = i;
                                son_sp.setSelection(i);
                                fenshu_rongyu_et.setText(teacherWeiJiXuanXiang.getData().get(father_position).getSonType().get(son_position).getScoreEval());//选择子级课程类型后，对应分数直接显示。
                            }
                        }
                    }
                }
            } else if (requestCode ==1000){
                // Code 1000 carries the copy teachers chosen in the screen that
                // toSelectCopyTeachers opens.
                showSelectedCopyTeachers(data);
            }
        }
    }

    /**
     * Shows the delete/cancel popup at the bottom center of the host activity's rl_title view. It
     * returns true for any view, but only the photo is registered for long presses.
     */
    @Override
    public boolean onLongClick(View v) {
        if (v == stuzhaopian_iv) {
            // Returning true consumes the long press, so the tap's onClick does not run when the
            // finger lifts.
            popupWindowDialog.showAtLocation((View) getActivity().findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
        return true;
    }

    /**
     * 长按照片时弹出的popupwindow
     */
    private void initpopsearchview() {
        // The popup is full width with its content's height. Focus, outside touch and a
        // transparent background together let a tap outside it close it; delete and cancel are
        // routed to onClick.
        popsearch = getActivity().getLayoutInflater().inflate(R.layout.rongyu_addpop, null);
        popupWindowDialog = new PopupWindow(popsearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowDialog.setOutsideTouchable(true);
        popupWindowDialog.setFocusable(true);
        popupWindowDialog.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        delete_tv = popsearch.findViewById(R.id.delete_tv);
        cancle_tv = popsearch.findViewById(R.id.cancle_tv);
        delete_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
    }

    /**
     * 提交荣誉档案
     */
    public void tijiaorongyu(final String schoolid, final String token, final String stuid, final String honorType, final String fileKey, final String content, final String userId, final String phone, final String name, String extra1, String extra2, String score, String duty, String hptime) {
        // The ids are computed once so that the request and the SMS check use the same value.
        final String ids = getCopyTeacherIds();
        RequestCenter.PostHonorsStulist(schoolid, token, stuid, honorType, fileKey, content, userId, phone, name, extra1, extra2,score,duty,hptime, etRemark == null ? "" : etRemark.getText().toString(),ids, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                final TiJiaoRongOrWeiModel tiJiaoRongOrWeiModel = (TiJiaoRongOrWeiModel) responseObj;
                // The SMS to copied teachers goes out only for school ids 362 and 50 with at least
                // one copy id. It is sent only when the result code is "0".
                if (tiJiaoRongOrWeiModel.getResultCode().equals("0") && ("362".equals(WeiJiStuInfoActivity.schoolid) || "50".equals(WeiJiStuInfoActivity.schoolid)) && !TextUtils.isEmpty(ids)) {
                    requestSendSms(stuid, authData.getToken(), schoolid, ids, TeacherOnlyStuInfoActivity.onlycode, TeacherOnlyStuInfoActivity.classid, TeacherOnlyStuInfoActivity.stuName, content);
                }
                if (tiJiaoRongOrWeiModel.getResultCode().equals("0")) {
                    if (StringUtils.isBlank(picName)) {
                        showToast(tiJiaoRongOrWeiModel.getData());
                        getActivity().finish();
                    } else {
                        FileUtils.delFile(getActivity(), picName + ".JPEG");
                        showToast(tiJiaoRongOrWeiModel.getData());
                        getActivity().finish();
                    }
                } else {
                    hideProgress();
                    showToast("提交失败：" + tiJiaoRongOrWeiModel.getData());
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
                showToast("提交失败");
            }
        });
    }

    /**
     * 常规档案-提交荣誉档案
     */
    public void tijiaoRongYuWithCZDA(final String schoolid, final String token, final String stuid, final String honorType, final String fileKey, final String content, final String userId, final String phone, final String name, String score, String duty, String harpTime) {
        // For schools "50" and "228" the score must be a number above zero: "" or "0" is refused
        // and "2.5" passes. The request is not sent in that case.
        if (("50".equals(schoolid) || "228".equals(schoolid)) && (TextUtils.isEmpty(score) || Double.parseDouble(score) <= 0)) {
            showToast("请正确填写分数");
        } else {
            // Progress is shown only once the request is really being sent, and both callbacks
            // hide it.
            showProgress();
            RequestCenter.postHonorsCZDAStulist(schoolid, token, stuid, honorType, fileKey, content, userId, phone, name, score, duty, harpTime, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    final TiJiaoRongOrWeiModel tiJiaoRongOrWeiModel = (TiJiaoRongOrWeiModel) responseObj;
                    if (tiJiaoRongOrWeiModel.getResultCode().equals("0")) {
                        if (StringUtils.isBlank(picName)) {
                            showToast(tiJiaoRongOrWeiModel.getData());
                        } else {
                            FileUtils.delFile(getActivity(), picName + ".JPEG");
                            showToast(tiJiaoRongOrWeiModel.getData());
                        }
                    }
                    // The screen closes only on "0", the only code on which the picture file is
                    // deleted.
                    hideProgress();
                    if (tiJiaoRongOrWeiModel.getResultCode().equals("0")) {
                        getActivity().finish();
                    } else {
                        showToast("提交失败");
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    hideProgress();
                }
            });
        }
    }

    /**
     * 获取七牛云token
     */
    public void getTokenFromQiNiu() {
        RequestCenter.getTokenFromQiNiu(authData.getUserId(), authData.getToken(), key, "0", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetToken getToken = (GetToken) responseObj;
                if (getToken.getResultCode().equals("0")) {
                    String filePath = list.get(0);
                    // Passing null as the last argument uploads with the SDK's default options.
                    uploadManager.put(filePath, key, getToken.getData().getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String uploadedKey, ResponseInfo info, JSONObject response) {
                            // When the upload fails, no record is submitted and a failure message is shown.
                            if (info.isOK()) {
                                pathList.clear();
                                if (teacherWeiJiXuanXiang != null && teacherWeiJiXuanXiang.getData().size() > 0) {
                                    if (StringUtils.isNotBlank(sonList.get(son_position).trim())) {
                                        // Unlike the no-photo path in onClick, the dictionary
                                        // branch here also picks the regular-record call when the
                                        // index is "3".
                                        if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
                                            tijiaoRongYuWithCZDA(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", key, sonList.get(son_position).trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(),scoreEval,duty,hptime);
                                        } else {
                                            tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", key, sonList.get(son_position).trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0",scoreEval,duty,hptime);
                                        }
                                    } else {
                                        showToast("荣誉详情不可为空！");
                                        return;
                                    }
                                } else {
                                    if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
                                        tijiaoRongYuWithCZDA(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", key, rongyu_content_et.getText().toString().trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(),scoreEval,duty,hptime);
                                    } else {
                                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, "1", key, rongyu_content_et.getText().toString().trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0",scoreEval,duty,hptime);
                                    }
                                }
                            } else {
                                showToast("提交失败");
                            }
                        }

                    }, null);
                } else {
                    showToast("提交失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("提交失败");
            }
        });
    }

    /**
     * 调用相册照相机
     */
    public void choosePicture() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(1)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .compressGrade(3)
                .isCamera(true)
                .compress(true)
                .compressMode(2)
                .glideOverride(160, 160)
                .isGif(false)
                .openClickSound(true)
                .previewEggs(true)
                .forResult(188);
    }

    /**
     * 自定义时间选择
     */
    private void initCustomTimePicker() {
        // Calendar months start at 0, so the month argument 1 in both bounds is the second month
        // of the year; the upper bound is ten years after the current year.
        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(2020, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);
        //时间选择器
        pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调
                // The label and hptime are filled by the same format, so what is shown is what
                // gets submitted.
                hptime = getTime(date);
                time_tv.setText(getTime(date));
            }
        })
                .setTextColorCenter(Color.BLUE)
                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = v.findViewById(R.id.tv_finish);
                        ImageView ivCancel = v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // returnData fires onTimeSelect with the wheels' current value
                                // before the picker closes; the cancel icon only closes it and
                                // keeps the earlier hptime.
                                pvCustomTime.returnData();
                                pvCustomTime.dismiss();
                            }
                        });
                        ivCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTime.dismiss();
                            }
                        });
                    }
                })
                .setContentSize(18)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("年", "月", "日", "时", "分", "秒")
                .setLineSpacingMultiplier(1.6f)
                .setTextXOffset(0, 0, 0, 0, 0, 0)
                .isCenterLabel(false)
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * 格式化时间
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Builds a new formatter on each call, using the device's default locale and time zone;
        // for example, five past three in the afternoon comes out as "... 15:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }
}
