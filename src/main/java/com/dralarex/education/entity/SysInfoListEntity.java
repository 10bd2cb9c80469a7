/*
 * Wraps a list of SysInfoEntity rows; the field stays null until set.
 */
package com.dralarex.education.entity;

import java.util.List;

/**
 * 系统通知列表
 */
public class SysInfoListEntity extends BaseEntity {
    private static final long serialVersionUID = 7022053525460926762L;

    private List<SysInfoEntity> list;

    public List<SysInfoEntity> getList() {
        return list;
    }

    public void setList(List<SysInfoEntity> list) {
        this.list = list;
    }
}
