/*
 * Fragment for the share page with four entries: scan, the xiaoyouquan circle, my QR code and
 * fulishe. BaseFragment's init hooks bind the views from fragmentshare, wire one click listener
 * and start an automatic refresh. onResume installs the refresh listener, which runs
 * checkXiaoYouQuan to ask the server whether the xiaoyouquan entry should be shown. The scan and
 * xiaoyouquan taps first show a permission notice until the user picks 不再提醒, which is stored in
 * SharedPreferences. Scanning needs the camera permission, and a refusal sends the user to this
 * app's system settings page.
 */
package com.eldelia.jiaxiaohulian.fragment.main;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.luck.picture.lib.permissions.RxPermissions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.eldelia.basemodellibrary.fragment.BaseFragment;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.MyErWeiMaActivity;
import com.eldelia.jiaxiaohulian.activity.share.ui.FuLiSheActivity;
import com.eldelia.jiaxiaohulian.change.circledemo.activity.CircleActivity;
import com.eldelia.jiaxiaohulian.fragment.Model.CheckXiaoYouQuanModel;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;
import com.eldelia.jiaxiaohulian.zxing.ui.ScanActivity;

import io.reactivex.functions.Consumer;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;

public class ShareFragment extends BaseFragment implements View.OnClickListener {


    //二维码
    private LinearLayout saoyisao_lv;
    /**
     * Its visibility is decided by checkXiaoYouQuan after each refresh.
     */
    private LinearLayout xiaoyouquan;
    /**
     * Filled from SharedPreferences in initSetData.
     */
    private String userId;
    private LinearLayout myErWeiMa_lv, fulishe_lv;
    private final String mPageName = "分享界面";
    /**
     * Its refresh drives checkXiaoYouQuan, and both server callbacks call finishRefresh so the
     * indicator stops.
     */
    private SmartRefreshLayout refreshLayout;


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void initBindWidget(Bundle savedInstanceState) {
        // rootView comes from BaseFragment; the four entry ids must exist in fragmentshare,
        // because initSetListener calls setOnClickListener on each of these fields.
        xiaoyouquan = rootView.findViewById(R.id.xiaoyouquan);
        saoyisao_lv = rootView.findViewById(R.id.saoyisao_lv);
        myErWeiMa_lv=rootView.findViewById(R.id.myErWeiMa_lv);
        fulishe_lv =rootView.findViewById(R.id.fulishe_lv);
        refreshLayout = rootView.findViewById(R.id.refreshLayout);

    }

    @Override
    public void initRefreshWidget() {

    }


    @Override
    public void initSetListener() {
        // One listener serves all four entries; onClick tells them apart by comparing the view
        // reference with these fields.
        saoyisao_lv.setOnClickListener(this);
        xiaoyouquan.setOnClickListener(this);
        myErWeiMa_lv.setOnClickListener(this);
        fulishe_lv.setOnClickListener(this);
    }

    @Override
    public void initGetDataFromParent(Bundle arguments) {


    }

    @Override
    public void initSetData() {
        userId = SharepreferenceUtils.getString(getActivity(), "userId", "");
        // autoRefresh reaches checkXiaoYouQuan only through the listener that initDate sets in
        // onResume.
        refreshLayout.autoRefresh();
    }

    @Override
    public int initSetContentView() {
        return R.layout.fragmentshare;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, each time replacing the refresh listener with an equivalent one.
        initDate();
    }

    @Override
    public void onClick(View v) {

        if (v == saoyisao_lv) {
            // The flag defaults to true; once 不再提醒 stores false, this tap skips the dialog and
            // goes straight to the permission request.
            boolean isSaoHuiFirs = SharepreferenceUtils.getBoolean(getActivity(), "SP_XIAOYOU_SAO",true);
            if (isSaoHuiFirs){
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("扫一扫功能需要用到以下权限：" +
                                "\n\n1.相机：用于调用手机相机扫码。"+
                                "\n请授予以上权限，否则将影响功能正常使用。")
                        .setPositiveButton("知道了", (dialog, which) -> checkSaoPermissions())
                        .setNeutralButton("不再提醒", (dialog, which) -> SharepreferenceUtils.saveBoolean(getActivity(),"SP_XIAOYOU_SAO",false))
                        .setNegativeButton("取消",null)
                        .show();
            } else {
                checkSaoPermissions();
            }
        }

        if (v == xiaoyouquan) {
            // Same flag rule as the scan entry (once off, the tap opens CircleActivity); 知道了 opens
            // CircleActivity without requesting any permission here.
            boolean isXiaoYouFirs = SharepreferenceUtils.getBoolean(getActivity(), "SP_XIAOYOU_XIAO",true);
            if (isXiaoYouFirs){
                new AlertDialog.Builder(getActivity())
                        .setTitle("提示")
                        .setMessage("校友圈功能需要用到以下权限："+
                        "\n\n1.读写媒体文件：用于选择手机中的图片、音视频发表校友圈和保存校友圈文件到手机。" +
                                "\n2.相机：用于手机拍照或录像发表校友圈。"+
                                "\n请授予以上权限，否则将影响功能正常使用。")
                        .setPositiveButton("知道了", (dialog, which) ->  startActivity(new Intent(getActivity(), CircleActivity.class)))
                        .setNeutralButton("不再提醒", (dialog, which) -> SharepreferenceUtils.saveBoolean(getActivity(),"SP_XIAOYOU_XIAO",false))
                        .setNegativeButton("取消",null)
                        .show();
            } else {
                startActivity(new Intent(getActivity(), CircleActivity.class));
            }

        }
        // The QR code and fulishe entries open their screens directly, with no notice or
        // permission step.
        if (v == myErWeiMa_lv) {
            startActivity(new Intent(getActivity(), MyErWeiMaActivity.class));
        }
        if (v == fulishe_lv){

            startActivity(new Intent(getActivity(), FuLiSheActivity.class));
        }
    }

    /**
     * Requests the camera permission through RxPermissions; a granted result opens ScanActivity,
     * and a refusal opens the app's settings page so the user can grant it there.
     */
    private void checkSaoPermissions() {
        RxPermissions rxPermissions = new RxPermissions(getActivity());
        rxPermissions.request(Manifest.permission.CAMERA)
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        if (aBoolean) {
                            Intent intent = new Intent(getActivity(), ScanActivity.class);
                            startActivity(intent);
                        } else {
                              toSelfSetting();
                        }
                    }
                });
    }

    /**
     * Opens the system app-details settings screen for this package, with FLAG_ACTIVITY_NEW_TASK
     * added to the intent.
     */
    public void toSelfSetting( )
    {
        Intent intent = new Intent( );
        intent.addFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
        intent.setAction( Settings.ACTION_APPLICATION_DETAILS_SETTINGS );
        // Uri.fromParts with the package scheme yields package:<this app's package name>, the data
        // form ACTION_APPLICATION_DETAILS_SETTINGS reads to pick the app.
        Uri uri = Uri.fromParts( "package",getActivity().getPackageName( ), null );
        intent.setData( uri );
        startActivity( intent );
    }

    private void initDate() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Posting to the layout's message queue runs the network check after the current
                // refresh callback returns rather than inside it.
                refreshLayout.getLayout().post(new Runnable() {
                    @Override
                    public void run() {
                        checkXiaoYouQuan();
                    }
                });

            }
        });
    }

    /**
     * 检测是否有我的校友圈
     */
    public  void checkXiaoYouQuan() {
        // Only a data value of "0" hides the entry; "1" or null (since "0".equals(null) is false)
        // makes it visible.
        RequestCenter.CheckXyqState(new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                // finishRefresh runs here and in onFailure, so the refresh indicator stops
                // whichever callback fires.
                refreshLayout.finishRefresh();
                CheckXiaoYouQuanModel xyModel = (CheckXiaoYouQuanModel) responseObj;
                String state = xyModel.getData();
                if ("0".equals(state)){
                    xiaoyouquan.setVisibility(View.GONE);
                }else {
                    xiaoyouquan.setVisibility(View.VISIBLE);
                }

            }
            @Override
            public void onFailure(Object reasonObj) {
                refreshLayout.finishRefresh();
            }
        });
    }




}
