package com.eldelia.jiaxiaohulian.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Opens WeChat mini programs through the WeChat SDK. Without WeChat installed it says so instead.
 */
public class MiniProgramHelper {
    private static final String WECHAT_APP_ID = "YOUR_WECHAT_APP_ID";
    /** The school's own mini program, where a school the server redirects now works. */
    private static final String SCHOOL_MINI_PROGRAM_ID = "YOUR_MINI_PROGRAM_ID_1";
    private static final MiniProgramHelper INSTANCE = new MiniProgramHelper();

    public static MiniProgramHelper getInstance() {
        return INSTANCE;
    }

    /** Opens the mini program with this original id at this page path. */
    public void toMiniProgram(Context context, String miniProgramId, String path) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, WECHAT_APP_ID, false);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(context, "请先安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = miniProgramId;
        req.path = path;
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        api.sendReq(req);
    }

    /**
     * Tells the user the school now works in the mini program and offers to open it, on the
     * teacher's or the parent's page. A cancelable dialog may be closed to stay in the app.
     */
    public void showMiniProgramDialog(final Activity activity, final boolean isTeacher, boolean cancelable) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("本校已迁移至微信小程序，请前往小程序使用")
                .setCancelable(cancelable)
                .setPositiveButton("前往小程序", (dialog, which) -> toMiniProgram(activity,
                        SCHOOL_MINI_PROGRAM_ID, isTeacher ? "pages/teacher/index" : "pages/index/index"));
        if (cancelable) {
            builder.setNegativeButton("取消", (dialog, which) -> dialog.dismiss());
        }
        builder.show();
    }
}
