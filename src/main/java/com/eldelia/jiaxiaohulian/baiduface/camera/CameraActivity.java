package com.eldelia.jiaxiaohulian.baiduface.camera;

import com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacherandchild.TeacherChildCameraPhotoActivity;

/**
 * The camera the conduct search opens on a student when started for photo capture: the shot goes to
 * the "url" extra's path and on to the crop and upload screens for that "stuId", as in the by-class
 * capture.
 */
public class CameraActivity extends TeacherChildCameraPhotoActivity {
}
