// Stand-in for PictureSelector 2.x's RxPermissions (com.luck.picture.lib, not served): request(...) emits once whether
// all the permissions are granted. Missing ones are asked for through a headless platform Fragment, whose answer the
// platform hands to that fragment whatever the activity's own onRequestPermissionsResult does.
package com.luck.picture.lib.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissionsStandIn";
    private static final int REQUEST_CODE = 42;
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    public Observable<Boolean> request(String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        // The stub asks for permissions as soon as request is called, even if nothing subscribes,
        // while the library waits until the returned Observable is subscribed.
        FragmentManager fragmentManager = activity.getFragmentManager();
        RequestFragment fragment = (RequestFragment) fragmentManager.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new RequestFragment();
            fragmentManager.beginTransaction().add(fragment, TAG).commitNow();
        }
        PublishSubject<Boolean> answer = PublishSubject.create();
        fragment.ask(permissions, answer);
        return answer.take(1);
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static class RequestFragment extends Fragment {
        private PublishSubject<Boolean> pending;

        void ask(String[] permissions, PublishSubject<Boolean> answer) {
            pending = answer;
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            if (requestCode != REQUEST_CODE || pending == null) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            PublishSubject<Boolean> answer = pending;
            pending = null;
            answer.onNext(granted);
            answer.onComplete();
        }
    }
}
