package com.baijiayun.livebase.context;

/** Stand-in of the live SDK's constants (the SDK is not served): the enums the UI pieces switch on. */
public class LPConstants {

    /** Money and discount types first: the UI treats every ordinal above 2 as a title-only coupon. */
    public enum CouponType {
        FULFIL_REDUCE, DISCOUNT, IMMEDIATELY_REDUCE, VERIFICATION, REDEEM
    }

    public enum LPUserType {
        Student(0), Teacher(1), Assistant(2);

        private final int type;

        LPUserType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }

    public enum LiveSoldCountType {
        ROOM_SALE_COUNT, TOTAL_SALE_COUNT
    }

    public enum MediaSourceType {
        MainCamera, Media, ExtCamera, ExtMedia, ExtScreenShare
    }

    public enum RoomLayoutMode {
        SPEAKER, GALLERY
    }

    public enum TemplateType {
        VIDEO, LIVE_WALL, DOUBLE_CAMERA
    }
}
