/*
 * Holder for a server reply made of a state, a message and a student record. QRInfoActivity casts
 * the reply of its sign-in request to this type and reads only state and msg from it. The nested
 * DataDTO can be written to a Parcel and rebuilt from one, writing and reading its eight string
 * fields in one fixed order.
 */
package com.eldelia.jiaxiaohulian.activity.ruxiaoyuan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanBean {

    /**
     * data : {"classname":"一班","gradename":"一年级","jibuname":null,"onlycode":"17b418c","schoolid":"b2696809e430457e8e1388a47e3d08a1","youxiaoqiet":"23:59","youxiaoqist":"00:00"}
     * msg : 每天上限最大次数为一次
     * state : OK
     */

    private DataDTO data;
    /**
     * Server text shown to the user as a toast when state is not "OK".
     */
    private String msg;
    /**
     * Callers treat exactly "OK" as success; any other value, null included, counts as failure
     * because "OK".equals(null) is false.
     */
    private String state;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Student record with eight string fields, Parcelable so it can be carried in an Intent; its
     * parcel order differs from ScanBean2.DataDTO's, so a parcel written by one cannot be read
     * back by the other.
     */
    public static class DataDTO implements Parcelable{
        /**
         * classname : 一班
         * gradename : 一年级
         * jibuname : null
         * onlycode : 17b418c
         * schoolid : b2696809e430457e8e1388a47e3d08a1
         * youxiaoqiet : 23:59
         * youxiaoqist : 00:00
         */

        private String classname;
        private String gradename;
        private String jibuname;
        private String onlycode;
        private String schoolid;
        private String stuname;
        private String youxiaoqiet;
        private String youxiaoqist;

        /**
         * Public no-argument constructor that leaves every field null until the setters fill it.
         */
        public DataDTO() {

        }

        /**
         * Reads the fields in exactly the order writeToParcel writes them: classname, gradename,
         * jibuname, onlycode, schoolid, stuname, youxiaoqiet, youxiaoqist; a new field must go at
         * the same position in both.
         */
        protected DataDTO(Parcel in) {
            classname = in.readString();
            gradename = in.readString();
            jibuname = in.readString();
            onlycode = in.readString();
            schoolid = in.readString();
            stuname = in.readString();
            youxiaoqiet = in.readString();
            youxiaoqist = in.readString();
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getJibuname() {
            return jibuname;
        }

        public void setJibuname(String jibuname) {
            this.jibuname = jibuname;
        }

        public String getOnlycode() {
            return onlycode;
        }

        public void setOnlycode(String onlycode) {
            this.onlycode = onlycode;
        }

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        public String getYouxiaoqiet() {
            return youxiaoqiet;
        }

        public void setYouxiaoqiet(String youxiaoqiet) {
            this.youxiaoqiet = youxiaoqiet;
        }

        public String getYouxiaoqist() {
            return youxiaoqist;
        }

        public void setYouxiaoqist(String youxiaoqist) {
            this.youxiaoqist = youxiaoqist;
        }

        /**
         * No file descriptors are written, so no special content flags are reported.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Null strings are written as null and read back as null, so unset fields survive the
         * round trip.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(classname);
            dest.writeString(gradename);
            dest.writeString(jibuname);
            dest.writeString(onlycode);
            dest.writeString(schoolid);
            dest.writeString(stuname);
            dest.writeString(youxiaoqiet);
            dest.writeString(youxiaoqist);
        }

        /**
         * Android looks up this public static final field named CREATOR to rebuild instances from
         * a Parcel, for example from Intent extras.
         */
        public static final Parcelable.Creator<DataDTO> CREATOR = new Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel source) {
                return new DataDTO(source);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };
    }
}
