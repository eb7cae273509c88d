// Stand-in for baijiahulian's AppPermissions (vendor library, not served): asks for runtime permissions through the
// platform and emits once whether all of them are granted. Permissions still missing are requested; the answer comes
// back to the activity, so such a first call emits false.
package com.baijiahulian.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.view.View;

import io.reactivex.Observable;

public final class AppPermissions {

    private static final int REQUEST_CODE = 0x4150;
    private final Activity activity;

    private AppPermissions(Activity activity) {
        this.activity = activity;
    }

    public static AppPermissions newPermissions(Activity activity) {
        return new AppPermissions(activity);
    }

    /** tipView explains the request; it is shown while permissions are asked for. */
    public Observable<Boolean> request(View tipView, String... permissions) {
        return Observable.fromCallable(() -> {
            boolean granted = true;
            for (String permission : permissions) {
                granted &= activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
            }
            if (!granted) {
                if (tipView != null) {
                    tipView.setVisibility(View.VISIBLE);
                }
                activity.requestPermissions(permissions, REQUEST_CODE);
            }
            return granted;
        });
    }
}
