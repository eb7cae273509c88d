/*
 * Pairs a resultCode with a list of DataBean evaluations. StudentAssessActivity shows the list
 * when the code is "0" and the data is non-null. When the code is "-2" it hands off to
 * CommonExitUtils.ExitToken instead.
 */
package com.eldelia.jiaxiaohulian.activity.pingjia.parent;

import java.util.List;

public class AssessModel {

    private String resultCode;

    public String getResultCode() {
        return resultCode;
    }

    public void setResultCode(String resultCode) {
        this.resultCode = resultCode;
    }

    /**
     * Has a getter only; StudentAssessActivity reads a null list as no evaluations.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /** One evaluation: its kind (德育, 学科, 作业), the text, the teacher who wrote it and when. */
    public static class DataBean {
        private String assessType;
        private String assess;
        private String realName;
        private String createTime;

        public String getAssessType() {
            return assessType;
        }

        public String getAssess() {
            return assess;
        }

        public String getRealName() {
            return realName;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
