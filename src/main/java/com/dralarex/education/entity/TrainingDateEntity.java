/*
 * The study record of one past training: gradeName plus a list of ClassItemEntity entries, both
 * plain fields with no logic.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 历史培训的学习记录
 */
public class TrainingDateEntity extends BaseEntity {
    private static final long serialVersionUID = 1838023506554153012L;

    private String gradeName;
    /**
     * Null until set.
     */
    private List<ClassItemEntity> list;

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public List<ClassItemEntity> getList() {
        return list;
    }

    public void setList(List<ClassItemEntity> list) {
        this.list = list;
    }
}
