package com.baijiayun.livecore.models.imodels;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.imodels.IUserModel;

/** Stand-in of the live SDK's media-stream model (the SDK is not served). */
public interface IMediaModel {
    IUserModel getUser();

    String getMediaId();

    boolean isVideoOn();

    boolean isAudioOn();

    boolean isWarmingUpVideo();

    boolean isMixedStream();

    LPConstants.MediaSourceType getMediaSourceType();
}
