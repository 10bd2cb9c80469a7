package com.dralarex.education.entity;

/**
 * 课程分类
 */
public class CourseClsEntity extends BaseEntity {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
