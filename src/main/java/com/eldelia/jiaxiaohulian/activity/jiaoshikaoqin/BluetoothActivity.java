/*
 * Shows the grid of attendance devices for the campus saved under "xgxiaoqu" and posts an
 * attendance record when a tapped device has been seen by the Bluetooth scan. The scan and the tap
 * meet only through macList: onScanning adds the MAC of each device whose name contains "JWM", and
 * onItemClick posts only for grid entries whose serial number is in that list. Each post reloads
 * the device list through getdata, plays a random sound on code "0" and, if the request fails,
 * stores the MAC and time in the local database. The requests depend on authData and schoolId
 * being set first.
 */
package com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin;

import android.annotation.SuppressLint;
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
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.adapter.ProvinceAdapter;
import com.eldelia.jiaxiaohulian.activity.jiaoshikaoqin.model.DBHelper;
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.SheBei1;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.Xun1;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

public class BluetoothActivity extends BaseActivity {
    private TextView tv,tv_empty,title,xqu;
    private GridView mGridView;
    private ImageView ig;
    /**
     * Device rows from the last successful device-list request; the adapter holds this same list,
     * so it is changed in place and never reassigned.
     */
    private final List<SheBei1.DataBean> list = new ArrayList<>();
    /**
     * MACs of matching devices seen since the scan began. Nothing removes entries, and a device
     * reported more than once is added each time.
     */
    private final List<String> macList = new ArrayList<>();
    private AuthData authData;
    private ProvinceAdapter adapter;
    private String schoolId;
    private TextView qiehuan;
    private SoundPool soundPool;
    /**
     * Handles returned by SoundPool.load for the five clips, used by playSound.
     */
    private int soundID1, soundID2, soundID3, soundID4, soundID5;


    @Override
    public void initSetContentView() {
        // Keeps the screen on while this screen is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_bluetooth);
        //导航栏设置
        ImmersionBar.with(this).statusBarDarkFont(true).navigationBarDarkIcon(true).statusBarColor(R.color.white).titleBarMarginTop(R.id.rl_title).init();
        //初始化蓝牙配置
        BleManager.getInstance().init(getApplication());
    }

    @Override
    public void initBindWidget() {
        mGridView = findViewById(R.id.grid_view);
        ig = findViewById(R.id.iv_back_xungeng);
        tv = findViewById(R.id.title_xungengjilu);
        tv_empty = findViewById(R.id.tv_empty);
        title = findViewById(R.id.title);
        xqu = findViewById(R.id.dangqianxiaoqu);
        // The campus label shows the value saved under "xgxiaoqu"; that same value is sent with
        // every request and is also given to the scan rule below.
        xqu.setText("当前校区： "+ SharepreferenceUtils.getString(this, "xgxiaoqu", ""));
        qiehuan = findViewById(R.id.qiehuan);
        title.setText("考勤记录");
        adapter = new ProvinceAdapter(this, list);
        mGridView.setAdapter(adapter);
    }

    @Override
    public void initSetListener() {
        initSound();
        qiehuan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the saved campus before opening XiaoQuActivity lets a campus be chosen
                // again there; the scan is stopped because this screen closes.
                SharepreferenceUtils.saveString(BluetoothActivity.this,"xgxiaoqu","");
                Intent intent = new Intent(BluetoothActivity.this, XiaoQuActivity.class);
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
            public void onClick(View view) {
                Intent intent = new Intent(BluetoothActivity.this, JuLuActivity.class);
                startActivity(intent);
            }
        });
        mGridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(BluetoothActivity.this, OneJiLuActivity.class);
                // The location text joins getLouhao and getWeizhi with no separator. Both extras
                // are read again by OneJiLuActivity.
                intent.putExtra("didian", list.get(i).getLouhao() + list.get(i).getWeizhi());
                intent.putExtra("hao", String.valueOf(list.get(i).getDbid()));
                startActivity(intent);
                // Returning true consumes the long press, so on release the grid does not also
                // deliver an item click and post attendance.
                return true;
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (list.size() > 0) {
                    // addblue runs once for each entry in macList that equals the row's serial
                    // number, so a MAC stored twice sends two posts. With an empty macList nothing
                    // is sent.
                    for (int j = 0; j < macList.size(); j++) {
                        if (list.get(i).getSerialnum().equals(macList.get(j))) {
                            addblue(list.get(i).getSerialnum());                      }
                    }
                }
            }
        });
        //蓝牙扫描规则
        BleScanRuleConfig scanRuleConfig = new BleScanRuleConfig.Builder()
                .setDeviceMac(SharepreferenceUtils.getString(this, "xgxiaoqu", ""))
                 .setScanTimeOut(7200000)
                .build();
        BleManager.getInstance().initScanRule(scanRuleConfig);
        // schoolId has to be read here, before the scan starts, because addblue and getdata send
        // it.
        schoolId = SharepreferenceUtils.getString(this, "schoolId", "");
        startScan();
    }

    //蓝牙扫描操作
    private void startScan() {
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
                // A device with no name is skipped. Otherwise any name containing "JWM", such as
                // "JWM-01", is accepted.
                String blueName = bleDevice.getName();
                //过滤其他蓝牙设备
                if (blueName != null) {
                    if (blueName.indexOf("JWM") != -1){
                          macList.add(bleDevice.getMac());
                    }
                }
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {

            }
        });
    }

    /**
     * 添加考勤
     * @param dengid
     */
    private void addblue(String dengid) {
        // Needs authData, which initSetData loads, and schoolId, which is read in initSetListener.
        // The device list is reloaded on every success, whatever the code.
        RequestCenter.AddPatrollog_xq(schoolId, authData.getUserId(),dengid,"", SharepreferenceUtils.getString(this, "xgxiaoqu", ""),authData.getToken(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                getdata();
                BindPhoneModel bindPhoneModel = (BindPhoneModel) responseObj;
                // Code "0" plays a sound, while "-1", "-3" and "-4" show the server's data text as
                // a toast. "-2" and any other code do nothing beyond the reload.
                if ("0".equals(bindPhoneModel.getResultCode())) {
                    playSound();
                } else if ("-1".equals(bindPhoneModel.getResultCode())) {
                    showToast(bindPhoneModel.getData());
                } else if ("-2".equals(bindPhoneModel.getResultCode())) {
                    // 不提示
                } else if ("-3".equals(bindPhoneModel.getResultCode())) {
                    showToast(bindPhoneModel.getData());
                } else if ("-4".equals(bindPhoneModel.getResultCode())) {
                    showToast(bindPhoneModel.getData());
                }
            }

            @SuppressLint("SimpleDateFormat")
            @Override
            public void onFailure(Object reasonObj) {
                // When the request fails, a Xun1 holding the MAC, the local time and the campus is
                // saved through DBHelper. A save error is only printed.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                String time = formatter.format(new Date(System.currentTimeMillis()));
                Xun1 xun = new Xun1();
                xun.setMac(dengid);
                xun.setTime(time);
                xun.setXiaoqu(SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu", ""));
                try {
                    DBHelper.getInstance(BluetoothActivity.this).save(xun);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //音频播放
    private void initSound() {
        // Each load call returns its clip ID before the clip has finished loading.
        soundPool = new SoundPool.Builder().build();
        soundID1 = soundPool.load(this, R.raw.anquan, 1);
        soundID2 = soundPool.load(this, R.raw.haoxinqing, 1);
        soundID3 = soundPool.load(this, R.raw.pinganxingfu, 1);
        soundID4 = soundPool.load(this, R.raw.xikufuchu, 1);
        soundID5 = soundPool.load(this, R.raw.xinxiangshicheng, 1);
    }
    private void playSound() {
        Random random = new Random();
        // nextInt(5) + 1 yields 1 to 5.
        int a = random.nextInt(5) + 1;
        switch (a) {
            case 1:
                // SoundPool.play takes a left volume of 0.1 and a right volume of 0.5, priority 0,
                // no loop and normal rate.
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
        // authData must be set before getdata here and before any addblue call, because both read
        // its user ID and token.
        authData = new SharepreferenceUtils(this).getAuthorization();
        getdata();
    }

    private void getdata() {
        String xinggxiaoqu = SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu", "");
        RequestCenter.GetDeviceList_xq(authData.getUserId(), schoolId,xinggxiaoqu,authData.getToken(),  new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SheBei1 model = (SheBei1) responseObj;
                // Only code "0" replaces the rows. On "-1" the empty view is shown and the old
                // rows stay in the list. Other codes and failures change nothing.
                if ("0".equals(model.getResultCode())) {
                    list.clear();
                    if (model.getData().size() > 0) {
                        tv_empty.setVisibility(View.GONE);
                        list.addAll(model.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        tv_empty.setVisibility(View.VISIBLE);
                        mGridView.setEmptyView(tv_empty);
                    }
                } else if ("-1".equals(model.getResultCode())) {
                    tv_empty.setVisibility(View.VISIBLE);
                    mGridView.setEmptyView(tv_empty);
                }
            }

            @Override
            public void onFailure(Object reasonObj) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scan is cancelled and the BleManager destroyed, and the sound pool is released.
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key stops the scan and closes the screen. Returning true means the default
            // back handling is not run.
            BleManager.getInstance().cancelScan();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
