/*
 * Runs a BLE scan and reports each device whose name contains "JWM" to the server as a patrol log,
 * then shows the server's device list in a grid. The scan rule is built from the stored "xgxiaoqu"
 * and "schoolId" preferences. For each matching device, addblue reloads the grid through getdata
 * after any server reply and plays a random sound on result "0". When the request fails, it saves
 * a timestamped Xun1 row through DBHelper. Every exit path cancels the scan.
 */
package com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth;

import android.content.Intent;
import android.media.SoundPool;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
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
import com.eldelia.jiaxiaohulian.activity.personal.zizhanghao.model.BindPhoneModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.adapter.ProvinceAdapter;
import com.eldelia.jiaxiaohulian.otherschoolxungeng.bluetooth.model.DBHelper;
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

    private GridView mGridView;
    private ImageView ig;
    private TextView tv;
    private TextView tv_empty;
    private TextView xqu;
    private TextView qiehuan;
    private String schoolId;
   private AuthData authData;

    private SoundPool soundPool;// 声明一个SoundPool

    private int soundID1;
    private int soundID2;
    private int soundID3;
    private int soundID4;
    private int soundID5;



    private ProvinceAdapter adapter;
    /**
     * Final, so the object handed to ProvinceAdapter is never replaced. getdata refills it in
     * place and then notifies the adapter.
     */
    private final List<SheBei1.DataBean> list = new ArrayList<>();


    @Override
    public void initSetContentView() {

        // Keeps the display awake while this window is visible, so the device does not sleep
        // during a long scan.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_bluetooth);
        // BleManager must be initialised with the application before initScanRule and scan in
        // initSetListener use it.
        BleManager.getInstance().init(getApplication());

        ImmersionBar.with(this)
                .statusBarDarkFont(true)
                .navigationBarDarkIcon(true)
                .statusBarColor(R.color.white)
                .titleBarMarginTop(R.id.rl_title)
                .init();
    }


    @Override
    public void initBindWidget() {
        mGridView = (GridView) findViewById(R.id.grid_view);
        ig = (ImageView) findViewById(R.id.iv_back_xungeng);
        tv = (TextView) findViewById(R.id.title_xungengjilu);
        tv_empty = (TextView) findViewById(R.id.tv_empty);

        xqu = (TextView) findViewById(R.id.dangqianxiaoqu);
        // Shows the stored xgxiaoqu value. The same key also feeds the scan rule and every request
        // this screen sends.
        xqu.setText("当前校区： " +  SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu",""));
        qiehuan = (TextView) findViewById(R.id.qiehuan);

        adapter = new ProvinceAdapter(this, list);
        mGridView.setAdapter(adapter);

    }

    @Override
    public void initSetListener() {

        initSound();
        // Clears the stored xgxiaoqu value before opening XiaoQuActivity, so that value stays
        // empty until something stores it again. It then stops the scan and closes this screen.
        qiehuan.setOnClickListener(v -> {
            SharepreferenceUtils.saveString(BluetoothActivity.this,"xgxiaoqu","");
            startActivity(new Intent(BluetoothActivity.this, XiaoQuActivity.class));
            BleManager.getInstance().cancelScan();
            finish();

        });

        ig.setOnClickListener(v -> {

            BleManager.getInstance().cancelScan();

            finish();
        });

        tv.setOnClickListener(v -> startActivity(new Intent(BluetoothActivity.this, JuLuActivity.class)));

        mGridView.setOnItemClickListener((parent, view, position, id) -> {

            Intent intent=new Intent(BluetoothActivity.this,OneJiLuActivity.class);
            // The didian extra is getLouhao and getWeizhi joined with no separator. The hao extra
            // is the dbid converted to a String.
            intent.putExtra("didian",list.get(position).getLouhao()+list.get(position).getWeizhi());
            intent.putExtra("hao",String.valueOf(list.get(position).getDbid()));
            startActivity(intent);
        });

        // The stored xgxiaoqu value is passed as the MAC filter and the stored schoolId as the
        // school id. The timeout is 120 × 60 × 1000 = 7,200,000 ms, which is two hours.
        BleScanRuleConfig scanRuleConfig=new BleScanRuleConfig
                .Builder()
                .setDeviceMac(SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu",""))
                .setSchoolId(SharepreferenceUtils.getString(BluetoothActivity.this, "schoolId",""))
                .setScanTimeOut(120*60*1000L)
                .build();


        BleManager.getInstance().initScanRule(scanRuleConfig);
        // Cached so that addblue and getdata can send it with each request.
        schoolId = SharepreferenceUtils.getString(BluetoothActivity.this, "schoolId","");
        startScan();


    }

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

                // The null check keeps indexOf from throwing for a device that reports no name.
                if (bleDevice.getName()!=null){


                    // indexOf != -1 matches "JWM" anywhere in the name and is case-sensitive. So
                    // "AJWM-1" matches, but "jwm1" does not.
                    if (bleDevice.getName().indexOf("JWM")!=-1){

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
     * Posts one patrol log for the given MAC, along with the stored user id, token, schoolId and
     * xgxiaoqu value. It reads authData, so initSetData must have run before any device is found.
     */
    private void addblue(String mac)  {

        RequestCenter.AddPatrollog_xq(schoolId, authData.getUserId(),mac,"",SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu",""),authData.getToken(),new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                // Runs before the result code is checked, so the grid is refreshed after every
                // server reply, including error codes.
                getdata();
                BindPhoneModel bindPhoneModel= (BindPhoneModel) responseObj;
                // "0" plays a sound; "-1", "-3" and "-4" show the text from getData as a toast.
                // "-2" and any other code do nothing beyond the refresh above.
                if ("0".equals(bindPhoneModel.getResultCode())){

                    playSound();

                }else if ("-1".equals(bindPhoneModel.getResultCode())){

                    showToast(bindPhoneModel.getData());

                }else if ("-2".equals(bindPhoneModel.getResultCode())){


                }else if ("-3".equals(bindPhoneModel.getResultCode())){

                    showToast(bindPhoneModel.getData());

                }else if ("-4".equals(bindPhoneModel.getResultCode())){

                    showToast(bindPhoneModel.getData());

                }

            }

            @Override
            public void onFailure(Object reasonObj) {


                // SimpleDateFormat uses the device's default time zone, so the stored time is
                // local wall-clock time, to the second.
                SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//设置日期格式
                String date = df.format(new Date( System.currentTimeMillis()));



                // A failed request leaves this visit only in the local database, recorded by MAC,
                // time and the current xgxiaoqu value.
                Xun1 patrolRecord =new Xun1();
                patrolRecord.setMac(mac);
                patrolRecord.setTime(date);
                patrolRecord.setXiaoqu( SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu",""));

                try {
                    DBHelper.getInstance(BluetoothActivity.this).save(patrolRecord);

                } catch (DbException e) {
                    // If the save throws, the stack trace is printed and the visit is not kept
                    // anywhere.
                    e.printStackTrace();
                }

            }
        });

    }

    private void initSound()
    {
        // Each load returns the id that play needs later. Loading happens in the background, so a
        // sound requested before it finishes loading may not play.
        soundPool = new SoundPool.Builder().build();

        soundID1 = soundPool.load(this, R.raw.anquan, 1);// 调铃声
        soundID2 = soundPool.load(this, R.raw.haoxinqing, 1);
        soundID3 = soundPool.load(this, R.raw.pinganxingfu, 1);
        soundID4 = soundPool.load(this, R.raw.xikufuchu, 1);
        soundID5 = soundPool.load(this, R.raw.xinxiangshicheng, 1);


    }

    private  void playSound()
    {

        Random r = new Random();
        // nextInt(5) gives 0 to 4, so adding 1 yields 1 to 5: one case per loaded sound, each
        // equally likely.
        int suiji = r.nextInt(5) + 1;
        switch (suiji)
        {
            case 1:
                // The arguments are left volume 0.1, right volume 0.5, priority 0, loop 0 (play
                // once) and rate 1 (normal speed). Every case uses the same values.
                soundPool.play(soundID1, 0.1f, 0.5f, 0, 0, 1);// 播放呼叫声
                break;
            case 2:
                soundPool.play(soundID2, 0.1f, 0.5f, 0, 0, 1);// 播放呼叫声
                break;
            case 3:
                soundPool.play(soundID3, 0.1f, 0.5f, 0, 0, 1);// 播放呼叫声
                break;
            case 4:
                soundPool.play(soundID4, 0.1f, 0.5f, 0, 0, 1);// 播放呼叫声
                break;
            case 5:
                soundPool.play(soundID5, 0.1f, 0.5f, 0, 0, 1);// 播放呼叫声
                break;
        }
    }

    @Override
    public void initSetData() {
        // authData must be set here before getdata runs and before any scan result reaches
        // addblue, since both read it.
        authData = new SharepreferenceUtils(this).getAuthorization();
        getdata();

    }

    private  void getdata(){

        String  xiaoqu = SharepreferenceUtils.getString(BluetoothActivity.this, "xgxiaoqu","");

        RequestCenter.GetDeviceList_xq(authData.getUserId(), schoolId,xiaoqu,authData.getToken(),new DisposeDataListener(){
            @Override
            public void onSuccess(Object responseObj) throws UnsupportedEncodingException, ParseException {
                SheBei1 sheBei1= (SheBei1) responseObj;
                // On "0" the list is cleared first, so old devices never sit beside new ones. A
                // non-empty reply refills the list and notifies the adapter; an empty reply shows
                // tv_empty as the grid's empty view.
                if ("0".equals(sheBei1.getResultCode())){

                    list.clear();
                    if (sheBei1.getData().size()>0){

                        tv_empty.setVisibility(View.GONE);
                        list.addAll(sheBei1.getData());
                        adapter.notifyDataSetChanged();
                    }else {

                        tv_empty.setVisibility(View.VISIBLE);
                        mGridView.setEmptyView(tv_empty);
                    }

                }else if ("-1".equals(sheBei1.getResultCode())){

                    // A "-1" reply shows the empty view but leaves the list's current contents
                    // untouched.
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
        // Destroys the BleManager and cancels any scan when the screen goes away. The null check
        // below skips release if initSound never ran.
        BleManager.getInstance().destroy();
        BleManager.getInstance().cancelScan();
        if (soundPool != null) {
            soundPool.release();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back cancels the scan before finishing. Returning true consumes the key, so the default
        // back handling does not also run.
        if (keyCode== KeyEvent.KEYCODE_BACK){

            BleManager.getInstance().cancelScan();
            finish();
            return  true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
