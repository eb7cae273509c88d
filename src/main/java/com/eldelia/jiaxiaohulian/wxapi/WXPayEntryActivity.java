/*
 * Shows the outcome of a WeChat Pay request and relays it to the rest of the app. The SDK delivers
 * the response to onResp through handleIntent, called from onCreate or, when the activity is
 * reused, from onNewIntent. Only pay responses are handled: their result text is shown, a
 * broadcast carries the raw errCode, and the activity closes.
 */
package com.eldelia.jiaxiaohulian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.jiaxiaohulian.R;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	private final String mPageName = "微信支付回调";
	
	private static final String TAG = "WXPayEntryActivity";
	
    private IWXAPI api;
    private TextView tvResult;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
		tvResult = (TextView) findViewById(R.id.tv_result);
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        api.handleIntent(getIntent(), this);
        
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

    //请求回调
	@Override
	public void onReq(BaseReq req) {
	}
	
	//回调
	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
			// Any errCode other than 0 or -2 keeps this error text.
			String result = "支付出错";
			switch (resp.errCode) {
			case 0:
				result = "支付成功";
				break;
			case -2:
				result = "支付取消";
				break;
			}
			tvResult.setText(result);
			Intent broadcastIntent = new Intent("com.zenvitia.jiaxiaohulian.WEIXIN");
			// setPackage limits delivery to receivers inside this app, which read the result from
			// the "code" int extra.
			broadcastIntent.setPackage(getPackageName());
			broadcastIntent.putExtra("code",resp.errCode);
			sendBroadcast(broadcastIntent);
			finish();
		}
	}
}
