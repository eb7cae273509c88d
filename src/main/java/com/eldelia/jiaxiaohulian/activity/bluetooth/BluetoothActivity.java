/*
 * Runs a patrol check-in screen. It scans for Bluetooth LE devices, reports each device whose name
 * contains "JWM" to the server for the campus saved under "xgxiaoqu", and shows that campus's
 * device list in a grid. A successful report plays one of five random sounds and reloads the list,
 * while a failed request is stored in the local database instead. initSetData must load authData
 * before any request is sent, because both addblue and getdata read it. Scanning is cancelled when
 * the user leaves by back, the back icon or the switch-campus button.
 */
package com.eldelia.jiaxiaohulian.activity.bluetooth;

import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.clj.fastble.BleManager;
import com.clj.fastble.callback.BleScanCallback;
import com.clj.fastble.data.BleDevice;
import com.clj.fastble.scan.BleScanRuleConfig;
import com.gyf.immersionbar.ImmersionBar;
import com.lidroid.xutils.exception.DbException;
import com.eldelia.basemodellibrary.Activity.BaseActivity;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.bluetooth.adapter.ProvinceAdapter;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.DBHelper;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.SheBei;
import com.eldelia.jiaxiaohulian.activity.bluetooth.model.Xun;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class BluetoothActivity extends BaseActivity {

    /**
     * Filled in initSetData; holds the user id and token sent with every request.
     */
    private AuthData authData;
    private ImageView ig;
    private TextView tv, tv_empty,qiehuan;
    private TextView xqu;
    private GridView mGridView;
    private ProvinceAdapter adapter;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place so the adapter
     * keeps the same reference.
     */
    private final List<SheBei.DataBean> list = new ArrayList<>();
    private SoundPool soundPool;
    /**
     * Sample ids returned by SoundPool.load, one per sound resource, chosen from by playSound.
     */
    private int soundID1, soundID2, soundID3, soundID4, soundID5;

    @Override
    public void initSetContentView() {
        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bluetooth);
        ImmersionBar.with(this).statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();

        // BleManager must be initialised before initSetListener sets the scan rule and starts
        // scanning.
        BleManager.getInstance().init(getApplication());
    }

    @Override
    public void initBindWidget() {
        mGridView = (GridView) findViewById(R.id.grid_view);
        ig = (ImageView) findViewById(R.id.iv_back_xungeng);
        tv = (TextView) findViewById(R.id.title_xungengjilu);
        tv_empty = (TextView) findViewById(R.id.tv_empty);
        xqu = (TextView) findViewById(R.id.dangqianxiaoqu);
        // An empty saved campus still shows the label, with nothing after it.
        String xgxiaoqu = SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu", "");
        xqu.setText("当前校区： " + xgxiaoqu);
        qiehuan = (TextView) findViewById(R.id.qiehuan);

        adapter = new ProvinceAdapter(BluetoothActivity.this, list);
        mGridView.setAdapter(adapter);

    }

    @Override
    public void initSetListener() {
        initSound();
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the saved campus before opening XiaoQuActivity means the next scan
                // screen uses the campus chosen there; the scan is cancelled because this screen
                // finishes.
                SharepreferenceUtils.saveString(BluetoothActivity.this,"xgxiaoqu","");
               Intent intent = new Intent(BluetoothActivity.this,XiaoQuActivity.class);
                startActivity(intent);
                BleManager.getInstance().cancelScan();
                finish();
            }
        });

        ig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BleManager.getInstance().cancelScan();
                finish();
            }
        });
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(BluetoothActivity.this, JuLuActivity.class);
                startActivity(intent);
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The detail screen shows "didian" as its heading and uses "hao" to request that
                // device's records.
                Intent intent = new Intent(BluetoothActivity.this, OneJiLuActivity.class);
                //楼号+位置
                String didian = list.get(position).getLouhao() + list.get(position).getWeizhi();
                intent.putExtra("didian", didian);
                //设备id
                intent.putExtra("hao", String.valueOf(list.get(position).getDbid()));
                startActivity(intent);
            }
        });
        String xgxiaoqu = SharepreferenceUtils.getString(BluetoothActivity.this,"xgxiaoqu","");
        String schoolId = SharepreferenceUtils.getString(BluetoothActivity.this,"schoolId","");
        // 7,200,000 ms is two hours, so the scan keeps running through a patrol unless it is
        // cancelled; the stored campus and school id are passed into the rule.
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(xgxiaoqu)
                .setSchoolId(schoolId)
                .setScanTimeOut(7200000)              // 扫描超时时间
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);

        // Scanning starts right after the rule is set so that the rule applies to this scan.
        startScan();

    }

    //蓝牙
    private void startScan() {

        //开始扫描
        BleManager.getInstance().scan(new BleScanCallback() {
            @Override
            public void onScanStarted(boolean success) {
            }

            @Override
            public void onLeScan(BleDevice bleDevice) {
                super.onLeScan(bleDevice);

            }

            @Override
            public void onScanning(BleDevice bleDevice) {
                //扫描到了设备
                if (bleDevice.getName() != null) {
                    // Unnamed devices are skipped before the name check, and only names containing
                    // "JWM" are reported, by MAC.
                    if (bleDevice.getName().indexOf("JWM") != -1) {
                        addblue(bleDevice.getMac());
                    }
                }

            }
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
            }
        });
    }

    /**
     * Reports one scanned MAC to the server for the current campus. The reply decides the
     * feedback, and a failed request is saved locally with a timestamp.
     */
    private void addblue(String DeviceMac) {
        String xgxiaoqu = SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu", "");
        //上报设备mac地址
        RequestCenter.AddPatrollog(authData.getUserId(), DeviceMac, "", xgxiaoqu, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                // The device list is reloaded on every server reply, whatever its result code.
                getdata();
                BindPhoneModel getphonecode = (BindPhoneModel) responseObj;
                String resultCode = getphonecode.getResultCode();
                // Code "0" plays a sound, and "-1", "-3" and "-4" show the server's message from
                // getData; "-2" and any other code give no feedback.
                if ("0".equals(resultCode)) {
                    //播放音乐
                    playSound();
                } else if ("-1".equals(resultCode)) {
                    showToast(getphonecode.getData());
                } else if ("-2".equals(resultCode)) {
                    //不提示
                } else if ("-3".equals(resultCode)) {
                    showToast(getphonecode.getData());
                } else if ("-4".equals(resultCode)) {
                    showToast(getphonecode.getData());
                }

            }

            @Override
            public void onFailure(Object responseObj) {
                //失败之后再本地数据库中插入一条数据
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String formatDate = format.format(new Date(System.currentTimeMillis()));
                // The saved record keeps the MAC, the local time in yyyy-MM-dd HH:mm:ss form, and
                // the campus read again from preferences.
                Xun patrolRecord = new Xun();
                patrolRecord.setMac(DeviceMac);
                patrolRecord.setTime(formatDate);
                patrolRecord.setXiaoqu(SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu", ""));
                try {
                    // A database error is printed and otherwise ignored.
                    DBHelper.getInstance(BluetoothActivity.this).save(patrolRecord);
                } catch (DbException e) {
                    e.printStackTrace();
                }

            }

        });

    }

    /**
     * Loads the five sounds once when the listeners are set up. SoundPool.load is asynchronous, so
     * a sound played before its load completes may not be heard.
     */
    private void initSound() {
        soundPool = new SoundPool.Builder().build();
        // 第一个参数：Context
        // 第二个参数：资源Id
        // 第三个参数：优先级
        soundID1 = soundPool.load(this, R.raw.anquan, 1);
        soundID2 = soundPool.load(this, R.raw.haoxinqing, 1);
        soundID3 = soundPool.load(this, R.raw.pinganxingfu, 1);
        soundID4 = soundPool.load(this, R.raw.xikufuchu, 1);
        soundID5 = soundPool.load(this, R.raw.xinxiangshicheng, 1);

    }

    private void playSound() {
        Random ran = new Random();
        // nextInt(5) returns 0 to 4, so num is 1 to 5 and each sound is equally likely; for
        // example, 0 gives 1 and plays soundID1.
        int num = ran.nextInt(5) + 1;
        switch (num) {
            case 1:
                // The arguments are left volume 0.1, right volume 0.5, priority 0, no loop and
                // normal rate 1.
                soundPool.play(soundID1, 0.1f, 0.5f, 0, 0, 1);
                break;
            case 2:
                soundPool.play(soundID2, 0.1f, 0.5f, 0, 0, 1);
                break;
            case 3:
                soundPool.play(soundID3, 0.1f, 0.5f, 0, 0, 1);
                break;
            case 4:
                soundPool.play(soundID4, 0.1f, 0.5f, 0, 0, 1);
                break;
            case 5:
                soundPool.play(soundID5, 0.1f, 0.5f, 0, 0, 1);
                break;
        }
    }

    @Override
    public void initSetData() {
        // authData is read here, before the first list request, which needs its user id and token.
        SharepreferenceUtils helper = new SharepreferenceUtils(BluetoothActivity.this);
        authData = helper.getAuthorization();
        getdata();

    }

    /**
     * Requests the device list for the saved school and campus, and replaces the grid's contents
     * when the result code is "0".
     */
    private void getdata() {

        String schoolId = SharepreferenceUtils.getString(BluetoothActivity.this,"schoolId","");
        String xgxiaoqu = SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu", "");
        RequestCenter.GetDeviceList(authData.getUserId(), schoolId, xgxiaoqu, authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SheBei shebei = (SheBei) responseObj;
                String resultCode = shebei.getResultCode();
                if ("0".equals(resultCode)) {
                    // The list is cleared only on "0", so a "-1" reply or a failed request leaves
                    // the previous devices in the list.
                    list.clear();
                    //电子设备列表
                    if (shebei.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        list.addAll(shebei.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        // setEmptyView lets the grid switch to tv_empty itself whenever its
                        // adapter is empty.
                        mGridView.setEmptyView(tv_empty);
                    }
                } else if ("-1".equals(resultCode)) {
                    tv_empty.setVisibility(View.VISIBLE);
                    mGridView.setEmptyView(tv_empty);
                }

            }

            // A failed list request changes nothing on screen.
            @Override
            public void onFailure(Object responseObj) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releasing the BLE manager and the sound pool here frees them however the screen is left.
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back cancels the scan and finishes directly, returning true so the default back handling
        // does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            BleManager.getInstance().cancelScan();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
