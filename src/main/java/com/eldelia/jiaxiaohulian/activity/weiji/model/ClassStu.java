/*
 * Holds a String resultCode and a list of student entries with getters and setters and no logic.
 * Each entry carries classId, gradeId, schoolId, stuId, onlycode, stuName and headUrl. Every
 * field, the ids included, is a String, so matching a student or class uses equals, not ==. The
 * list is null until set. An entry's unset fields read as null, so a missing headUrl or name has
 * to be handled by whoever shows it.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import java.util.List;

public class ClassStu {

    /**
     * Null until set; an empty list means no students.
     */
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
     * One student. Its ids are plain text compared with equals.
     */
    public static class DataDTO {

        private String classId;
        private String gradeId;
        private String headUrl;
        /**
         * Spelled with a lower-case c, so the getter is getOnlycode.
         */
        private String onlycode;
        private String schoolId;
        private String stuId;
        private String stuName;

        public String getClassId() {
            return classId;
        }

        public void setClassId(String classId) {
            this.classId = classId;
        }

        public String getGradeId() {
            return gradeId;
        }

        public void setGradeId(String gradeId) {
            this.gradeId = gradeId;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public void setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
        }

        public String getOnlycode() {
            return onlycode;
        }

        public void setOnlycode(String onlycode) {
            this.onlycode = onlycode;
        }

        public String getSchoolId() {
            return schoolId;
        }

        public void setSchoolId(String schoolId) {
            this.schoolId = schoolId;
        }

        public String getStuId() {
            return stuId;
        }

        public void setStuId(String stuId) {
            this.stuId = stuId;
        }

        public String getStuName() {
            return stuName;
        }

        public void setStuName(String stuName) {
            this.stuName = stuName;
        }
    }
}
