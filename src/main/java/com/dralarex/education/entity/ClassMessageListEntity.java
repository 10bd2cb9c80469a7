/*
 * Carries a list of ClassMessageEntity items; the setter stores the given reference and the getter
 * returns null until set.
 */
package com.dralarex.education.entity;

import java.util.List;

public class ClassMessageListEntity extends BaseEntity{
    private List<ClassMessageEntity> list;

    public List<ClassMessageEntity> getList() {
        return list;
    }

    public void setList(List<ClassMessageEntity> list) {
        this.list = list;
    }
}
