package com.baijiayun.liveuibase.base;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.baijiahulian.common.permission.AppPermissions;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import io.reactivex.disposables.Disposable;

/**
 * Stand-in of the live SDK's panel base (the SDK is not served): inflates getLayoutId(), shares
 * the activity's RouterViewModel, then calls init(view) and observeActions() once the view exists.
 * Turning the local camera or microphone on first asks for the permission; a pending ask can be
 * cancelled.
 */
public abstract class BasePadFragment extends Fragment {
    protected RouterViewModel routerViewModel;
    protected Context contextReference;
    private Disposable pendingVideo;
    private Disposable pendingAudio;
    private Disposable pendingAVideo;

    public abstract int getLayoutId();

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        contextReference = context;
        routerViewModel = new ViewModelProvider(requireActivity()).get(RouterViewModel.class);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init(view);
        observeActions();
    }

    protected void init(View view) {
    }

    protected void observeActions() {
    }

    public Context getContextReference() {
        return contextReference;
    }

    public RouterViewModel getRouterViewModel() {
        return routerViewModel;
    }

    protected void attachLocalVideo() {
        attachLocalVideo(null);
    }

    protected void attachLocalVideo(Runnable onAttached) {
        RxUtils.dispose(pendingVideo);
        pendingVideo = whenGranted(() -> routerViewModel.getLiveRoom().getRecorder().attachVideo(), onAttached, Manifest.permission.CAMERA);
    }

    protected void detachLocalVideo() {
        routerViewModel.getLiveRoom().getRecorder().detachVideo();
    }

    protected void attachLocalAudio() {
        attachLocalAudio(null);
    }

    protected void attachLocalAudio(Runnable onAttached) {
        RxUtils.dispose(pendingAudio);
        pendingAudio = whenGranted(() -> routerViewModel.getLiveRoom().getRecorder().attachAudio(), onAttached, Manifest.permission.RECORD_AUDIO);
    }

    protected void attachLocalAVideo() {
        RxUtils.dispose(pendingAVideo);
        pendingAVideo = whenGranted(() -> {
            routerViewModel.getLiveRoom().getRecorder().attachVideo();
            routerViewModel.getLiveRoom().getRecorder().attachAudio();
        }, null, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    protected void detachLocalAVideo() {
        routerViewModel.getLiveRoom().getRecorder().detachVideo();
        routerViewModel.getLiveRoom().getRecorder().detachAudio();
    }

    protected void cancelPendingVideoPermission() {
        RxUtils.dispose(pendingVideo);
    }

    protected void cancelPendingAudioPermission() {
        RxUtils.dispose(pendingAudio);
    }

    protected void cancelPendingAVideoPermission() {
        RxUtils.dispose(pendingAVideo);
    }

    private Disposable whenGranted(Runnable attach, Runnable onAttached, String... permissions) {
        return AppPermissions.newPermissions(requireActivity()).request(null, permissions).subscribe(granted -> {
            if (granted) {
                attach.run();
                if (onAttached != null) {
                    onAttached.run();
                }
            } else {
                routerViewModel.showToast(getString(R.string.live_no_camera_mic_permission));
            }
        });
    }

    protected void showDialogFragment(DialogFragment dialogFragment) {
        if (!dialogFragment.isAdded()) {
            dialogFragment.show(getChildFragmentManager(), dialogFragment.getClass().getName());
        }
    }
}
