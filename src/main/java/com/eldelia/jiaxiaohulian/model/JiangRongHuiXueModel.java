/*
 * Holds a result code and a list of Student records as plain mutable state, with one getter and
 * setter per field. Nothing here checks, converts or computes anything: each accessor reads or
 * writes its field directly, so the values mean whatever the code that filled the object put
 * there.
 */
package com.eldelia.jiaxiaohulian.model;

import java.util.List;

public class JiangRongHuiXueModel {

    /**
     * Kept as a String, so callers compare it as text, for example "0".equals(code). It is null
     * until set.
     */
    private String resultCode;
    /**
     * Null until setData runs. getData hands back this same list reference, so a caller that adds
     * to or clears the returned list changes this model.
     */
    private List<Student> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<Student> getData() {
        return data;
    }

    /**
     * Stores the given reference without copying it. Passing null makes getData return null.
     */
    public void setData(List<Student> data) {
        this.data = data;
    }

    /**
     * A static nested class, so a Student can be created without an outer instance. The fields
     * keep their capitalised spellings (StuId, SchoolID), while the JavaBeans property names taken
     * from the accessors start lower-case (stuId, schoolID). Code that maps by field name and code
     * that maps by accessor therefore see different keys.
     */
    public static class Student {

        /**
         * String fields start as null and the int, long and double fields start at 0 or 0.0 when
         * never set, so a zero cannot be told apart from a value that was never filled.
         */
        private String BPCardID;
        private String ImageUrl;
        private String ImageUrlTime;
        private String OnlyCode;
        /**
         * IsDefult and IsHaveXueJi are Strings, not booleans, so callers must test them by text
         * comparison rather than use them as flags.
         */
        private String IsDefult;
        private String Type;
        /**
         * StuId is a long while SchoolID and ClassId are ints. Changing any of these types changes
         * the accessor signatures that callers compile against.
         */
        private long StuId;
        private String StuName;
        private String StuSex;
        private int SchoolID;
        private int ClassId;
        private String StudyCode;
        private String ConsumNumber;
        private String WLKH;
        private String LdCardID;
        /**
         * SchoolNum is a String and SchoolID an int. They are separate fields, and this class
         * keeps no link between them.
         */
        private String SchoolNum;
        private int imagestate;
        private String IdCard;
        private int sysc;
        private int meirimiaoshu;
        private int qinqing_zf;
        private int local_qinqing_zf;
        private int offsite_qinqing_zf;
        private int tonghua_zf;
        private int local_tonghua_zf;
        private int offsite_tonghua_zf;
        /**
         * yue and qq_yue are doubles, so fractional values carry binary floating-point rounding.
         * yue_zf beside it is a plain String with no parsing.
         */
        private double yue;
        private String yue_zf;
        private String yue_zf_time;
        /**
         * tc_local_yy, tc_offsite_yy and tc_yy are three independent ints, and nothing here keeps
         * tc_yy equal to the sum of the other two. The same holds for qinqing_zf and tonghua_zf
         * and their local_ and offsite_ variants.
         */
        private int tc_local_yy;
        private int tc_offsite_yy;
        private int tc_yy;
        private int shipin_zf;
        private int tc_shipin;
        private String zhxyid;
        /**
         * packLastDuration is an int while targetedPackLastDuration is a String, so the two cannot
         * be compared or combined without converting one of them.
         */
        private int packLastDuration;
        private String IsHaveXueJi;
        private int qq_zengfei;
        private int fqq_zengfei;
        private double qq_yue;
        private String xkremark;
        private String UCStuId;
        private String JP2Url;
        private String teaChild;
        private String targetedPackLastDuration;
        /**
         * LastUpdateTime, ImageUrlTime and yue_zf_time are all kept as unparsed Strings, so a
         * caller must parse them before sorting or comparing them as times.
         */
        private String LastUpdateTime;

        public long getStuId() {
            return StuId;
        }

        /**
         * The parameter differs from the field only in case, so no this. is needed. Setters whose
         * parameter has the field's exact name, such as setWLKH, must use this., or the assignment
         * would write to the parameter instead.
         */
        public void setStuId(long stuId) {
            StuId = stuId;
        }

        public String getStuName() {
            return StuName;
        }

        public void setStuName(String stuName) {
            StuName = stuName;
        }

        public String getStuSex() {
            return StuSex;
        }

        public void setStuSex(String stuSex) {
            StuSex = stuSex;
        }

        public int getSchoolID() {
            return SchoolID;
        }

        public void setSchoolID(int schoolID) {
            SchoolID = schoolID;
        }

        public int getClassId() {
            return ClassId;
        }

        public void setClassId(int classId) {
            ClassId = classId;
        }

        public String getOnlyCode() {
            return OnlyCode;
        }

        public void setOnlyCode(String onlyCode) {
            OnlyCode = onlyCode;
        }

        public String getStudyCode() {
            return StudyCode;
        }

        public void setStudyCode(String studyCode) {
            StudyCode = studyCode;
        }

        public String getConsumNumber() {
            return ConsumNumber;
        }

        public void setConsumNumber(String consumNumber) {
            ConsumNumber = consumNumber;
        }

        public String getWLKH() {
            return WLKH;
        }

        public void setWLKH(String WLKH) {
            this.WLKH = WLKH;
        }

        public String getLdCardID() {
            return LdCardID;
        }

        public void setLdCardID(String ldCardID) {
            LdCardID = ldCardID;
        }

        public String getSchoolNum() {
            return SchoolNum;
        }

        public void setSchoolNum(String schoolNum) {
            SchoolNum = schoolNum;
        }

        public int getImagestate() {
            return imagestate;
        }

        public void setImagestate(int imagestate) {
            this.imagestate = imagestate;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getImageUrlTime() {
            return ImageUrlTime;
        }

        public void setImageUrlTime(String imageUrlTime) {
            ImageUrlTime = imageUrlTime;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getIsDefult() {
            return IsDefult;
        }

        public void setIsDefult(String isDefult) {
            IsDefult = isDefult;
        }

        public String getBPCardID() {
            return BPCardID;
        }

        public void setBPCardID(String BPCardID) {
            this.BPCardID = BPCardID;
        }

        public String getIdCard() {
            return IdCard;
        }

        public void setIdCard(String idCard) {
            IdCard = idCard;
        }

        public int getSysc() {
            return sysc;
        }

        public void setSysc(int sysc) {
            this.sysc = sysc;
        }

        /**
         * Fields with underscores keep the underscore in their accessors (getQq_zengfei,
         * setLocal_tonghua_zf), so renaming a field means renaming both of its accessors to keep
         * the pair matched.
         */
        public int getQq_zengfei() {
            return qq_zengfei;
        }

        public void setQq_zengfei(int qq_zengfei) {
            this.qq_zengfei = qq_zengfei;
        }

        public int getFqq_zengfei() {
            return fqq_zengfei;
        }

        public void setFqq_zengfei(int fqq_zengfei) {
            this.fqq_zengfei = fqq_zengfei;
        }

        public double getQq_yue() {
            return qq_yue;
        }

        public void setQq_yue(double qq_yue) {
            this.qq_yue = qq_yue;
        }

        public String getTeaChild() {
            return teaChild;
        }

        public void setTeaChild(String teaChild) {
            this.teaChild = teaChild;
        }

        public int getMeirimiaoshu() {
            return meirimiaoshu;
        }

        public void setMeirimiaoshu(int meirimiaoshu) {
            this.meirimiaoshu = meirimiaoshu;
        }

        public String getXkremark() {
            return xkremark;
        }

        public void setXkremark(String xkremark) {
            this.xkremark = xkremark;
        }

        public int getQinqing_zf() {
            return qinqing_zf;
        }

        public void setQinqing_zf(int qinqing_zf) {
            this.qinqing_zf = qinqing_zf;
        }

        public int getTonghua_zf() {
            return tonghua_zf;
        }

        public void setTonghua_zf(int tonghua_zf) {
            this.tonghua_zf = tonghua_zf;
        }

        public int getLocal_qinqing_zf() {
            return local_qinqing_zf;
        }

        public void setLocal_qinqing_zf(int local_qinqing_zf) {
            this.local_qinqing_zf = local_qinqing_zf;
        }

        public int getOffsite_qinqing_zf() {
            return offsite_qinqing_zf;
        }

        public void setOffsite_qinqing_zf(int offsite_qinqing_zf) {
            this.offsite_qinqing_zf = offsite_qinqing_zf;
        }

        public int getLocal_tonghua_zf() {
            return local_tonghua_zf;
        }

        public void setLocal_tonghua_zf(int local_tonghua_zf) {
            this.local_tonghua_zf = local_tonghua_zf;
        }

        public int getOffsite_tonghua_zf() {
            return offsite_tonghua_zf;
        }

        public void setOffsite_tonghua_zf(int offsite_tonghua_zf) {
            this.offsite_tonghua_zf = offsite_tonghua_zf;
        }

        public double getYue() {
            return yue;
        }

        public void setYue(double yue) {
            this.yue = yue;
        }

        public String getUCStuId() {
            return UCStuId;
        }

        public void setUCStuId(String UCStuId) {
            this.UCStuId = UCStuId;
        }

        public String getJP2Url() {
            return JP2Url;
        }

        public void setJP2Url(String JP2Url) {
            this.JP2Url = JP2Url;
        }

        public int getTc_yy() {
            return tc_yy;
        }

        public void setTc_yy(int tc_yy) {
            this.tc_yy = tc_yy;
        }

        public int getTc_local_yy() {
            return tc_local_yy;
        }

        public void setTc_local_yy(int tc_local_yy) {
            this.tc_local_yy = tc_local_yy;
        }

        public int getTc_offsite_yy() {
            return tc_offsite_yy;
        }

        public void setTc_offsite_yy(int tc_offsite_yy) {
            this.tc_offsite_yy = tc_offsite_yy;
        }

        public int getTc_shipin() {
            return tc_shipin;
        }

        public void setTc_shipin(int tc_shipin) {
            this.tc_shipin = tc_shipin;
        }

        public int getShipin_zf() {
            return shipin_zf;
        }

        public void setShipin_zf(int shipin_zf) {
            this.shipin_zf = shipin_zf;
        }

        public String getZhxyid() {
            return zhxyid;
        }

        public void setZhxyid(String zhxyid) {
            this.zhxyid = zhxyid;
        }

        public int getPackLastDuration() {
            return packLastDuration;
        }

        public void setPackLastDuration(int packLastDuration) {
            this.packLastDuration = packLastDuration;
        }

        public String getYue_zf() {
            return yue_zf;
        }

        public void setYue_zf(String yue_zf) {
            this.yue_zf = yue_zf;
        }

        public String getYue_zf_time() {
            return yue_zf_time;
        }

        public void setYue_zf_time(String yue_zf_time) {
            this.yue_zf_time = yue_zf_time;
        }

        public String getTargetedPackLastDuration() {
            return targetedPackLastDuration;
        }

        public void setTargetedPackLastDuration(String targetedPackLastDuration) {
            this.targetedPackLastDuration = targetedPackLastDuration;
        }

        public String getIsHaveXueJi() {
            return IsHaveXueJi;
        }

        public void setIsHaveXueJi(String isHaveXueJi) {
            IsHaveXueJi = isHaveXueJi;
        }

        public String getLastUpdateTime() {
            return LastUpdateTime;
        }

        public void setLastUpdateTime(String lastUpdateTime) {
            LastUpdateTime = lastUpdateTime;
        }
    }


}
