/*
 * Registers the app with WeChat through the OpenSDK whenever this receiver gets a broadcast, using
 * the configured app id both to create the API object and to register.
 */
package com.eldelia.jiaxiaohulian.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		// 将该app注册到微信
		IWXAPI api = WXAPIFactory.createWXAPI(context,"YOUR_WECHAT_APP_ID",false);
		api.registerApp("YOUR_WECHAT_APP_ID");
	}
}
