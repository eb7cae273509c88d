/*
 * Holds a photo-quality result as plain fields with paired getters and setters and no logic.
 * Brightness, score and sharpness appear twice: at the top level, and per face at detect →
 * faceInfos → faceQualityInfo. Nested static classes form that tree. Unset double and int fields
 * read as 0, and unset object and list fields read as null.
 */
package com.eldelia.jiaxiaohulian.activity.tuxiangcaiji.teacher.model;

import java.util.List;

public class JianCePhotoModel {

    /**
     * A String here, while the per-face brightness in FaceQualityInfoBean is an int, so the two
     * can't be compared without converting one of them.
     */
    private String brightness;
    /**
     * Null until set. Reaching a face's values means checking detect, faceInfos and each
     * faceQualityInfo for null in turn.
     */
    private DetectBean detect;
    private int resultcode;
    private double score;
    private double sharpness;

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public DetectBean getDetect() {
        return detect;
    }

    public void setDetect(DetectBean detect) {
        this.detect = detect;
    }

    public int getResultcode() {
        return resultcode;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public double getScore() {
        return score;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public double getSharpness() {
        return sharpness;
    }

    public void setSharpness(double sharpness) {
        this.sharpness = sharpness;
    }

    /**
     * Only wraps the per-face list. An empty or null list leaves nothing to read below this level.
     */
    public static class DetectBean {

        private List<FaceInfosBean> faceInfos;

        public List<FaceInfosBean> getFaceInfos() {
            return faceInfos;
        }

        public void setFaceInfos(List<FaceInfosBean> faceInfos) {
            this.faceInfos = faceInfos;
        }

        public static class FaceInfosBean {

            private FaceQualityInfoBean faceQualityInfo;

            public FaceQualityInfoBean getFaceQualityInfo() {
                return faceQualityInfo;
            }

            public void setFaceQualityInfo(FaceQualityInfoBean faceQualityInfo) {
                this.faceQualityInfo = faceQualityInfo;
            }

            /**
             * The per-face values, with the same three names as the outer class but brightness
             * typed as int.
             */
            public static class FaceQualityInfoBean {

                private int brightness;
                private double score;
                private double sharpness;

                public int getBrightness() {
                    return brightness;
                }

                public void setBrightness(int brightness) {
                    this.brightness = brightness;
                }

                public double getScore() {
                    return score;
                }

                public void setScore(double score) {
                    this.score = score;
                }

                public double getSharpness() {
                    return sharpness;
                }

                public void setSharpness(double sharpness) {
                    this.sharpness = sharpness;
                }
            }
        }
    }
}
