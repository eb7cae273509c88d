// Stand-in for the App Linking referrer interface (outside code, not served).
package com.huawei.agconnect.applinking;

import android.content.Context;

import com.huawei.hmf.tasks.Task;

public interface ReferrerProvider {
    Task<String> getCustomReferrer(Context context);
}
