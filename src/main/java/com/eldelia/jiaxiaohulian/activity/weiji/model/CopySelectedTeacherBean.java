/*
 * Carries one chosen teacher (grade id, user id and display name) between screens as a Parcelable,
 * so a list of them can travel in an Intent extra. The parcel constructor and writeToParcel must
 * stay in step: both handle the three strings in the order gradeId, userId, teaName.
 */
package com.eldelia.jiaxiaohulian.activity.weiji.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CopySelectedTeacherBean implements Parcelable {
    private String gradeId;
    private String userId;
    private String teaName;

    /**
     * Reads the strings in the same order writeToParcel wrote them; if only one of the two orders
     * changes, a teacher's user id comes back as the grade id, and so on.
     */
    protected CopySelectedTeacherBean(Parcel parcel) {
        this.gradeId = parcel.readString();
        this.userId = parcel.readString();
        this.teaName = parcel.readString();
    }

    /**
     * Lets the platform rebuild single beans and typed arrays when an ArrayList of them is read
     * back from an Intent.
     */
    public static final Creator<CopySelectedTeacherBean> CREATOR = new Creator<CopySelectedTeacherBean>() {
        @Override
        public CopySelectedTeacherBean createFromParcel(Parcel parcel) {
            return new CopySelectedTeacherBean(parcel);
        }

        @Override
        public CopySelectedTeacherBean[] newArray(int i) {
            return new CopySelectedTeacherBean[i];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    public CopySelectedTeacherBean(String gradeId, String userId, String teaName) {
        this.gradeId = gradeId;
        this.userId = userId;
        this.teaName = teaName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGradeId() {
        return gradeId;
    }

    public void setGradeId(String gradeId) {
        this.gradeId = gradeId;
    }

    public String getTeaName() {
        return teaName;
    }

    public void setTeaName(String teaName) {
        this.teaName = teaName;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(this.gradeId);
        parcel.writeString(this.userId);
        parcel.writeString(this.teaName);
    }
}
