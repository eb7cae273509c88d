/*
 * Holds a string result code and a single data object, not a list. That object has seven string
 * fields plus a list of approver entries, each approver entry having three string fields. All
 * values are plain mutable fields, null until set, with no parsing or checks.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import java.util.List;

public class TeacherBaseInfoModel {

    /**
     * A single object, so there is no empty-list case: callers must check for null before reading
     * any field.
     */
    private DataBean data;
    private String resultCode;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public static class DataBean {

        /**
         * Kept by reference and possibly null; its order is whatever the setter was given.
         */
        private List<ApproverListInfoBean> approverListInfo;
        /**
         * Four strings sharing the leadate prefix are set independently; no relation among them is
         * checked here.
         */
        private String leadateamet;
        private String leadateamst;
        private String leadatepmet;
        private String leadatepmst;
        private String realname;
        /**
         * username appears both here and in each approver entry; the two are separate fields with
         * nothing tying them together.
         */
        private String username;
        private String usertype;

        public List<ApproverListInfoBean> getApproverListInfo() {
            return approverListInfo;
        }

        public void setApproverListInfo(List<ApproverListInfoBean> approverListInfo) {
            this.approverListInfo = approverListInfo;
        }

        public String getLeadateamet() {
            return leadateamet;
        }

        public void setLeadateamet(String leadateamet) {
            this.leadateamet = leadateamet;
        }

        public String getLeadateamst() {
            return leadateamst;
        }

        public void setLeadateamst(String leadateamst) {
            this.leadateamst = leadateamst;
        }

        public String getLeadatepmet() {
            return leadatepmet;
        }

        public void setLeadatepmet(String leadatepmet) {
            this.leadatepmet = leadatepmet;
        }

        public String getLeadatepmst() {
            return leadatepmst;
        }

        public void setLeadatepmst(String leadatepmst) {
            this.leadatepmst = leadatepmst;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getUsertype() {
            return usertype;
        }

        public void setUsertype(String usertype) {
            this.usertype = usertype;
        }

        public static class ApproverListInfoBean {

            private String teachername;
            /**
             * userid and username are both strings; nothing here ensures either is unique within
             * the approver list.
             */
            private String userid;
            private String username;

            public String getTeachername() {
                return teachername;
            }

            public void setTeachername(String teachername) {
                this.teachername = teachername;
            }

            public String getUserid() {
                return userid;
            }

            public void setUserid(String userid) {
                this.userid = userid;
            }

            public String getUsername() {
                return username;
            }

            public void setUsername(String username) {
                this.username = username;
            }
        }
    }
}
