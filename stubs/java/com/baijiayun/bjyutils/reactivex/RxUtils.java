package com.baijiayun.bjyutils.reactivex;

import android.view.View;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

/** Stand-in of the live SDK's Rx helpers (the SDK is not served). */
public class RxUtils {

    /** Emits 0 on each click of the view; disposing removes the click listener. */
    public static Observable<Integer> clicks(View view) {
        return Observable.create(emitter -> {
            view.setOnClickListener(v -> emitter.onNext(0));
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
    }

    public static void dispose(Disposable disposable) {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }
}
