/*
 * Carries a user id with two unread message counts, system and grade; all three are primitives, so
 * each reads 0 until its setter runs and an unset count looks the same as zero unread.
 */
package com.dralarex.education.entity;

public class InfoMapEntity extends BaseEntity {
    private static final long serialVersionUID = 5474481257354609956L;

    private long userId;
    private int systemUnReadCount;
    private int gradeUnReadCount;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public int getSystemUnReadCount() {
        return systemUnReadCount;
    }

    public void setSystemUnReadCount(int systemUnReadCount) {
        this.systemUnReadCount = systemUnReadCount;
    }

    public int getGradeUnReadCount() {
        return gradeUnReadCount;
    }

    public void setGradeUnReadCount(int gradeUnReadCount) {
        this.gradeUnReadCount = gradeUnReadCount;
    }
}
