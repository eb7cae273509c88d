// Stand-in for the AGConnect start-up provider (outside code, not served). Declared in the manifest, so the
// platform creates it as the app starts: it initializes AGConnectInstance, registers the services the modules
// look up (the client credential, in-app messaging, cloud storage) and starts the messaging triggers on the app's
// activity lifecycle.
package com.huawei.agconnect.core.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.huawei.agconnect.AGConnectInstance;
import com.huawei.agconnect.appmessaging.AGConnectAppMessaging;
import com.huawei.agconnect.appmessaging.internal.AGConnectAppMessagingImpl;
import com.huawei.agconnect.appmessaging.internal.EventTriggerManager;
import com.huawei.agconnect.appmessaging.internal.OnMessageTriggered;
import com.huawei.agconnect.appmessaging.internal.storage.StoredMessageManager;
import com.huawei.agconnect.appmessaging.internal.storage.StoredReadedManager;
import com.huawei.agconnect.cloud.storage.core.AGCStorageContainerService;
import com.huawei.agconnect.core.service.auth.CredentialsProvider;
import com.huawei.agconnect.core.service.auth.Token;
import com.huawei.hmf.tasks.Task;
import com.huawei.hmf.tasks.TaskCompletionSource;

public class AGConnectInitializeProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        start(getContext());
        return true;
    }

    /** Starts the SDK for the app (what the provider does at app start). */
    public static void start(Context context) {
        AGConnectInstance.initialize(context);
        AGConnectInstance.registerService(CredentialsProvider.class, instance -> {
            final String credential = "client-" + instance.getOptions().getString("client/client_id", "");
            return () -> {
                TaskCompletionSource<Token> source = new TaskCompletionSource<>();
                source.setResult(() -> credential);
                return source.getTask();
            };
        });
        AGConnectInstance.registerService(AGConnectAppMessaging.class,
                instance -> new AGConnectAppMessagingImpl(instance.getContext()));
        AGConnectInstance.registerService(OnMessageTriggered.class,
                instance -> (AGConnectAppMessagingImpl) instance.<AGConnectAppMessaging>getService(AGConnectAppMessaging.class));
        AGConnectInstance.registerService(AGCStorageContainerService.class,
                instance -> new AGCStorageContainerService.Container());
        StoredMessageManager.getInstance().refreshKey();
        StoredReadedManager.getInstance().refreshKey();
        EventTriggerManager.getInstance().initForegroundTrigger(context);
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
