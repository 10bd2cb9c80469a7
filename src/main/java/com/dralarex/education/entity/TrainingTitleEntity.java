/*
 * Header data for a training class's home page: name, logo path, start and end time and
 * courseCount, each stored as sent with no derived values.
 */
package com.dralarex.education.entity;

/**
 * 培训班首页
 */
public class TrainingTitleEntity extends BaseEntity {
    private static final long serialVersionUID = -7858198453956129576L;

    private String name;
    private String logoPath;
    private long startDate;
    private long endDate;
    /**
     * courseCount comes from the server and is not computed from any list in this class.
     */
    private int courseCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogoPath() {
        return logoPath;
    }

    public void setLogoPath(String logoPath) {
        this.logoPath = logoPath;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public int getCourseCount() {
        return courseCount;
    }

    public void setCourseCount(int courseCount) {
        this.courseCount = courseCount;
    }
}
