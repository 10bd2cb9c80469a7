/*
 * Wraps one CourseListEntity under the field page, null until setPage runs; a static method
 * returns its serialVersionUID constant.
 */
package com.dralarex.education.entity;

public class CoursePageEntity extends BaseEntity {
    private static final long serialVersionUID = 1161376877982464418L;
    private CourseListEntity page;

    public CourseListEntity getPage() {
        return page;
    }

    public void setPage(CourseListEntity page) {
        this.page = page;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
