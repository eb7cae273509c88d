/*
 * Holds a three-level tree: a list of grade entries, each with a gradename and a list of class
 * entries, each class with a classname and a list of leave entries. PecialChildAdapter takes one
 * grade's class list and uses it directly, classes as groups and leave entries as children. Leave
 * entries expose getters for every field but setters only for id, imageUrl, leaId and schoolid.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model.teacherself;

import java.util.List;

public class PecialZhongModel {

    private List<DataBean> data;
    private String resultCode;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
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
         * PecialChildAdapter's constructor takes an ArrayList rather than a List, and it shows a
         * null list as zero groups.
         */
        private List<ClassModelBean> classModel;
        private String gradename;

        public List<ClassModelBean> getClassModel() {
            return classModel;
        }

        public void setClassModel(List<ClassModelBean> classModel) {
            this.classModel = classModel;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public static class ClassModelBean {

            /**
             * classname has a getter but no setter; the adapter appends 班 to it for the group
             * header.
             */
            private String classname;
            /**
             * A null list here makes the adapter report zero children for the class and show
             * "(0人)" in its header.
             */
            private List<StuleavedtBean> stuleavedt;

            public String getClassname() {
                return classname;
            }

            public List<StuleavedtBean> getStuleavedt() {
                return stuleavedt;
            }

            public void setStuleavedt(List<StuleavedtBean> stuleavedt) {
                this.stuleavedt = stuleavedt;
            }

            public static class StuleavedtBean {

                private String id;
                /**
                 * Loaded into the row's head_img by PecialChildAdapter.
                 */
                private String imageUrl;
                private String leaId;
                private String schoolid;
                private String stuname;
                /**
                 * startTime, endTime and creatime are shown by the adapter with every "T" turned
                 * into a space, and as empty text when null.
                 */
                private String startTime;
                private String endTime;
                private String remark;
                private String dayNum;
                private String creatime;

                public String getStuname() {
                    return stuname;
                }

                public String getStartTime() {
                    return startTime;
                }

                public String getEndTime() {
                    return endTime;
                }

                public String getRemark() {
                    return remark;
                }

                public String getDayNum() {
                    return dayNum;
                }

                public String getCreatime() {
                    return creatime;
                }

                public String getId() {
                    return id;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public String getImageUrl() {
                    return imageUrl;
                }

                public void setImageUrl(String imageUrl) {
                    this.imageUrl = imageUrl;
                }

                public String getLeaId() {
                    return leaId;
                }

                public void setLeaId(String leaId) {
                    this.leaId = leaId;
                }

                public String getSchoolid() {
                    return schoolid;
                }

                public void setSchoolid(String schoolid) {
                    this.schoolid = schoolid;
                }
            }
        }
    }
}
