// Stand-in for the in-app messaging display (outside code, not served): loads a message's image with Glide, rounding it with the message type's transform;
// a message without an image is ready at once.
package com.huawei.agconnect.appmessaging.display.image;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.huawei.agconnect.appmessaging.CallBack;
import com.huawei.agconnect.appmessaging.display.layout.CardRoundTransform;
import com.huawei.agconnect.appmessaging.display.layout.RoundTransform;
import com.huawei.agconnect.appmessaging.model.MessageType;

public final class ImageLoader {
    private ImageLoader() {
    }

    public static void load(MessageType type, ImageView imageView, String url, Class<?> activityClass,
            final CallBack callBack) {
        if (TextUtils.isEmpty(url) || imageView == null) {
            callBack.onSuccess();
            return;
        }
        BitmapTransformation transform = type == MessageType.CARD
                ? new CardRoundTransform(imageView) : new RoundTransform(type == MessageType.PICTURE);
        // The view is laid out only once the window is added, after the image has loaded, so the
        // image is loaded at its own size rather than the view's.
        Glide.with(imageView.getContext()).load(url).override(Target.SIZE_ORIGINAL).transform(transform)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target,
                            boolean isFirstResource) {
                        callBack.onError(e != null ? e : new Exception("image load failed: " + model));
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target,
                            DataSource dataSource, boolean isFirstResource) {
                        callBack.onSuccess();
                        return false;
                    }
                })
                .into(imageView);
    }
}
