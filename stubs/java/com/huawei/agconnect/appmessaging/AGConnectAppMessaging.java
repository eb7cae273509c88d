// Stand-in for the in-app messaging API (outside code, not served): the facade an app calls; the instance is the registered service.
package com.huawei.agconnect.appmessaging;

import com.huawei.agconnect.AGConnectInstance;

public abstract class AGConnectAppMessaging {
    public static AGConnectAppMessaging getInstance() {
        return AGConnectInstance.getInstance().getService(AGConnectAppMessaging.class);
    }

    public abstract void trigger(String eventId);

    public abstract AGConnectAppMessagingDisplay getDefaultView();

    public abstract void setForceFetch(String eventId);

    public abstract void setForceFetch();

    public abstract void addOnClickListener(AGConnectAppMessagingOnClickListener listener);

    public abstract void addOnDisplayListener(AGConnectAppMessagingOnDisplayListener listener);

    public abstract void addOnDismissListener(AGConnectAppMessagingOnDismissListener listener);

    public abstract void addOnErrorListener(AGConnectAppMessagingOnErrorListener listener);

    public abstract void setDisplayEnable(boolean enable);

    public abstract boolean isDisplayEnable();

    public abstract void setDisplayLocation(Location location);

    public abstract void setFetchMessageEnable(boolean enable);

    public abstract boolean isFetchMessageEnable();

    public abstract void addCustomView(AGConnectAppMessagingDisplay display);

    public abstract void removeCustomView();

    public abstract void setEnableCollectUserPrivacy(boolean enable);

    public abstract boolean getEnableCollectUserPrivacy();
}
