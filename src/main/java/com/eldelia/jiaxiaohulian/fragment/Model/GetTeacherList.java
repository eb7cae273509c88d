/*
 * Maps a reply that carries a result code and a list of teachers into plain objects. Each getter
 * returns what its setter last stored, with no checks or copies, so an unset list comes back as
 * null rather than empty.
 */
package com.eldelia.jiaxiaohulian.fragment.Model;

import java.util.List;

public class GetTeacherList {

    private String resultCode;
    /**
     * Each entry is one TeachersBean; callers that iterate must check for null first, as nothing
     * here creates an empty list.
     */
    private List<TeachersBean> teachers;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<TeachersBean> getTeachers() {
        return teachers;
    }

    public void setTeachers(List<TeachersBean> teachers) {
        this.teachers = teachers;
    }

    /**
     * One teacher: subjectName, teacherName, userId and userName, all kept as text exactly as set.
     */
    public static class TeachersBean {

        private String subjectName;
        private String teacherName;
        private String userId;
        private String userName;

        public String getSubjectName() {
            return subjectName;
        }

        public void setSubjectName(String subjectName) {
            this.subjectName = subjectName;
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

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }
    }
}
