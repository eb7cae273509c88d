/*
 * A test record that passes its own class to CloudDBZoneObject; its id field is the one named in
 * @PrimaryKeys.
 */
package com.huawei.agconnect.cloud.database;

import com.huawei.agconnect.cloud.database.annotations.PrimaryKeys;

@PrimaryKeys({"id"})
public class Student extends CloudDBZoneObject {
    Integer id;
    String name;
    Integer grade;

    public Student() {
        super(Student.class);
    }

    Student(int id, String name, int grade) {
        this();
        this.id = id;
        this.name = name;
        this.grade = grade;
    }
}
