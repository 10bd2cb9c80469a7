/*
 * Holds one page of courses as HomeNewCourseEntity items, the same item type the teacher detail
 * uses for its course list.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 一页课程
 */
public class CourseListEntity extends BaseEntity {
    private static final long serialVersionUID = 7803823214573948513L;

    private List<HomeNewCourseEntity> list;

    public List<HomeNewCourseEntity> getList() {
        return list;
    }

    public void setList(List<HomeNewCourseEntity> list) {
        this.list = list;
    }
}
