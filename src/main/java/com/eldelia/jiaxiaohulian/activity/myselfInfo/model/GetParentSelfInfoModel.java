/*
 * Holds the reply to a parent's self-info request: a result code string plus a list of DataBean
 * records, whose fields are all plain strings except TelType. The outer class only stores and
 * returns what it is given. DataBean is a flat set of getter and setter pairs with no checks,
 * defaults or derived values. Both classes have no-argument constructors and a setter for every
 * field, so they can be filled field by field after construction. Any value that is never set
 * stays null until read.
 */
package com.eldelia.jiaxiaohulian.activity.myselfInfo.model;

import java.util.List;

public class GetParentSelfInfoModel {


    /**
     * Result status kept as the raw string it was set to; nothing here compares it, so callers
     * decide which value means success.
     */
    private String resultCode;
    /**
     * Stays null until setData is called; getData hands back this same list reference, so changes
     * made through it are seen by every holder of this model.
     */
    private List<DataBean> data;



    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Returns the stored list itself, which may be null or empty; callers that index into it must
     * check both cases first.
     */
    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Nested static, so it can be created without an outer instance; each object is one record in
     * the data list, and its field names match the keys listed in the block comment below letter
     * for letter, including capitalised ones such as StuId and lower-case ones such as fwtk.
     */
    public static class DataBean {
        /**
         * StuId :
         ParentId :
         ParentName :
         StartTime :
         EndTime :
         StuName :
         StuSex :
         ClassId :
         ClassName :
         SchoolName :
         GradeAllName :
         SchoolId :
         OnlyCode :
         UserId :
         UserName :
         GradeId :
         GradeName :
         GradeType :
         ClassType :
         IsDefult :
         JiBuId :
         JiBuName :
         Icon :
         ImageUrl :
         BusinessTypeID :
         BusinessType :
         SchoolCode :
         JgId :
         TelType :
         LdCardID :
         WLKH :
         Type :
         fwtk :
         ConsumNumber :
         versionCode :
         Tongdao :
         sysc :
         Password :
         StudyCode :
         jzBeiyongMob :
         */


        private String StuId;
        /**
         * Like StuId, every field here is declared String except TelType, so values that look
         * numeric or boolean, such as ids or IsDefult, are kept as text and must be parsed by the
         * caller before any arithmetic or flag test.
         */
        private String ParentId;
        private String ParentName;
        private String StartTime;
        private String EndTime;
        private String StuName;
        private String StuSex;
        private String ClassId;
        private String ClassName;
        private String SchoolName;
        private String GradeAllName;
        private String SchoolId;
        private String OnlyCode;
        private String UserId;
        private String UserName;
        private String GradeId;
        private String GradeName;
        private String GradeType;
        private String ClassType;
        private String IsDefult;
        private String JiBuId;
        private String JiBuName;
        private String Icon;
        private String ImageUrl;
        private String BusinessTypeID;
        private String BusinessType;
        private String SchoolCode;
        private String JgId;
        /**
         * Declared Object rather than String, so whatever was set keeps its own runtime type;
         * callers need an instanceof check or a cast before using it.
         */
        private Object TelType;
        private String LdCardID;
        private String WLKH;
        private String Type;
        private String fwtk;
        private String ConsumNumber;
        private String versionCode;
        private String Tongdao;
        private String sysc;
        private String Password;
        private String StudyCode;
        private String jzBeiyongMob;

        public String getStuId() {
            return StuId;
        }

        /**
         * These setters take a lower-camel parameter (stuId) that differs from the capitalised
         * field (StuId), so the bare assignment StuId = stuId reaches the field without needing
         * this.
         */
        public void setStuId(String stuId) {
            StuId = stuId;
        }

        public String getParentId() {
            return ParentId;
        }

        public void setParentId(String parentId) {
            ParentId = parentId;
        }

        public String getParentName() {
            return ParentName;
        }

        public void setParentName(String parentName) {
            ParentName = parentName;
        }

        /**
         * StartTime and EndTime are stored as unparsed strings; this class does no date parsing
         * and no ordering check between them.
         */
        public String getStartTime() {
            return StartTime;
        }

        public void setStartTime(String startTime) {
            StartTime = startTime;
        }

        public String getEndTime() {
            return EndTime;
        }

        public void setEndTime(String endTime) {
            EndTime = endTime;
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

        public String getClassId() {
            return ClassId;
        }

        public void setClassId(String classId) {
            ClassId = classId;
        }

        public String getClassName() {
            return ClassName;
        }

        public void setClassName(String className) {
            ClassName = className;
        }

        public String getSchoolName() {
            return SchoolName;
        }

        public void setSchoolName(String schoolName) {
            SchoolName = schoolName;
        }

        public String getGradeAllName() {
            return GradeAllName;
        }

        public void setGradeAllName(String gradeAllName) {
            GradeAllName = gradeAllName;
        }

        public String getSchoolId() {
            return SchoolId;
        }

        public void setSchoolId(String schoolId) {
            SchoolId = schoolId;
        }

        public String getOnlyCode() {
            return OnlyCode;
        }

        public void setOnlyCode(String onlyCode) {
            OnlyCode = onlyCode;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }

        public String getUserName() {
            return UserName;
        }

        public void setUserName(String userName) {
            UserName = userName;
        }

        public String getGradeId() {
            return GradeId;
        }

        public void setGradeId(String gradeId) {
            GradeId = gradeId;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String gradeName) {
            GradeName = gradeName;
        }

        public String getGradeType() {
            return GradeType;
        }

        public void setGradeType(String gradeType) {
            GradeType = gradeType;
        }

        public String getClassType() {
            return ClassType;
        }

        public void setClassType(String classType) {
            ClassType = classType;
        }

        /**
         * Returns the flag exactly as text; it is not mapped to a boolean, so callers compare
         * strings.
         */
        public String getIsDefult() {
            return IsDefult;
        }

        public void setIsDefult(String isDefult) {
            IsDefult = isDefult;
        }

        public String getJiBuId() {
            return JiBuId;
        }

        public void setJiBuId(String jiBuId) {
            JiBuId = jiBuId;
        }

        public String getJiBuName() {
            return JiBuName;
        }

        public void setJiBuName(String jiBuName) {
            JiBuName = jiBuName;
        }

        public String getIcon() {
            return Icon;
        }

        public void setIcon(String icon) {
            Icon = icon;
        }

        public String getImageUrl() {
            return ImageUrl;
        }

        public void setImageUrl(String imageUrl) {
            ImageUrl = imageUrl;
        }

        public String getBusinessTypeID() {
            return BusinessTypeID;
        }

        public void setBusinessTypeID(String businessTypeID) {
            BusinessTypeID = businessTypeID;
        }

        public String getBusinessType() {
            return BusinessType;
        }

        public void setBusinessType(String businessType) {
            BusinessType = businessType;
        }

        public String getSchoolCode() {
            return SchoolCode;
        }

        public void setSchoolCode(String schoolCode) {
            SchoolCode = schoolCode;
        }

        public String getJgId() {
            return JgId;
        }

        public void setJgId(String jgId) {
            JgId = jgId;
        }

        /**
         * Returns the untyped value as set; for example, setting an Integer gives back an Integer
         * here, not its text form.
         */
        public Object getTelType() {
            return TelType;
        }

        /**
         * Accepts any object, including null, and stores it without conversion.
         */
        public void setTelType(Object telType) {
            TelType = telType;
        }

        public String getLdCardID() {
            return LdCardID;
        }

        public void setLdCardID(String ldCardID) {
            LdCardID = ldCardID;
        }

        public String getWLKH() {
            return WLKH;
        }

        /**
         * Parameter and field share the name WLKH, so the this. prefix is required; a bare WLKH =
         * WLKH would assign the parameter to itself and leave the field null.
         */
        public void setWLKH(String WLKH) {
            this.WLKH = WLKH;
        }

        public String getType() {
            return Type;
        }

        public void setType(String type) {
            Type = type;
        }

        public String getFwtk() {
            return fwtk;
        }

        /**
         * Same shadowing case as setWLKH: the parameter hides the field fwtk, so the this. prefix
         * is what stores the value.
         */
        public void setFwtk(String fwtk) {
            this.fwtk = fwtk;
        }

        public String getConsumNumber() {
            return ConsumNumber;
        }

        public void setConsumNumber(String consumNumber) {
            ConsumNumber = consumNumber;
        }

        public String getVersionCode() {
            return versionCode;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getTongdao() {
            return Tongdao;
        }

        public void setTongdao(String tongdao) {
            Tongdao = tongdao;
        }

        public String getSysc() {
            return sysc;
        }

        public void setSysc(String sysc) {
            this.sysc = sysc;
        }

        public String getPassword() {
            return Password;
        }

        public void setPassword(String password) {
            Password = password;
        }

        public String getStudyCode() {
            return StudyCode;
        }

        public void setStudyCode(String studyCode) {
            StudyCode = studyCode;
        }

        public String getJzBeiyongMob() {
            return jzBeiyongMob;
        }

        /**
         * Only five DataBean setters need the this. prefix: those for WLKH, fwtk, versionCode,
         * sysc and this one, because only their parameters match the field names exactly.
         */
        public void setJzBeiyongMob(String jzBeiyongMob) {
            this.jzBeiyongMob = jzBeiyongMob;
        }
    }
}
