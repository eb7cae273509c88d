/*
 * Holds a two-level list of choices. Each top entry has a fatherType and a list of sub-entries,
 * and each sub-entry has its own sonType name and a scoreEval. The lists are null until set, so
 * showing them takes a null check before each of the two loops.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import java.util.List;

public class TeacherWeiJiXuanXiang {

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

        private String fatherType;
        /**
         * A List here, while SonTypeBean's field of the same name is a single String, so
         * getSonType returns different types at the two levels.
         */
        private List<SonTypeBean> sonType;

        public String getFatherType() {
            return fatherType;
        }

        public void setFatherType(String fatherType) {
            this.fatherType = fatherType;
        }

        public List<SonTypeBean> getSonType() {
            return sonType;
        }

        public void setSonType(List<SonTypeBean> sonType) {
            this.sonType = sonType;
        }

        public static class SonTypeBean {

            /**
             * Text, not a number, so arithmetic needs parsing first.
             */
            private String scoreEval;
            private String sonType;

            public String getScoreEval() {
                return scoreEval;
            }

            public void setScoreEval(String scoreEval) {
                this.scoreEval = scoreEval;
            }

            public String getSonType() {
                return sonType;
            }

            public void setSonType(String sonType) {
                this.sonType = sonType;
            }
        }
    }
}
