// Stand-in of the WeChat app on the host's phone (WeChat can't be had here). It is installed as com.tencent.mm with
// what the WeChat SDK's install check reads (WeChat's certificate, the open-SDK version it supports, its pay entry),
// takes the requests the app sends through the SDK (a log-in SendAuth, a PayReq) and answers the last one through the
// SDK's own message channel (MMessageActV2), so the app's WXEntryActivity / WXPayEntryActivity take it in through
// IWXAPI.handleIntent. A log-in is answered with the code the user gives or refused; a payment only cancelled or
// failed: nothing here pays. A mini program the SDK asks for through WeChat's content provider is printed: the
// stand-in has no mini programs to open.
package com.eldelia.jiaxiaohulian.host;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

final class WeChatStandIn {
    static final String PACKAGE = "com.tencent.mm";
    /** The extra of the SDK's messages naming the request or answer type (ConstantsAPI.COMMAND_*). */
    private static final String COMMAND_TYPE = "_wxapi_command_type";

    /** The request on WeChat's screen, not yet answered (null: WeChat is not in front), and the app that sent it. */
    private BaseReq request;
    private String asker;

    /** Installs WeChat on the phone, as the SDK's isWXAppInstalled and getWXAppSupportAPI look for it. */
    static void install() throws ReflectiveOperationException {
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        // the SDK holds WeChat's certificate to check the installed app against
        java.lang.reflect.Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        info.signatures = new Signature[]{new Signature((String) certificate.get(null))};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = PACKAGE;
        info.applicationInfo.metaData = new Bundle();
        info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", Build.SDK_INT);
        info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", PACKAGE + ".plugin.base.stub.WXPayEntryActivity");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(info);
        Robolectric.setupContentProvider(Provider.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** WeChat's content provider, which the SDK queries to open a mini program (WXLaunchMiniProgram.Req). */
    public static class Provider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // the SDK's arguments: the app's id, the mini program's user name, its path, its type, extData
            if ("/launchWXMiniprogram".equals(uri.getPath())) {
                System.out.println("== WeChat mini program " + args[1] + " path " + args[2] + " (type " + args[3] + ", for app " + args[0] + ")");
            }
            return null;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** WeChat's screen for a request the app sent; false when the intent is not for WeChat or asks nothing it answers. */
    boolean take(Intent intent) {
        if (intent.getComponent() == null || !PACKAGE.equals(intent.getComponent().getPackageName())) {
            return false;
        }
        Bundle extras = intent.getExtras();
        int type = extras.getInt(COMMAND_TYPE);
        if (type == ConstantsAPI.COMMAND_SENDAUTH) {
            request = new SendAuth.Req(extras);
        } else if (type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            request = new PayReq();
            request.fromBundle(extras);
        } else {
            System.out.println("(WeChat got request type " + type + " and was left)");
            return false;
        }
        asker = extras.getString(ConstantsAPI.APP_PACKAGE);
        System.out.println("(WeChat is in front: " + describe() + ")");
        return true;
    }

    boolean inFront() {
        return request != null;
    }

    String describe() {
        if (request instanceof SendAuth.Req) {
            SendAuth.Req auth = (SendAuth.Req) request;
            return "SendAuth scope=" + auth.scope + " state=" + auth.state + "; answer: wechat CODE | wechat refuse";
        }
        PayReq pay = (PayReq) request;
        return "PayReq partnerId=" + pay.partnerId + " prepayId=" + pay.prepayId + "; answer: wechat refuse | wechat fail";
    }

    /**
     * "wechat CODE|refuse|fail": the user's answer on WeChat's screen, sent back to the app that asked. A log-in:
     * CODE allows it, refuse denies it; a payment: refuse cancels it, fail is a failed payment.
     */
    void answer(String word) {
        if (request == null) {
            throw new IllegalStateException("WeChat has no request to answer");
        }
        BaseResp resp;
        String entry = null;
        if (request instanceof SendAuth.Req) {
            SendAuth.Resp auth = new SendAuth.Resp();
            auth.state = ((SendAuth.Req) request).state;
            if ("refuse".equals(word)) {
                auth.errCode = BaseResp.ErrCode.ERR_AUTH_DENIED;
            } else {
                auth.errCode = BaseResp.ErrCode.ERR_OK;
                auth.code = word;
            }
            resp = auth;
        } else {
            PayReq pay = (PayReq) request;
            if (!"refuse".equals(word) && !"fail".equals(word)) {
                throw new IllegalArgumentException("WeChat Pay answers refuse (cancelled) or fail");
            }
            PayResp paid = new PayResp();
            paid.errCode = "refuse".equals(word) ? BaseResp.ErrCode.ERR_USER_CANCEL : BaseResp.ErrCode.ERR_COMM;
            paid.prepayId = pay.prepayId;
            paid.extData = pay.extData;
            resp = paid;
            entry = pay.options != null && pay.options.callbackClassName != null ? pay.options.callbackClassName : asker + ".wxapi.WXPayEntryActivity";
        }
        resp.transaction = request.transaction;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = asker;
        args.targetClassName = entry;
        args.content = "weixin://sendresp?type=" + resp.getType();
        args.bundle = bundle;
        request = null;
        System.out.println("(WeChat answers: errCode " + resp.errCode + ")");
        // WeChat sends from its own package
        MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return PACKAGE;
            }
        }, args);
    }
}
