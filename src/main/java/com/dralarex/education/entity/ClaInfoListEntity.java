/*
 * Wraps a page of ClaInfoEntity items under the key list; the list stays null until something sets
 * it.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 班级通知列表
 */
public class ClaInfoListEntity extends BaseEntity {
    private static final long serialVersionUID = 29115351418226168L;

    private List<ClaInfoEntity> list;

    public List<ClaInfoEntity> getList() {
        return list;
    }

    public void setList(List<ClaInfoEntity> list) {
        this.list = list;
    }
}
