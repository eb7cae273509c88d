package com.eldelia.jiaxiaohulian.activity.weiji.model;

import com.multilevel.treelist.Node;

/** A row of the copy-teacher tree: a grade (pId "-1") or a teacher under it, keeping the teacher's grade. */
public class CopyTeacherItemBean2 extends Node {
    private final String gradeId;

    public CopyTeacherItemBean2(String id, String pId, String name, String gradeId) {
        super(id, pId, name);
        this.gradeId = gradeId;
    }

    public String getGradeId() {
        return gradeId;
    }
}
