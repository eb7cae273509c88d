package com.baijiayun.livecore.models;

/** Stand-in of the live SDK's per-partner switches (the SDK is not served), set by the room's server. */
public class LPPartnerConfig {
    public boolean enableAutoCloseOldPresenterMedia;
    public boolean enableControlCouponEntry;
    public boolean enableControlHiddenCouponUncalimedList;
    public boolean enableLiveSellrecommendProductPopup = true;
    public boolean enableOpenWebPageWithIframe;
    /** Lets a student who enters late see the coupon pushed before. */
    public boolean enableShowLuckybagCache = true;
    public boolean enableShowOthersAward;
    public boolean enableShowPPTWithAssistCameraOn;
    public boolean enableStudentOperateWebpage;
    public String productCustomRename = "";
    public String productSpeakBtnText = "";
    public String toolboxOpenUrlTemplateWebpage = "";
}
