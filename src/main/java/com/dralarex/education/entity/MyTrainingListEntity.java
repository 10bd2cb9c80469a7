/*
 * Wraps the user's trainings as a list of MyTrainingEntity items; the list is null until set.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 我的培训列表
 */
public class MyTrainingListEntity extends BaseEntity {
    private static final long serialVersionUID = 2553816922473027342L;

    private List<MyTrainingEntity> list;

    public List<MyTrainingEntity> getList() {
        return list;
    }

    public void setList(List<MyTrainingEntity> list) {
        this.list = list;
    }
}
