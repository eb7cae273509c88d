package com.baijiahulian.common.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Stand-in of the live SDK's permission helper (the SDK is not served): true at once when every
 * permission is held; otherwise asks the system, showing the tip view meanwhile, and answers
 * whether all were granted.
 */
public class AppPermissions {
    private final Activity activity;

    private AppPermissions(Activity activity) {
        this.activity = activity;
    }

    public static AppPermissions newPermissions(Activity activity) {
        return new AppPermissions(activity);
    }

    public Observable<Boolean> request(View tipsView, String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        if (tipsView != null && content != null) {
            content.addView(tipsView);
        }
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction().add(fragment, "app_permissions").commitAllowingStateLoss();
        return fragment.result.doFinally(() -> {
            if (tipsView != null && tipsView.getParent() != null) {
                ((ViewGroup) tipsView.getParent()).removeView(tipsView);
            }
        });
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Asks for the permissions and hands on the system's answer. */
    public static class RequestFragment extends Fragment {
        final PublishSubject<Boolean> result = PublishSubject.create();
        String[] permissions;

        @Override
        public void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
            boolean granted = grantResults.length == permissions.length;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            result.onNext(granted);
            result.onComplete();
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
