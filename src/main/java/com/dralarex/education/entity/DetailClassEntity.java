/*
 * Plain holder for one course's detail view: id, name, duration text, credits, image path,
 * progress text and author name, with a getter and setter per field and no logic.
 */
package com.dralarex.education.entity;

public class DetailClassEntity extends BaseEntity {

    /**
     * A primitive long, so an unset id reads as 0 and can't be told apart from a real id of 0.
     */
    private long courseId;//课程id
    private String courseName;//课程名称
    private String durationTime;
    private String f_score;//课程总学分
    private String courseImgPath;//课程图片
    /**
     * Held as a string, so it is shown as given and is not parsed or range-checked here.
     */
    private String percentStr;
    private String courseAuthorName;

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public String getF_score() {
        return f_score;
    }

    public void setF_score(String f_score) {
        this.f_score = f_score;
    }

    public String getCourseImgPath() {
        return courseImgPath;
    }

    public void setCourseImgPath(String courseImgPath) {
        this.courseImgPath = courseImgPath;
    }

    public String getPercentStr() {
        return percentStr;
    }

    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    public String getCourseAuthorName() {
        return courseAuthorName;
    }

    public void setCourseAuthorName(String courseAuthorName) {
        this.courseAuthorName = courseAuthorName;
    }
}
