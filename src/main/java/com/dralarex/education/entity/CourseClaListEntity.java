/*
 * Same shape as the child catalog holder but for the top-level list of CourseClsEntity; the list
 * stays null until setCourseCatalogList runs.
 */
package com.dralarex.education.entity;

import java.util.List;

public class CourseClaListEntity extends BaseEntity {
    private static final long serialVersionUID = -5379639403037570552L;
    private List<CourseClsEntity> courseCatalogList;

    public List<CourseClsEntity> getCourseCatalogList() {
        return courseCatalogList;
    }

    public void setCourseCatalogList(List<CourseClsEntity> courseCatalogList) {
        this.courseCatalogList = courseCatalogList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }
}
