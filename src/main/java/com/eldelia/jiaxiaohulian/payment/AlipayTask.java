/*
 * Runs an Alipay SDK payment on a background thread and hands the raw result string to a callback
 * on the main thread. A prepared order string is sent unchanged. Otherwise the AlipayInfo fields
 * are joined into a quoted key=value order string, signed with its private key through SignUtils,
 * and given the URL-encoded sign and the sign_type before PayTask.pay is called. The callback is
 * read only in onPostExecute, so set it before execute to receive the result.
 */
package com.eldelia.jiaxiaohulian.payment;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import com.alipay.sdk.app.PayTask;
import com.eldelia.jiaxiaohulian.util.SignUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class AlipayTask extends AsyncTask<Void, Void, String> {
    private AlipayCallback mCallback;
    private final Activity mContext;
    private String mInfo;
    private AlipayInfo mData;

    public AlipayTask(Activity context, AlipayInfo data) {
        mContext = context;
        mData = data;
    }

    public AlipayTask(Activity context, String info) {
        mContext = context;
        mInfo = info;
    }

    public void setAlipayCallback(AlipayCallback callback) {
        mCallback = callback;
    }

    @Override
    protected String doInBackground(Void... params) {
        String info = mInfo;
        // mInfo is null only when the AlipayInfo constructor was used, and that constructor is the
        // only one that sets mData, which getOrderInfo and sign need.
        if (info == null) {
            info = getOrderInfo();
            // 对订单做RSA 签名
            String sign = sign(info);
            try {
                // 仅需对sign 做URL编码
                sign = URLEncoder.encode(sign, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                // If encoding fails, the unencoded signature is still appended below.
                e.printStackTrace();
            }
            // 完整的符合支付宝参数规范的订单信息
            info = info + "&sign=" + "\"" + sign + "\"" + "&"
                    + getSignType();
        }
        Log.i("ALIPAY", info);

        // 构造PayTask 对象
        PayTask payTask = new PayTask(mContext);
        // 调用支付接口，获取支付结果
        String result = payTask.pay(info, true);
        return result;
    }

    @Override
    protected void onPostExecute(String result) {
        // Without a callback the result is dropped.
        if (mCallback != null) mCallback.onPayResult(result);
    }

    /**
     * create the order info. 创建订单信息
     */
    private String getOrderInfo() {
        // Every value is wrapped in double quotes and the pairs are joined with &, for example
        // partner="P"&seller_id="S". The last five parameters are fixed.
        StringBuilder orderInfo = new StringBuilder();

        orderInfo.append("partner=").append("\"").append(mData.getPartner()).append("\"");   // 签约合作者身份ID
        orderInfo.append("&seller_id=").append("\"").append(mData.getSeller()).append("\""); // 签约卖家支付宝账号
        orderInfo.append("&out_trade_no=").append("\"").append(mData.getCode()).append("\""); // 商户网站唯一订单号
        orderInfo.append("&subject=").append("\"").append(mData.getSubject()).append("\""); // 商品名称
        orderInfo.append("&body=").append("\"").append(mData.getDetail()).append("\"");  // 商品详情
        orderInfo.append("&total_fee=").append("\"").append(mData.getAmount()).append("\""); // 商品金额
        orderInfo.append("&notify_url=").append("\"").append(mData.getNotifyUrl()).append("\""); // 服务器异步通知页面路径
        orderInfo.append("&service=\"mobile.securitypay.pay\"");
        orderInfo.append("&payment_type=\"1\"");
        orderInfo.append("&_input_charset=\"utf-8\"");
        orderInfo.append("&it_b_pay=\"30m\"");  // 未付款交易的超时时间
        orderInfo.append("&return_url=\"m.alipay.com\"");

        return orderInfo.toString();
    }

    private String sign(String content) {
        return SignUtils.sign(content, mData.getPrivateKey());
    }

    private String getSignType() {
        return "sign_type=\"RSA\"";
    }

    public interface AlipayCallback {
        void onPayResult(String res);
    }
}
