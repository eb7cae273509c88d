/*
 * Nests three levels: grades as DataBean, their classes as ClassModelBean, and per-student
 * StuleavedtBean records. Counts such as gradestunum, stunum and dayNum arrive as strings, as do
 * times, so any arithmetic needs parsing by the caller. MainqingjiazhongAdapter takes a list of
 * DataBean as its data. Every field has a plain getter and setter, and a list the data never
 * supplied stays null.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.model;

import java.util.List;

public class TeacherDaishenpiModel {

    /**
     * The top-level grade list; setData stores the list it is given, not a copy.
     */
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
         * This grade's classes; null when none were set, so callers must check before iterating.
         */
        private List<ClassModelBean> classModel;
        private String gradename;
        /**
         * A count held as text, so it must be parsed before adding or comparing; for example, "9"
         * sorts after "12" as a string.
         */
        private String gradestunum;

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

        public String getGradestunum() {
            return gradestunum;
        }

        public void setGradestunum(String gradestunum) {
            this.gradestunum = gradestunum;
        }

        public static class ClassModelBean {

            /**
             * Lower-case classname here, unlike className in GradeList.ClassdtBean.
             */
            private String classname;
            /**
             * The students' records for this class; it may be null or empty.
             */
            private List<StuleavedtBean> stuleavedt;
            /**
             * A per-class count held as text; nothing here checks that it matches the size of
             * stuleavedt.
             */
            private String stunum;

            public String getClassname() {
                return classname;
            }

            public void setClassname(String classname) {
                this.classname = classname;
            }

            public List<StuleavedtBean> getStuleavedt() {
                return stuleavedt;
            }

            public void setStuleavedt(List<StuleavedtBean> stuleavedt) {
                this.stuleavedt = stuleavedt;
            }

            public String getStunum() {
                return stunum;
            }

            public void setStunum(String stunum) {
                this.stunum = stunum;
            }

            public static class StuleavedtBean {

                /**
                 * Spelled creatime, matching ParentJiLuModel.
                 */
                private String creatime;
                /**
                 * Kept as text; turning "3" into 3 is left to the caller.
                 */
                private String dayNum;
                private String endTime;
                /**
                 * id and leaId are two separate strings, paired the same way as in QingJia and
                 * ParentJiLuModel.
                 */
                private String id;
                /**
                 * A single imageUrl string per record, not a list.
                 */
                private String imageUrl;
                private String leaId;
                private String remark;
                /**
                 * Lower-case schoolid, spelled differently from the "schoolId" preference key that
                 * StudentAssessActivity reads.
                 */
                private String schoolid;
                /**
                 * startTime and endTime are unparsed strings; their order is not checked.
                 */
                private String startTime;
                /**
                 * Kept as text next to stuname; the two are not checked against each other.
                 */
                private String stuId;
                private String stuname;

                public String getCreatime() {
                    return creatime;
                }

                public void setCreatime(String creatime) {
                    this.creatime = creatime;
                }

                public String getDayNum() {
                    return dayNum;
                }

                public void setDayNum(String dayNum) {
                    this.dayNum = dayNum;
                }

                public String getEndTime() {
                    return endTime;
                }

                public void setEndTime(String endTime) {
                    this.endTime = endTime;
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

                public String getRemark() {
                    return remark;
                }

                public void setRemark(String remark) {
                    this.remark = remark;
                }

                public String getSchoolid() {
                    return schoolid;
                }

                public void setSchoolid(String schoolid) {
                    this.schoolid = schoolid;
                }

                public String getStartTime() {
                    return startTime;
                }

                public void setStartTime(String startTime) {
                    this.startTime = startTime;
                }

                public String getStuId() {
                    return stuId;
                }

                public void setStuId(String stuId) {
                    this.stuId = stuId;
                }

                public String getStuname() {
                    return stuname;
                }

                public void setStuname(String stuname) {
                    this.stuname = stuname;
                }
            }
        }
    }
}
