/*
 * Plain holder for one course row: name, hours, credits, duration text, completion percentage and
 * last study date, stored as set with no checks or conversion.
 */
package com.dralarex.education.entity;

public class ClassItemEntity extends BaseEntity {
    private String studytime;//课程总学时
    private String courseName;//课程名称
    private String f_score;//课程总学分
    private String durationTime;
    /**
     * Kept as text, so any number or percent sign arrives already formatted by whoever sets it.
     */
    private String percentStr;//完成百分比
    /**
     * The only numeric field; as a primitive long it reads 0 until set, never null.
     */
    private long lastStudyDate;

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getStudytime() {
        return studytime;
    }

    public void setStudytime(String studytime) {
        this.studytime = studytime;
    }

    public String getF_score() {
        return f_score;
    }

    public void setF_score(String f_score) {
        this.f_score = f_score;
    }

    public String getPercentStr() {
        return percentStr;
    }

    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    public long getLastStudyDate() {
        return lastStudyDate;
    }

    public void setLastStudyDate(long lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }
}
