/*
 * Carries one class-list member as nineteen string fields with plain accessors, of which only
 * sortLetters has a rule of its own: the caller sets it and PinyinComparator reads it to order a
 * list. Being Serializable, whole instances can be put into an Intent or Bundle and rebuilt on the
 * other side.
 */
package com.eldelia.jiaxiaohulian.activity.qingjiashenpi.ui.retrieval;

import java.io.Serializable;

/**
 * One student of a class list, with the letter the list is sorted and indexed by.
 */
public class GroupMemberBean implements Serializable {
    /**
     * No serialVersionUID is declared, so Java derives the stream id from the class shape; adding,
     * removing or renaming a field makes instances serialized before the change fail to
     * deserialize.
     */
    private String id;
    private String stuId;
    private String stuName;
    private String onlyCode;
    private String classId;
    private String gradeId;
    private String gradeType;
    private String schoolId;
    private String schoolCode;
    private String imageUrl;
    private String imagestate;
    private String state;
    private String leaId;
    private String stuSex;
    private String sushe;
    /**
     * The one field this class has that GroupMemberBean1 lacks; every other field name matches
     * between the two, so code copying values from one to the other must drop or supply this
     * value.
     */
    private String sushe_type;
    private String type;
    private String xkremark;
    /**
     * PinyinComparator puts "#" after everything else and otherwise compares this with
     * String.compareTo, which is case-sensitive, so "a" (97) sorts after "Z" (90); a null here can
     * throw NullPointerException inside the sort.
     */
    private String sortLetters;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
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

    public String getOnlyCode() {
        return onlyCode;
    }

    public void setOnlyCode(String onlyCode) {
        this.onlyCode = onlyCode;
    }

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

    public String getGradeType() {
        return gradeType;
    }

    public void setGradeType(String gradeType) {
        this.gradeType = gradeType;
    }

    public String getSchoolId() {
        return schoolId;
    }

    public void setSchoolId(String schoolId) {
        this.schoolId = schoolId;
    }

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImagestate() {
        return imagestate;
    }

    public void setImagestate(String imagestate) {
        this.imagestate = imagestate;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getLeaId() {
        return leaId;
    }

    public void setLeaId(String leaId) {
        this.leaId = leaId;
    }

    public String getStuSex() {
        return stuSex;
    }

    public void setStuSex(String stuSex) {
        this.stuSex = stuSex;
    }

    public String getSushe() {
        return sushe;
    }

    public void setSushe(String sushe) {
        this.sushe = sushe;
    }

    public String getSushe_type() {
        return sushe_type;
    }

    public void setSushe_type(String sushe_type) {
        this.sushe_type = sushe_type;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getXkremark() {
        return xkremark;
    }

    public void setXkremark(String xkremark) {
        this.xkremark = xkremark;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    /**
     * Nothing here derives the letter from stuName, and a fresh instance holds null, so the caller
     * must set it before the list is sorted.
     */
    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
