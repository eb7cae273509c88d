/*
 * Holder for the server reply to a scanned code's check, made of a state, a message and a student
 * record. QRcodeActivity receives it from the check request and, on state "OK", puts msg and the
 * nested DataDTO into the intent for QRInfoActivity. That screen reads schoolid, onlycode,
 * stuname, gradename and classname from the record. DataDTO is Parcelable and writes its eight
 * strings in one fixed order.
 */
package com.eldelia.jiaxiaohulian.activity.ruxiaoyuan;

import android.os.Parcel;
import android.os.Parcelable;

public class ScanBean2 {

    /**
     * state : OK
     * data : {"schoolid":"830093e7f9f14a77b3d28b7bab395ce0","onlycode":"log0003","youxiaoqist":"00:00","youxiaoqiet":"23:59","stuname":"学生2","gradename":"一年级","classname":"二班","jibuname":"日常"}
     * msg : 每天上限最大次数为一次
     */

    private DataDTO data;
    /**
     * Passed to QRInfoActivity as the "msg" extra, where its wording chooses between immediate
     * sign-in and a confirmation dialog; it is also shown as a toast when state is not "OK".
     */
    private String msg;
    /**
     * Only the exact string "OK" marks an accepted code.
     */
    private String state;

    public DataDTO getData() {
        return data;
    }

    public void setData(DataDTO data) {
        this.data = data;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }


    /**
     * Record passed as the "info" extra; its parcel order starts with schoolid while
     * ScanBean.DataDTO's starts with classname, so the two cannot stand in for each other across a
     * parcel.
     */
    public static class DataDTO implements Parcelable {
        /**
         * Leaves all fields null until they are set.
         */
        public DataDTO() {

        }

        /**
         * Reads the fields in the same order writeToParcel writes them; a mismatch would put
         * values into the wrong fields, e.g. stuname into schoolid.
         */
        protected DataDTO(Parcel in) {
            schoolid = in.readString();
            onlycode = in.readString();
            youxiaoqist = in.readString();
            youxiaoqiet = in.readString();
            stuname = in.readString();
            gradename = in.readString();
            classname = in.readString();
            jibuname = in.readString();
        }

        /**
         * Used when getParcelableExtra rebuilds the record in QRInfoActivity; Android finds it by
         * the name CREATOR.
         */
        public static final Creator<DataDTO> CREATOR = new Creator<DataDTO>() {
            @Override
            public DataDTO createFromParcel(Parcel in) {
                return new DataDTO(in);
            }

            @Override
            public DataDTO[] newArray(int size) {
                return new DataDTO[size];
            }
        };

        /**
         * Each field is written as a string, null allowed and restored as null; the order of the
         * field declarations below has no effect, only the order of these calls.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(schoolid);
            dest.writeString(onlycode);
            dest.writeString(youxiaoqist);
            dest.writeString(youxiaoqiet);
            dest.writeString(stuname);
            dest.writeString(gradename);
            dest.writeString(classname);
            dest.writeString(jibuname);
        }

        /**
         * schoolid : 830093e7f9f14a77b3d28b7bab395ce0
         * onlycode : log0003
         * youxiaoqist : 00:00
         * youxiaoqiet : 23:59
         * stuname : 学生2
         * gradename : 一年级
         * classname : 二班
         * jibuname : 日常
         */

        private String schoolid;
        private String onlycode;
        private String youxiaoqist;
        private String youxiaoqiet;
        private String stuname;
        private String gradename;
        private String classname;
        private String jibuname;

        public String getSchoolid() {
            return schoolid;
        }

        public void setSchoolid(String schoolid) {
            this.schoolid = schoolid;
        }

        public String getOnlycode() {
            return onlycode;
        }

        public void setOnlycode(String onlycode) {
            this.onlycode = onlycode;
        }

        public String getYouxiaoqist() {
            return youxiaoqist;
        }

        public void setYouxiaoqist(String youxiaoqist) {
            this.youxiaoqist = youxiaoqist;
        }

        public String getYouxiaoqiet() {
            return youxiaoqiet;
        }

        public void setYouxiaoqiet(String youxiaoqiet) {
            this.youxiaoqiet = youxiaoqiet;
        }

        public String getStuname() {
            return stuname;
        }

        public void setStuname(String stuname) {
            this.stuname = stuname;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getJibuname() {
            return jibuname;
        }

        public void setJibuname(String jibuname) {
            this.jibuname = jibuname;
        }

        /**
         * Returns 0 because the parcel holds only strings and no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }
    }
}
