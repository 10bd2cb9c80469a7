/*
 * The detail of one teacher: authorId, name, introduction text, the headImg reference and the
 * teacher's courses. Each course reuses HomeNewCourseEntity, as the course pages do.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 教师详情
 */
public class TeacherActivityEntity extends BaseEntity {
    private static final long serialVersionUID = -5372307763012648351L;

    /**
     * authorId identifies the teacher and is kept apart from the inherited id.
     */
    private long authorId;
    private String authorName;
    private String introduction;
    private String headImg;
    /**
     * Null until set, so a missing course list and an empty one are different states here.
     */
    private List<HomeNewCourseEntity> courseList;

    public long getAuthorId() {
        return authorId;
    }

    public void setAuthorId(long authorId) {
        this.authorId = authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public List<HomeNewCourseEntity> getCourseList() {
        return courseList;
    }

    public void setCourseList(List<HomeNewCourseEntity> courseList) {
        this.courseList = courseList;
    }
}
