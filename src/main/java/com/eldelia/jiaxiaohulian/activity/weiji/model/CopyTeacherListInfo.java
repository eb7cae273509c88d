/*
 * Holds a String resultCode and a list of grades, each with classname, gradeid, gradename and its
 * own teacherlist. Each teacher repeats a gradeId and adds teacherName and userId. Walking it
 * takes two loops, grades then each grade's teachers, and either list can be null until set.
 * Values are Strings throughout, so ids match with equals.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import java.util.List;

public class CopyTeacherListInfo {

    private List<DataDTO> data;
    private String resultCode;

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * One grade with its teachers.
     */
    public static class DataDTO {

        private String classname;
        /**
         * Spelled gradeid here but gradeId on the teacher entries. The two getters are getGradeid
         * and getGradeId.
         */
        private String gradeid;
        private String gradename;
        /**
         * Null until set; an empty list gives a grade with no teacher rows.
         */
        private List<TeacherlistDTO> teacherlist;

        public String getClassname() {
            return classname;
        }

        public void setClassname(String classname) {
            this.classname = classname;
        }

        public String getGradeid() {
            return gradeid;
        }

        public void setGradeid(String gradeid) {
            this.gradeid = gradeid;
        }

        public String getGradename() {
            return gradename;
        }

        public void setGradename(String gradename) {
            this.gradename = gradename;
        }

        public List<TeacherlistDTO> getTeacherlist() {
            return teacherlist;
        }

        public void setTeacherlist(List<TeacherlistDTO> teacherlist) {
            this.teacherlist = teacherlist;
        }

        /**
         * One teacher. It carries its grade's id itself, so it can be placed without its parent
         * entry.
         */
        public static class TeacherlistDTO {

            private String gradeId;
            private String teacherName;
            /**
             * The teacher's id, a String compared with equals.
             */
            private String userId;

            public String getGradeId() {
                return gradeId;
            }

            public void setGradeId(String gradeId) {
                this.gradeId = gradeId;
            }

            public String getTeacherName() {
                return teacherName;
            }

            public void setTeacherName(String teacherName) {
                this.teacherName = teacherName;
            }

            public String getUserId() {
                return userId;
            }

            public void setUserId(String userId) {
                this.userId = userId;
            }
        }
    }
}
