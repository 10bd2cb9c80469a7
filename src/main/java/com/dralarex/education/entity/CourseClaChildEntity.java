/*
 * Carries the child catalog as a list of CourseClsEntity, stored and returned by reference and
 * null until set, plus a static accessor for its serialVersionUID constant.
 */
package com.dralarex.education.entity;

import java.util.List;

public class CourseClaChildEntity extends BaseEntity {

    private static final long serialVersionUID = -315933333608486244L;
    private List<CourseClsEntity> courseChildCatalogList;

    public List<CourseClsEntity> getCourseChildCatalogList() {
        return courseChildCatalogList;
    }

    public void setCourseChildCatalogList(List<CourseClsEntity> courseChildCatalogList) {
        this.courseChildCatalogList = courseChildCatalogList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
