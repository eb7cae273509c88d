/*
 * Holds the parsed reply of a request that lists grades with two counts per grade; TeaListAdapter
 * reads it as one DataDTO per row. The result code and both counts are strings, while GradeId is a
 * boxed Integer, which, unlike int, can hold null.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

import java.util.List;

public class GradeListModel {

    /**
     * resultCode : 0
     * data : [{"GradeId":14,"GradeName":"高一","alltea":"12","caijitea":"3"},{"GradeId":17,"GradeName":"高33级","alltea":"3","caijitea":"1"},{"GradeId":15,"GradeName":"高二","alltea":"9","caijitea":"2"},{"GradeId":16,"GradeName":"高三","alltea":"21","caijitea":"4"}]
     */

    private String resultCode;
    /**
     * Each element becomes one row in TeaListAdapter, in list order.
     */
    private List<DataDTO> data;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    public List<DataDTO> getData() {
        return data;
    }

    public void setData(List<DataDTO> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // Prints data through List.toString, which calls toString on each DataDTO. DataDTO does
        // not override it, so elements print as a class name and a hash.
        return "GradeListModel{" +
                "resultCode='" + resultCode + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataDTO {
        /**
         * GradeId : 14
         * GradeName : 高一
         * alltea : 12
         * caijitea : 3
         */

        private Integer GradeId;
        private String GradeName;
        /**
         * alltea and caijitea stay strings; TeaListAdapter pastes them into its count line as they
         * are.
         */
        private String alltea;
        private String caijitea;

        public Integer getGradeId() {
            return GradeId;
        }

        public void setGradeId(Integer GradeId) {
            this.GradeId = GradeId;
        }

        public String getGradeName() {
            return GradeName;
        }

        public void setGradeName(String GradeName) {
            this.GradeName = GradeName;
        }

        public String getAlltea() {
            return alltea;
        }

        public void setAlltea(String alltea) {
            this.alltea = alltea;
        }

        public String getCaijitea() {
            return caijitea;
        }

        public void setCaijitea(String caijitea) {
            this.caijitea = caijitea;
        }
    }
}
