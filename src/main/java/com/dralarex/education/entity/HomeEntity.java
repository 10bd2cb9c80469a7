/*
 * Groups three lists: hot news pictures, newly added courses and courses in progress, each typed
 * by its own entity. Each getter returns the list last set, by reference, or null before any set.
 */
package com.dralarex.education.entity;

import java.util.List;

public class HomeEntity extends BaseEntity {
    private static final long serialVersionUID = -2420737162039431046L;
    private List<HomeTopPicEntity> tpxwList;//热点新闻列表
    private List<HomeNewCourseEntity> topNewCourseList;//新上课程列表
    private List<HomeUserCourseEntity> studyingCourseUserList;//正在学习列表

    public List<HomeTopPicEntity> getTpxwList() {
        return tpxwList;
    }

    public void setTpxwList(List<HomeTopPicEntity> tpxwList) {
        this.tpxwList = tpxwList;
    }

    public List<HomeNewCourseEntity> getTopNewCourseList() {
        return topNewCourseList;
    }

    public void setTopNewCourseList(List<HomeNewCourseEntity> topNewCourseList) {
        this.topNewCourseList = topNewCourseList;
    }

    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    /**
     * Declared after the serialVersionUID accessor but works like the other pairs: the list is
     * stored and returned by reference.
     */
    public List<HomeUserCourseEntity> getStudyingCourseUserList() {
        return studyingCourseUserList;
    }

    public void setStudyingCourseUserList(List<HomeUserCourseEntity> studyingCourseUserList) {
        this.studyingCourseUserList = studyingCourseUserList;
    }
}
