/*
 * Wraps a list of DetailClassEntity items; the field is null until set and never defaults to an
 * empty list.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 培训班课程列表
 */
public class DetailClassListEntity extends BaseEntity {
    private static final long serialVersionUID = 1811100779993726596L;

    private List<DetailClassEntity> list;

    public List<DetailClassEntity> getList() {
        return list;
    }

    public void setList(List<DetailClassEntity> list) {
        this.list = list;
    }
}
