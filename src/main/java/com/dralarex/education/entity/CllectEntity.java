/*
 * One saved course in the user's collection. It carries enough of the course to show a row without
 * loading the course itself: name, author, duration, type and image path.
 */
package com.dralarex.education.entity;

/**
 * 收藏的课程；id 是收藏记录的 id
 */
public class CllectEntity extends BaseEntity {
    private static final long serialVersionUID = 3686742182909819228L;

    /**
     * courseId points at the course, unlike the inherited id, which belongs to the saved record;
     * code that opens the course needs this one.
     */
    private long courseId;
    private String courseName;
    private String author;
    private long authorId;
    private long createDate;
    /**
     * Held as text, not as a number, so no arithmetic is done on it here.
     */
    private String durationTime;
    private int cwType;
    private String pathImg;
    /**
     * A boolean that is false until set; nothing in this class reads or writes it except its
     * accessors.
     */
    private boolean ischeck;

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public int getCwType() {
        return cwType;
    }

    public void setCwType(int cwType) {
        this.cwType = cwType;
    }

    public String getPathImg() {
        return pathImg;
    }

    public void setPathImg(String pathImg) {
        this.pathImg = pathImg;
    }

    public boolean isIscheck() {
        return ischeck;
    }

    public void setIscheck(boolean ischeck) {
        this.ischeck = ischeck;
    }
}
