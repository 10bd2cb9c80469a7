package com.dralarex.education.entity;

import java.util.List;

/**
 * 我的培训列表
 */
public class MyTrainingListEntity extends BaseEntity {

    private List<MyTrainingEntity> list;

    public List<MyTrainingEntity> getList() {
        return list;
    }

    public void setList(List<MyTrainingEntity> list) {
        this.list = list;
    }
}
