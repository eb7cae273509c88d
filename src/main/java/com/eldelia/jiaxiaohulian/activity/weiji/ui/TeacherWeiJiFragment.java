/*
 * Lets a teacher file a record of submission type "2" for one student, with an optional photo.
 * initSetData reads the stored auth and school values and, unless the host activity's index is
 * "3", calls getList to fetch a two-level type list. That list fills the two spinners and the
 * score field. Submitting either posts at once or, when a saved picture file exists, first gets an
 * upload token, uploads the file to Qiniu under a random key and posts from the upload callback.
 * teacherWeiJiXuanXiang, sonList, father_position/son_position, picName, list, key and hptime are
 * shared by the UI callbacks and both submit paths.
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
import com.eldelia.jiaxiaohulian.activity.qingjiashenpi.utils.SoftHideKeyBoardUtil;
import com.eldelia.jiaxiaohulian.activity.weiji.model.TeacherWeiJiXuanXiang;
import com.eldelia.jiaxiaohulian.activity.weiji.model.TiJiaoRongOrWeiModel;
import com.eldelia.jiaxiaohulian.activity.weiji.teacherjilu.TeacherOnlyStuInfoActivity;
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
 * Acts as the click listener for the submit button, add-image icon, thumbnail, search icon, time
 * row, copy-teacher entry and popup buttons. It is also the long-click listener for the thumbnail,
 * so onClick dispatches by comparing the view against each field.
 */
public class TeacherWeiJiFragment extends TeacherDeYuBaseFragment implements View.OnClickListener, View.OnLongClickListener {

    private String schoolId;
    private String duty;
    private String scoreEval;
    private ImageView stuzhaopian_weiji_iv, add_weiji_iv;
    /**
     * Holds the picker time as "yyyy-MM-dd HH:mm". onClick empties it while the time label still
     * shows either placeholder text.
     */
    String hptime;
    private EditText weiji_content_et;
    private Button teacher_weiji_bt;
    /**
     * Compressed paths from the last picker result; cleared after a successful upload.
     */
    private List<String> pathList;
    /**
     * Storage key built in onClick only when a saved image exists; the same value is used for the
     * token request, the upload and the submit.
     */
    private String key;
    private String token;
    private AuthData authData;
    private EditText fenshu_rl_weiji_et;
    /**
     * Sent both when fetching the type list and with every submit.
     */
    private final String type = "2";
    /**
     * File name, without extension, of the first picked image; its saved copy is picName +
     * ".JPEG". It stays null until an image is picked.
     */
    private String picName;
    private final List<String> fatherList = new ArrayList<>();
    private final List<String> sonList = new ArrayList<>();
    private Spinner father_sp, son_sp;
    private ArrayAdapter<String> father_adapter, son_adapter;
    private UploadManager uploadManager;
    /**
     * Holds at most one path, the saved JPEG. It is the upload source in getTokenFromQiNiu and the
     * preview list for ImagePagerActivity.
     */
    List<String> list = new ArrayList<>();
    private Bitmap bm = null;
    private PopupWindow popupWindowDialog;
    private View popsearch;
    private TextView delete_tv;
    private TextView cancle_tv;
    /**
     * Index into teacherWeiJiXuanXiang.getData(), which has the same order as fatherList.
     */
    private int father_position = 0;
    /**
     * Index into sonList and into the current father's son types, which are filled in the same
     * order.
     */
    private int son_position = 0;
    /**
     * Null until getList succeeds; it stays null in index "3" mode, which is how onClick picks the
     * free-text path.
     */
    TeacherWeiJiXuanXiang teacherWeiJiXuanXiang;
    private ImageView search_iv;
    private TextView time_tv;
    private TimePickerView pvCustomTime;
    private RelativeLayout rl_time;
    private LinearLayout spiner_lin;
    private EditText etRemark;

    @Override
    public void initGetDataFromParent(Bundle arg) {

    }

    @Override
    public int initSetContentView() {
        return R.layout.teacher_weiji_frag;
    }

    @Override
    public void initRefreshWidget() {
    }

    @Override
    public void initBindWidget(Bundle fragmentArgs) {
        fenshu_rl_weiji_et = (EditText) rootView.findViewById(R.id.fenshu_rl_weiji_et);
        weiji_content_et = (EditText) rootView.findViewById(R.id.weiji_content_et);
        teacher_weiji_bt = (Button) rootView.findViewById(R.id.teacher_weiji_bt);
        add_weiji_iv = (ImageView) rootView.findViewById(R.id.add_weiji_iv);
        stuzhaopian_weiji_iv = (ImageView) rootView.findViewById(R.id.stuzhaopian_weiji_iv);
        father_sp = (Spinner) rootView.findViewById(R.id.father_sp);
        son_sp = (Spinner) rootView.findViewById(R.id.son_sp);
        spiner_lin = (LinearLayout) rootView.findViewById(R.id.spiner_lin);
        search_iv = (ImageView) rootView.findViewById(R.id.search_iv);
        rl_time = (RelativeLayout) rootView.findViewById(R.id.rl_time);
        time_tv = (TextView) rootView.findViewById(R.id.time_tv);
        etRemark = rootView.findViewById(R.id.et_weiji_remark);

        // tvAddCopy and fwlNames are not declared here, so they come from TeacherDeYuBaseFragment.
        tvAddCopy = rootView.findViewById(R.id.tv_weiji_copy);
        fwlNames = rootView.findViewById(R.id.flow_weiji_copy);
    }

    @Override
    public void initSetListener() {

        add_weiji_iv.setOnClickListener(this);
        teacher_weiji_bt.setOnClickListener(this);
        stuzhaopian_weiji_iv.setOnClickListener(this);
        stuzhaopian_weiji_iv.setOnLongClickListener(this);
        search_iv.setOnClickListener(this);
        rl_time.setOnClickListener(this);
        tvAddCopy.setOnClickListener(this);

        // sonList is the list backing son_adapter, so it is cleared and refilled in place and
        // notifyDataSetChanged redraws it without a new adapter.
        father_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                father_position = i;
                sonList.clear();

                // Needs teacherWeiJiXuanXiang to be loaded; index i matches because fatherList was
                // built from getData() in the same order.
                for (int m = 0; m < teacherWeiJiXuanXiang.getData().get(i).getSonType().size(); m++) {
                    sonList.add(teacherWeiJiXuanXiang.getData().get(i).getSonType().get(m).getSonType());
                }
                //指定学校自动填上分数，且不可修改
                if("50".equals(WeiJiStuInfoActivity.schoolid) || "228".equals(WeiJiStuInfoActivity.schoolid)){
                    // Uses the first son type's score, which matches son_position being reset to 0
                    // below. The field is disabled here and never re-enabled in this class.
                    fenshu_rl_weiji_et.setText(teacherWeiJiXuanXiang.getData().get(father_position).getSonType().get(0).getScoreEval());
                    fenshu_rl_weiji_et.setEnabled(false);
                }
                son_adapter.notifyDataSetChanged();
                son_position = 0;
                // Resetting to 0 keeps son_position valid for the new, possibly shorter, sonList.
                son_sp.setSelection(0);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        son_sp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                son_position = i;
                // Any score the teacher typed is replaced whenever a son type is selected.
                fenshu_rl_weiji_et.setText(teacherWeiJiXuanXiang.getData().get(father_position).getSonType().get(son_position).getScoreEval());
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


    }

    @Override
    public void initSetData() {
        // Uses the views bound in initBindWidget, so it must run after that method.
        authData = new SharepreferenceUtils(getActivity()).getAuthorization();
        schoolId = SharepreferenceUtils.getString(getActivity(), "schoolId", "");
        duty = SharepreferenceUtils.getString(getActivity(), "duty", "");
        token = authData.getToken();
        // Chunks are 512 * 1024 = 524288 bytes, and files over 1 MB use chunked upload. The
        // timeouts are 10 s to connect and 60 s for a response.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)
                .putThreshhold(1024 * 1024)
                .connectTimeout(10)
                .responseTimeout(60)
                .zone(Zone.zone1)
                .build();
        uploadManager = new UploadManager(config);
        initpopsearchview();
        initCustomTimePicker();
        // Both adapters wrap fatherList and sonList directly, so getList only needs to refill
        // those lists and notify.
        father_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, fatherList);
        father_sp.setAdapter(father_adapter);
        //设置下拉ui
        father_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        father_sp.setSelection(1, true);
        son_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, sonList);
        son_sp.setAdapter(son_adapter);
        //设置下拉ui
        son_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        son_sp.setSelection(1, true);
        // The cast requires the host to be TeacherOnlyStuInfoActivity. Index "3" keeps only the
        // free-text field and skips getList, so submits go to tijiaoRongYuWithCZDA.
        if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
            weiji_content_et.setVisibility(View.VISIBLE);
            spiner_lin.setVisibility(View.GONE);

        } else {
            // The copy-teacher entry is shown only for school ids 362, 50 and 413.
            tvAddCopy.setVisibility(("362".equals(WeiJiStuInfoActivity.schoolid) ||"50".equals(WeiJiStuInfoActivity.schoolid) || "413".equals(WeiJiStuInfoActivity.schoolid))? View.VISIBLE: View.GONE);
            getList();
        }

    }

    /**
     * Loads the type list. On result "0" with entries it shows the spinners, lists every father
     * type, lists the first father's son types and prefills that first son's score. Empty data or
     * a failed request falls back to the free-text field. A non-"0" result leaves both lists
     * cleared and the visibility unchanged.
     */
    private void getList() {
        RequestCenter.PCGetStuHonorsType(type, schoolId, token, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                teacherWeiJiXuanXiang = (TeacherWeiJiXuanXiang) responseObj;
                fatherList.clear();
                sonList.clear();
                if (teacherWeiJiXuanXiang.getResultCode().equals("0")) {
                    if (teacherWeiJiXuanXiang.getData().size() > 0) {
                        weiji_content_et.setVisibility(View.GONE);
                        spiner_lin.setVisibility(View.VISIBLE);
                        for (int i = 0; i < teacherWeiJiXuanXiang.getData().size(); i++) {
                            fatherList.add(teacherWeiJiXuanXiang.getData().get(i).getFatherType());
                        }
                        for (int j = 0; j < teacherWeiJiXuanXiang.getData().get(0).getSonType().size(); j++) {
                            sonList.add(teacherWeiJiXuanXiang.getData().get(0).getSonType().get(j).getSonType());
                        }
                        // Expects the first father type to have at least one son type.
                        fenshu_rl_weiji_et.setText(teacherWeiJiXuanXiang.getData().get(0).getSonType().get(0).getScoreEval());
                        father_adapter.notifyDataSetChanged();
                        son_adapter.notifyDataSetChanged();

                    } else {
                        spiner_lin.setVisibility(View.GONE);
                        weiji_content_et.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                spiner_lin.setVisibility(View.GONE);
                weiji_content_et.setVisibility(View.VISIBLE);
                showToast("违纪类型加载失败");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // This runs on every click, before the view is dispatched.
        if ("请选择".equals(time_tv.getText()) || "默认当前时间".equals(time_tv.getText())) {
            hptime = "";
        }
        if (v == teacher_weiji_bt) {
            // Free text is required only when there is no type list; in spinner mode the selected
            // son type is the content.
            if ((teacherWeiJiXuanXiang == null || teacherWeiJiXuanXiang.getData().size() <= 0)) {
                if (StringUtils.isBlank(weiji_content_et.getText().toString())) {
                    showToast("内容不可为空！");
                    return;
                }
            }
            // A blank score is sent as "0".
            if (StringUtils.isNotBlank(fenshu_rl_weiji_et.getText().toString().trim())) {
                scoreEval = fenshu_rl_weiji_et.getText().toString().trim();
            } else {
                scoreEval = "0";
            }

            // Whether an image exists is decided by the saved file on disk. When it exists, the
            // post happens later in the upload callback. In the key, the int is concatenated with
            // the date string and the second random int, not added to it. For example, 12345 +
            // date + 67 + ".jpeg" gives one string, which then has spaces and hyphens stripped and
            // "img/xkjy1/" put in front.
            if (FileUtils.isFileExist(getActivity(), picName + ".JPEG")) {
                Random random = new Random();
                key = "img/xkjy1/" + (random.nextInt(999999999) + DateUtil.getCurrentDatemiao() + random.nextInt(9999) + ".jpeg").trim().replace(" ", "").replace("-", "");
                getTokenFromQiNiu();
            } else {
                // Without an image, the key is "" and the two flags are "0".
                if (teacherWeiJiXuanXiang != null && teacherWeiJiXuanXiang.getData().size() > 0) {
                    if (StringUtils.isNotBlank(sonList.get(son_position).trim())) {
                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, type, "", sonList.get(son_position).trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0", scoreEval, duty, hptime);
                    } else {
                        showToast("违纪详情不可为空！");
                    }
                } else {
                    // Index "3" mode posts through a different request that has no remark or
                    // copy-teacher ids.
                    if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
                        tijiaoRongYuWithCZDA(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, type, "",
                                weiji_content_et.getText().toString().trim(), authData.getUserId(),
                                Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), scoreEval, duty, hptime);
                    } else {
                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, type, "", weiji_content_et.getText().toString().trim(), authData.getUserId(), Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0", scoreEval, duty, hptime);
                    }

                }
            }

        }

        if (v == add_weiji_iv) {
            choosePicture();
        }

        if (v == stuzhaopian_weiji_iv) {
            // Opens the preview at index 0 of list, the single saved file.
            ImagePagerActivity.ImageSize imageSize = new ImagePagerActivity.ImageSize(50, 50);
            ImagePagerActivity.startImagePagerActivity(getActivity(), list, 0, imageSize);
        }
        if (v == cancle_tv) {
            popupWindowDialog.dismiss();
        }
        // After the file is deleted, the next submit sees no file and skips the upload. list is
        // cleared so the preview shows nothing.
        if (v == delete_tv) {
            bm = null;
            FileUtils.delFile(getActivity(), picName + ".JPEG");
            list.clear();
            popupWindowDialog.dismiss();
            stuzhaopian_weiji_iv.setVisibility(View.GONE);
        }

        if (v == search_iv) {
            Intent it = new Intent(getActivity(), DeYuTypeSearchActivity.class);
            Bundle bundle = new Bundle();
            // The cast works because sonList is created as an ArrayList. The chosen text comes
            // back under request code 100.
            bundle.putStringArrayList("list", (ArrayList<String>) sonList);
            it.putExtras(bundle);
            startActivityForResult(it, 100);
        }
        if (v == rl_time) {
            // The keyboard is hidden first so it does not cover the picker.
            SoftHideKeyBoardUtil.hideSoftInputMethod(getActivity());
            pvCustomTime.show();
        }
        if(v == tvAddCopy){
            toSelectCopyTeachers();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 188) {
                // choosePicture enables compression, so getCompressPath is the path collected
                // here.
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                pathList = new ArrayList<>();
                for (LocalMedia localMedia : selectList) {
                    pathList.add(localMedia.getCompressPath());
                }
                if (pathList.size() > 0) {
                    // Proceeds only while the static flag BimpMinePicture.act_bool is set. It
                    // resets BimpMinePicture's static lists and deletes the FileUtils directory,
                    // so the previous saved image is gone before the new one is written.
                    if (BimpMinePicture.act_bool) {
                        BimpMinePicture.drr.clear();
                        BimpMinePicture.bmp.clear();
                        BimpMinePicture.max = 0;
                        list.clear();
                        FileUtils.deleteDir(getActivity());
                        BimpMinePicture.drr = pathList;
                        // Keeps the file name between the last "/" and the last "."; for example
                        // "/dcim/IMG_01.jpg" gives "IMG_01".
                        picName = BimpMinePicture.drr.get(0).substring(BimpMinePicture.drr.get(0).lastIndexOf("/") + 1,
                                BimpMinePicture.drr.get(0).lastIndexOf("."));
                        // revitionImageSize produces the bitmap that saveBitmap stores under
                        // picName. On IOException the error is only printed.
                        try {
                            bm = BimpMinePicture.revitionImageSize(BimpMinePicture.drr.get(0));
                            FileUtils.saveBitmap(getActivity(), bm, picName);
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // This path is what getTokenFromQiNiu uploads and what the preview shows.
                        list.add(FileUtils.getFileRoot(getActivity()) + "/formats/" + picName + ".JPEG");
                        // The thumbnail is shown only when a bitmap was produced.
                        if (bm != null) {
                            stuzhaopian_weiji_iv.setVisibility(View.VISIBLE);
                            stuzhaopian_weiji_iv.setImageBitmap(bm);
                        } else {
                            stuzhaopian_weiji_iv.setVisibility(View.GONE);
                        }
                    }
                }
            } else if (requestCode == 100) {
                Bundle b = data.getExtras(); //data为搜索页回传的Intent
                if (b != null) {
                    String str = b.getString("data");//str即为回传的值
                    if (StringUtils.isNotBlank(str)) {
                        // Matches the returned text against the current sonList, which mirrors
                        // father_position's son types, so the score lookup uses the same index. If
                        // several entries match, the last one wins.
                        for (int i = 0; i < sonList.size(); i++) {
                            if (sonList.get(i).equals(str)) {
                                son_position = i;
                                son_sp.setSelection(i);
                                String s = teacherWeiJiXuanXiang.getData().get(father_position).getSonType().get(son_position).getScoreEval();
                                fenshu_rl_weiji_et.setText(s);
                            }
                        }
                    }
                }
            }
            else if(requestCode == 1000){
                // Code 1000 carries the copy-teacher selection started from toSelectCopyTeachers.
                showSelectedCopyTeachers(data);
            }
        }
    }

    @Override
    public boolean onLongClick(View v) {
        if (v == stuzhaopian_weiji_iv) {
            // The popup is anchored at the bottom of the host activity's rl_title view.
            popupWindowDialog.showAtLocation((View) getActivity().findViewById(R.id.rl_title), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }

        // Returning true consumes the long press, so the thumbnail's click preview does not also
        // open.
        return true;
    }

    private void initpopsearchview() {
        popsearch = getActivity().getLayoutInflater().inflate(R.layout.rongyu_addpop, null);
        // Focusable plus outside-touchable lets a tap outside close the popup. A background
        // drawable is set because older platform versions need one for that dismissal.
        popupWindowDialog = new PopupWindow(popsearch, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowDialog.setOutsideTouchable(true);
        popupWindowDialog.setFocusable(true);
        popupWindowDialog.setBackgroundDrawable(new ColorDrawable(0));
        delete_tv = (TextView) popsearch.findViewById(R.id.delete_tv);
        cancle_tv = (TextView) popsearch.findViewById(R.id.cancle_tv);
        delete_tv.setOnClickListener(this);
        cancle_tv.setOnClickListener(this);
    }

    /**
     * Posts the record together with the remark text and the copy-teacher ids. On result "0" it
     * deletes the saved image if there is one, shows the server's data text and finishes the
     * activity. Any other result only hides the progress, with no message.
     */
    public void tijiaorongyu(String schoolid, String token, String stuid, String type, String key, String content, String userId, String phone, String name, String flagA, String flagB, String scoreEval, String duty, String hptime) {
        showProgress();
        String hpRemark = etRemark.getText().toString();
        String ids = getCopyTeacherIds();
        RequestCenter.PostHonorsStulist(schoolid, token, stuid, type, key, content, userId, phone, name, flagA, flagB, scoreEval, duty, hptime, hpRemark,ids, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                // The SMS goes out for the listed schools whenever copy teachers were chosen and
                // the submit returns result code "0".
                if (("362".equals(WeiJiStuInfoActivity.schoolid) ||"50".equals(WeiJiStuInfoActivity.schoolid)) && !TextUtils.isEmpty(ids) && "0".equals(((TiJiaoRongOrWeiModel) responseObj).getResultCode())){
                    requestSendSms(stuid, authData.getToken(), schoolid,
                            ids, TeacherOnlyStuInfoActivity.onlycode, TeacherOnlyStuInfoActivity.classid, TeacherOnlyStuInfoActivity.stuName,content);
                }
                TiJiaoRongOrWeiModel tiJiaoRongOrWeiModel = (TiJiaoRongOrWeiModel) responseObj;
                if (tiJiaoRongOrWeiModel.getResultCode().equals("0")) {
                    if (StringUtils.isBlank(picName)) {
                        showToast(tiJiaoRongOrWeiModel.getData());
                        getActivity().finish();
                    } else {
                        FileUtils.delFile(getActivity(), picName + ".JPEG");
                        showToast(tiJiaoRongOrWeiModel.getData());
                        getActivity().finish();

                    }
                }
                hideProgress();
            }

            @Override
            public void onFailure(Object reasonObj) {
                hideProgress();
            }
        });
    }

    /**
     * For school ids 50 and 228 the score must be non-empty and above 0; other schools skip the
     * check. For example, "0" parses to 0 and is rejected with a toast, while "3" passes. A
     * non-numeric score makes parseDouble throw NumberFormatException.
     */
    public void tijiaoRongYuWithCZDA(String schoolid, String token, String stuid, String type, String key, String content, String userId, String phone, String name, String scoreEval, String duty, String hptime) {
        // 指定学校的分数必须大于0
        if(!("50".equals(schoolid) || "228".equals(schoolid)) || (!TextUtils.isEmpty(scoreEval) && !(Double.parseDouble(scoreEval) <= 0))){
            showProgress();
            RequestCenter.postHonorsCZDAStulist(schoolid, token, stuid, type, key, content, userId, phone, name, scoreEval, duty, hptime, new DisposeDataListener() {
                @Override
                public void onSuccess(Object responseObj) {
                    TiJiaoRongOrWeiModel tiJiaoRongOrWeiModel = (TiJiaoRongOrWeiModel) responseObj;
                    if (tiJiaoRongOrWeiModel.getResultCode().equals("0")) {
                        if (StringUtils.isBlank(picName)) {
                            showToast(tiJiaoRongOrWeiModel.getData());
                        } else {
                            FileUtils.delFile(getActivity(), picName + ".JPEG");
                            showToast(tiJiaoRongOrWeiModel.getData());
                        }
                    }
                    // Progress is hidden before the result is handled, so it closes on every
                    // response.
                    hideProgress();
                    // Like the other submit path, this path finishes the activity only on "0".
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
        }else {
            showToast("请正确填写分数");
        }


    }

    /**
     * Asks the server for an upload token for key. On result "0" it uploads list.get(0) and, once
     * the upload succeeds, submits with the same branch choice as onClick. A token error, a
     * request failure or an upload failure each show the same toast and post nothing.
     */
    public void getTokenFromQiNiu() {
        RequestCenter.getTokenFromQiNiu(authData.getUserId(), authData.getToken(), key, "0", new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetToken tokenResult = (GetToken) responseObj;
                if (tokenResult.getResultCode().equals("0")) {
                    String localFile = list.get(0);
                    uploadManager.put(localFile, key, tokenResult.getData().getToken(), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            if (info.isOK()) {
                                // Once the upload succeeds the picked paths are no longer needed.
                                pathList.clear();
                                if (teacherWeiJiXuanXiang != null && teacherWeiJiXuanXiang.getData().size() > 0) {
                                    if (StringUtils.isNotBlank(sonList.get(son_position).trim())) {
                                        // Inside complete(), the parameter key shadows the field,
                                        // so TeacherWeiJiFragment.this.key is used to send the key
                                        // the token was issued for.
                                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, type, TeacherWeiJiFragment.this.key, sonList.get(son_position).trim(), authData.getUserId(),
                                                Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0", scoreEval, duty, hptime);
                                    } else {
                                        showToast("违纪详情不可为空！");
                                        return;
                                    }
                                } else {
                                    if ("3".equals(((TeacherOnlyStuInfoActivity) getActivity()).getIndex())) {
                                        tijiaoRongYuWithCZDA(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, type, TeacherWeiJiFragment.this.key,
                                                weiji_content_et.getText().toString().trim(), authData.getUserId(),
                                                Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), scoreEval, duty, hptime);

                                    } else {
                                        tijiaorongyu(WeiJiStuInfoActivity.schoolid, authData.getToken(), WeiJiStuInfoActivity.stuId, type, TeacherWeiJiFragment.this.key, weiji_content_et.getText().toString().trim(), authData.getUserId(),
                                                Base64Utils.decodeToString(SharepreferenceUtils.getString(getActivity(), "phone", "")), authData.getName(), "0", "0", scoreEval, duty, hptime);
                                    }
                                }

                            } else {
                                showToast("图片上传失败");
                            }
                        }
                    }, null);
                } else {
                    showToast("图片上传失败");
                }
            }

            @Override
            public void onFailure(Object reasonObj) {
                showToast("图片上传失败");
            }
        });
    }

    /**
     * 开启图片选择
     */
    public void choosePicture() {
        // Selects exactly one image, with the camera allowed and compression on. The result comes
        // back in onActivityResult under code 188.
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

    private void initCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        Calendar startDate = Calendar.getInstance();
        // Calendar months start at 0, so month 1 is the second month. The range runs from that day
        // in 2020 to the same day ten years after the current year.
        startDate.set(2020, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(selectedDate.get(Calendar.YEAR) + 10, 1, 1);

        pvCustomTime = new TimePickerView.Builder(getActivity(), new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) throws ParseException {//选中事件回调
                // Setting the label to a real time also stops onClick from clearing hptime.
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
                        final TextView tvFinish = (TextView) v.findViewById(R.id.tv_finish);
                        final ImageView ivCancel = (ImageView) v.findViewById(R.id.iv_cancel);
                        tvFinish.setOnClickListener(v1 -> {
                            // returnData triggers onTimeSelect with the wheel's current value; the
                            // picker is dismissed after that.
                            pvCustomTime.returnData();
                            pvCustomTime.dismiss();
                        });
                        ivCancel.setOnClickListener(v12 -> pvCustomTime.dismiss());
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
     * Formats with the default locale into a new SimpleDateFormat on each call. A time of 14:05
     * ends in "14:05", and seconds are dropped.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return format.format(date);
    }


}
