/*
 * Base activity that shows a loading overlay on the content frame, routes handler messages to
 * callbacks and wraps runtime permission checks. showProgress, hideProgress and isProgressing all
 * find the overlay by the id fl_loading inside android.R.id.content, so at most one overlay is
 * added through them. mUIHandler holds the activity weakly and sends ACTION messages to
 * onUiThreadReceive with arg1 and obj, and all other messages to handleMessage. A permission
 * result with request code 1 calls the empty hooks checkV or loginOut.
 */
package com.zenvitia.base.activity;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.zenvitia.base.R;
import com.zenvitia.base.contract.ActionProcessor;
import com.zenvitia.base.contract.HandlerProcessor;

import java.lang.ref.WeakReference;

public class BaseActivity extends AppCompatActivity implements ActionProcessor,
		HandlerProcessor {
	/**
	 * The msg.what value that UIHandler sends to onUiThreadReceive.
	 */
	protected static final int ACTION = 1000;
	protected UIHandler mUIHandler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Null until onCreate runs, so posting to it earlier throws NullPointerException.
		mUIHandler = new UIHandler(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	public void showProgress() {
		FrameLayout fl = (FrameLayout) findViewById(android.R.id.content);
		View child = fl.findViewById(R.id.fl_loading);
		// The id lookup keeps repeated calls from stacking overlays; two calls add one view.
		if (child == null) {
			View view = LayoutInflater.from(BaseActivity.this).inflate(
					R.layout.view_loading, fl, false);
			// Setting the id after inflating is what lets hideProgress and isProgressing find this
			// view.
			view.setId(R.id.fl_loading);
			fl.addView(view);
		}
	}

	public void hideProgress() {
		FrameLayout fl = (FrameLayout) findViewById(android.R.id.content);
		View child = fl.findViewById(R.id.fl_loading);
		if (child != null) {
			fl.removeView(child);
		}
	}

	public boolean isProgressing() {
		FrameLayout fl = (FrameLayout) findViewById(android.R.id.content);
		View child = fl.findViewById(R.id.fl_loading);
		return child != null;
	}

	@Override
	public void onBackPressed() {
		// Back first removes the overlay, and only a second press does the normal back action.
		if (isProgressing()) {
			hideProgress();
		} else {
			super.onBackPressed();
		}
	}

	protected void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Static with a weak reference, so pending messages do not keep the activity alive; once it is
	 * collected, messages are dropped.
	 */
	protected static class UIHandler extends Handler {
		private final WeakReference<ActionProcessor> processor;

		public UIHandler(ActionProcessor processor) {
			this.processor = new WeakReference<>(processor);
		}

		@Override
		public void handleMessage(Message msg) {
			ActionProcessor p = processor.get();
			if (p != null) {
				if (msg.what == ACTION) {
					p.onUiThreadReceive(msg.arg1, msg.obj);
				} else {
					// Every BaseActivity is a HandlerProcessor, so non-ACTION messages reach the
					// activity's own handleMessage hook.
					if (p instanceof HandlerProcessor) {
						((HandlerProcessor) p).handleMessage(msg);
					}
				}
			}
		}
	}

	@Override
	public Object onWorkThreadReceive(int which, String result) {
		// By default the input string is returned unchanged.
		return result;
	}

	@Override
	public void onUiThreadReceive(int which, Object result) {
	}

	@Override
	public void handleMessage(Message msg) {
	}

	/**
	 * 请求权限
	 * @param permissions 权限
	 */
	public void requestPermission(int REQUEST_CODE,String... permissions) {
		// The outcome arrives in onRequestPermissionsResult under the same code.
		ActivityCompat.requestPermissions(this,
				permissions, REQUEST_CODE);
	}

	/**
	 * 是否授权
	 * @param permissions 权限
	 * @return 判断
	 */
	public boolean hasPermission(String... permissions){
		// Returns false at the first permission not granted; with no arguments it returns true.
		for (String permission : permissions){
			if(ContextCompat.checkSelfPermission(this,permission)!= PackageManager.PERMISSION_GRANTED){
				return false;
			}
		}
		return true;
	}

	/**
	 * 授权回调
	 * @param requestCode 回调码
	 * @param permissions  权限
	 * @param grantResults 授权结果
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode){
			case 1:
				// Code 1 equals Constant.WRITE_READ_EXTERNAL_CODE. Only grantResults[0] decides,
				// and an empty array counts as denial and calls loginOut. Other codes do nothing.
				if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED)
					checkV();
				else{
					loginOut();
				}
				break;

		}
	}

	/**
	 * 授权成功回调
	 */
	public void checkV(){}

	/**
	 * 授权失败回调
	 */
	public void loginOut(){}

}
