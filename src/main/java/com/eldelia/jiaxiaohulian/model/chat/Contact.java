package com.eldelia.jiaxiaohulian.model.chat;

import com.zenvitia.base.util.PinYinUtils;

import java.io.Serializable;
import java.util.Locale;

/**
 * One row of a contact list: a teacher or a parent, with the phone the list dials. The lists sort
 * and group by the first letter of the name's pinyin ("#" for a name that starts with no letter).
 */
public class Contact implements Serializable {
    private String id;
    private String uid;
    private String name;
    private String subject;
    private String phone;
    /** The avatar's address; named icon because the evaluation screen reads a contact list's JSON under that name. */
    private String icon;
    private String studentName;
    private String stuid;
    private String classname;

    public String getFirstChar() {
        String spell = name == null ? "" : PinYinUtils.getFullSpell(name);
        if (spell == null || spell.isEmpty()) {
            return "#";
        }
        String first = spell.substring(0, 1).toUpperCase(Locale.ROOT);
        return first.charAt(0) >= 'A' && first.charAt(0) <= 'Z' ? first : "#";
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAvatar() {
        return icon;
    }

    public void setAvatar(String avatar) {
        this.icon = avatar;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getStuid() {
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }
}
