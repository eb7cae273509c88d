/*
 * Runs a signature consent flow for face image collection. checkSignature asks the server whether
 * this user has already consented, then either calls the registered listener or opens a dialog
 * with a drawing area. In the dialog, Agree saves the drawing as a PNG, posts it with agree=true
 * and calls the listener. Refuse asks for confirmation first and then posts the drawing with
 * agree=false. State is static and shared: onSignatureListener must be set before checkSignature,
 * or a recorded or new consent leads nowhere. doodleViewWrapper points at the drawing area of the
 * most recently opened dialog.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.DensityUtils;
import com.eldelia.jiaxiaohulian.R;
import com.eldelia.jiaxiaohulian.activity.model.GetStuConfirmModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.DoodleView;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;

public class QianMingDialogHelper {

    // 定义接口
    public interface OnSignatureListener {
        void onSignatureAgree();
    }

    /**
     * Replaced by each showImageCollectionDialog through addDoodleQingMing. The button handlers
     * and submitSignature read it.
     */
    private static DoodleViewWrapper doodleViewWrapper;

    /**
     * A single listener shared by every caller; setting it replaces the previous one. It runs when
     * consent is already on record, or right after an agreeing signature is posted.
     */
    private static OnSignatureListener onSignatureListener;

    public static void showImageCollectionDialog(Context context) {

        Dialog dialog = new Dialog(context);

        dialog.setContentView(R.layout.dialog_image_collection);
        dialog.setCancelable(false); // 设置为不可取消

        Button btnAgree = dialog.findViewById(R.id.btn_agree);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel);
        Button btnRefuse = dialog.findViewById(R.id.btn_refuse);
        TextView btnResign = dialog.findViewById(R.id.btn_resign);

        LinearLayout doodleLayout = dialog.findViewById(R.id.doodle_qianming);
        addDoodleQingMing(context, doodleLayout);
        // addDoodleQingMing has just stored a new wrapper in the static field. Capturing it here
        // lets the dismiss listener clear the field only if no later dialog has replaced it since.
        DoodleViewWrapper ownWrapper = doodleViewWrapper;
        dialog.setOnDismissListener(d -> {
            if (doodleViewWrapper == ownWrapper) {
                doodleViewWrapper = null;
            }
        });

        btnAgree.setOnClickListener(v -> {
            // Both checks must pass: the view's own drawn flag, and a bitmap that is not made
            // entirely of zero bytes.
            if (doodleViewWrapper != null && doodleViewWrapper.hasDrawn() && doodleViewWrapper.hasSignature()) {
                try {
                    // The listener runs as soon as the request is sent, without waiting for the
                    // server's answer. If the PNG could not be written, the exception skips both
                    // the listener and dismiss, so the dialog stays open for another try.
                    submitSignature(context, true);

                    if (onSignatureListener != null) {
                        onSignatureListener.onSignatureAgree();
                    }

                    dialog.dismiss();
                } catch (java.io.FileNotFoundException e) {
                    Log.e("文件未找到", "出现异常了，文件未找到");
                    // 显示提示信息
                    Toast.makeText(context, "请先进行签名", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            } else {
                // 显示提示信息
                Toast.makeText(context, "请在签名区域签名后再同意", Toast.LENGTH_SHORT).show();
            }
        });

        btnRefuse.setOnClickListener(v -> {
            if (doodleViewWrapper != null && doodleViewWrapper.hasDrawn() && doodleViewWrapper.hasSignature()) {
                // Refusal also needs a signature. It is uploaded with agree=false only after the
                // user confirms in the tip dialog.
                showTipDialog(context, dialog);
            } else {
                // 显示提示信息
                Toast.makeText(context, "请在签名区域签名后再拒绝", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        // Clears only the drawing area; the dialog stays open for a new signature.
        btnResign.setOnClickListener(v -> doodleViewWrapper.clear());

        dialog.show();

        // Width is set after show() to 90% of the screen width. For example, a 1080 px wide screen
        // gives 972 px. The height keeps the window's own value.
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.9);
            window.setAttributes(layoutParams);
        }
    }

    private static void showTipDialog(Context con, Dialog dialog) {
        // This confirmation opens on top of the signature dialog. The positive button posts the
        // refusal and closes both dialogs; the negative button closes only this one.
        AlertDialog alertDialog = new AlertDialog.Builder(con)
                .setTitle("温馨提示")
                .setMessage("若您拒绝授权，将无法使用人脸进行就餐、出入校、宿舍考勤等相关功能")
                .setPositiveButton("我已知晓", (dialog2, which) -> {
                    try {
                        submitSignature(con, false);
                        dialog2.dismiss();
                        dialog.dismiss();
                    } catch (java.io.FileNotFoundException e) {
                        e.printStackTrace();
                    }
                })
                .setNegativeButton("取消", null)
                .show();

        // getButton returns the buttons only once the dialog has been shown, which is why these
        // calls come after show().
        alertDialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.RED);
        alertDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.GRAY);

        try {
            // Reaches the dialog's internal controller by reflection to turn the message text red.
            // If those private fields are not found, the exception is caught and the message keeps
            // its default color.
            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
            mAlert.setAccessible(true);
            Object mAlertController = mAlert.get(alertDialog);
            Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
            mTitle.setAccessible(true);
            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
            mMessage.setAccessible(true);
            TextView mMessageView = (TextView) mMessage.get(mAlertController);
            mMessageView.setTextColor(Color.RED);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置监听
     *
     * @param listener
     */
    public static void setOnSignatureListener(OnSignatureListener listener) {
        onSignatureListener = listener;
    }

    /**
     * 检查签名
     *
     * @param context
     */
    public static void checkSignature(Context context) {
        getSignature(context);
    }

    /** 辅助方法 开始 **/

    /**
     * 提交签名
     *
     * @param agree
     * @throws java.io.FileNotFoundException
     */
    private static void submitSignature(Context context, boolean agree) throws FileNotFoundException {
        // 保存签名为文件
        File imageFile = saveSignatureToFile(context, doodleViewWrapper.getSignatureBitmap());
        if (imageFile == null) {
            // A null bitmap and a failed write both end here. The callers catch this exception and
            // leave their dialog open.
            throw new FileNotFoundException("signature file not written");
        }
        // The user id and role from stored authorization identify whose consent is posted. Both
        // response handlers are empty, so the server's answer is ignored.
        AuthData authorization = new SharepreferenceUtils(context.getApplicationContext()).getAuthorization();
        // agree is true for consent and false for refusal.
        RequestCenter.postStuConfirm(imageFile, authorization.getUserId(), authorization.getRole(), agree, new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
            }

            @Override
            public void onFailure(Object responseObj) {
            }
        });
    }

    /**
     * 获取签名
     *
     * @param context
     */
    private static void getSignature(Context context) {
        // Reads the same stored authorization as submitSignature, so the query and the upload
        // refer to the same user and role.
        AuthData authorization = new SharepreferenceUtils(context.getApplicationContext()).getAuthorization();
        RequestCenter.getStuConfirm(authorization.getUserId(), authorization.getRole(), new DisposeDataListener() {
            @Override
            public void onSuccess(Object responseObj) {
                GetStuConfirmModel respond = (GetStuConfirmModel) responseObj;
                // Only state "OK" with a first record whose ifack is "1" counts as agreed; another
                // ifack, empty data, another state, or a failed request all open the dialog.
                if (respond.getState().equals("OK")) {
                    if (!respond.getData().isEmpty()) {
                        if (respond.getData().get(0).getIfack().equals("1")) {
                            if (onSignatureListener != null) {
                                onSignatureListener.onSignatureAgree();
                            }
                        } else {
                            showImageCollectionDialog(context);
                        }
                    } else {
                        showImageCollectionDialog(context);
                    }
                } else {
                    showImageCollectionDialog(context);
                }
            }

            @Override
            public void onFailure(Object responseObj) {
                showImageCollectionDialog(context);
            }
        });
    }

    /**
     * 添加签名区域
     *
     * @param context
     * @param doodleLayout
     */
    private static void addDoodleQingMing(Context context, LinearLayout doodleLayout) {
        // The drawing area fills the width and is 168 dp tall. Its margins are raw pixel values,
        // not dp.
        DoodleView doodleView = new DoodleView(context);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                DensityUtils.dp2px(168));

        layoutParams.setMargins(16, 16, 16, 16);
        doodleView.setLayoutParams(layoutParams);

        doodleView.setBackgroundColor(Color.WHITE);
        doodleView.setBackgroundResource(R.drawable.bg_ip_dialog);
        doodleLayout.addView(doodleView);

        // Every call replaces the static wrapper; showImageCollectionDialog captures that wrapper
        // right afterwards for its dismiss check.
        doodleViewWrapper = new DoodleViewWrapper(doodleView);
    }

    /**
     * 保存签名为文件
     *
     * @param bitmap
     * @return
     */
    private static File saveSignatureToFile(Context context, Bitmap bitmap) {
        // Returning null instead of throwing lets submitSignature turn every failure into a single
        // FileNotFoundException.
        if (bitmap == null) {
            return null;
        }
        try {
            // 创建一个保存文件的目录
            File dir = new File(context.getExternalCacheDir(), "signatures");
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, "signature_" + System.currentTimeMillis() + ".png");

            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 100 does not change the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();

            return file;
        } catch (Exception e) {
            Log.e("QianMingDialog", "保存签名文件时出现异常", e);
        }
        return null;
    }

    /**
     * 辅助方法，检查 Bitmap 是否为空
     *
     * @param bitmap
     * @return
     */
    private static boolean isBitmapEmpty(Bitmap bitmap) {
        if (bitmap == null) {
            return true;
        }
        // The copy is ARGB_8888, so each pixel takes four bytes and height * rowBytes covers the
        // whole image. For example, a 600x200 copy with 2400 row bytes needs 480000 bytes. Only a
        // bitmap made entirely of fully transparent black pixels, which are all zero bytes, counts
        // as empty. The copy is recycled on both return paths.
        Bitmap b = bitmap.copy(Bitmap.Config.ARGB_8888, false);
        ByteBuffer buffer = ByteBuffer.allocate(b.getHeight() * b.getRowBytes());
        b.copyPixelsToBuffer(buffer);
        byte[] array = buffer.array();
        for (byte value : array) {
            if (value != 0) {
                b.recycle();
                return false;
            }
        }
        b.recycle();
        return true;
    }

    /**
     * Wraps the drawing view for the dialog's buttons. When there is no view, getSignatureBitmap
     * returns null, clear does nothing and hasSignature returns false.
     */
    public static class DoodleViewWrapper {

        private DoodleView doodleView;

        public DoodleViewWrapper(DoodleView doodleView) {
            this.doodleView = doodleView;
        }

        public Bitmap getSignatureBitmap() {
            return doodleView != null ? doodleView.getSignatureBitmap() : null;
        }

        public void clear() {
            if (doodleView != null) {
                doodleView.clear();
            }
        }

        public boolean hasDrawn() {
            return doodleView.isHasDrawn();
        }

        public boolean hasSignature() {
            if (doodleView == null) {
                return false;
            }
            Bitmap b = doodleView.getSignatureBitmap();
            // True only when the view yields a bitmap in which at least one byte is non-zero.
            return b != null && !QianMingDialogHelper.isBitmapEmpty(b);
        }
    }
}
