/*
 * A course category made of the inherited id and a name, nothing else.
 */
package com.dralarex.education.entity;

/**
 * 课程分类
 */
public class CourseClsEntity extends BaseEntity {
    private static final long serialVersionUID = 8574658868363307786L;

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
