/*
 * Receives WeChat OpenSDK callbacks: onCreate and onNewIntent pass the incoming intent to
 * handleIntent, which calls onReq or onResp on this activity. onResp shows a toast and closes for
 * denied, cancelled or any other non-success code. On success it reads the response as an
 * authorization result and forwards its code to the login, teacher-profile or bind screen chosen
 * by the state string. When the state matches none of these, it saves the code in preferences
 * under "code".
 */
package com.eldelia.jiaxiaohulian.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.auth.BindActivity;
import com.eldelia.jiaxiaohulian.activity.auth.LoginActivity;
import com.eldelia.jiaxiaohulian.activity.myselfInfo.ui.TeacherSelf;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
	
	private IWXAPI api;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_result);
		
    	api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.handleIntent(getIntent(), this);
        
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so getIntent returns the latest one, then lets the SDK
		// dispatch this new callback on the reused activity.
		setIntent(intent);
        api.handleIntent(intent, this);
	}

	@Override
	public void onReq(BaseReq req) {
		Toast.makeText(this, req.toString(), Toast.LENGTH_LONG).show();
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			Toast.makeText(this, "授权已被拒绝", Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			Toast.makeText(this, "授权已被拒绝", Toast.LENGTH_LONG).show();
			finish();
			break;
		case BaseResp.ErrCode.ERR_OK:
			if(BaseResp.class.isInstance(WXLaunchMiniProgram.class)){
				finish();
			}else{
				try{
						// The cast throws for any response that is not a SendAuth.Resp; the empty
						// catch swallows that, and the finally block still closes the activity.
						if("login".equals(((SendAuth.Resp) resp).state)){
							Intent intent=new Intent(this,LoginActivity.class);
							intent.putExtra("code",((SendAuth.Resp) resp).code);
							startActivity(intent);
							finish();
						}else if("teacherself".equals(((SendAuth.Resp) resp).state)){
							Intent intent=new Intent(this, TeacherSelf.class);
							intent.putExtra("code",((SendAuth.Resp) resp).code);
							startActivity(intent);
							finish();
						}else if("Bind".equals(((SendAuth.Resp)resp).state)){
							Intent intent=new Intent(this, BindActivity.class);
							intent.putExtra("code",((SendAuth.Resp) resp).code);
							startActivity(intent);
							finish();
						}else {
							SharepreferenceUtils.saveString(this, "code", ((SendAuth.Resp) resp).code);
						}
				}catch (Exception e){
				}finally {
					finish();
				}
			}

			break;
			default:
				Toast.makeText(this, "发送返回", Toast.LENGTH_LONG).show();
				finish();
				break;
		}
	}
}
