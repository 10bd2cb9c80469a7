/*
 * Collects the server endpoint paths the app calls, one String constant per operation: login and
 * logout, the home page, course catalogs, course lists and search, notices, favorites, the user's
 * training classes, push binding, playback links, update checks and teacher details. Each value is
 * a path that starts with "/api/" and ends in ".do", with no host part.
 */
package com.dralarex.education.common;

/**
 * Fields declared in an interface are implicitly public, static and final, so each of these is a
 * compile-time constant. Any class can read it as ActionConstants.NAME or inherit it by
 * implementing the interface. Because such constants are inlined into the classes that use them, a
 * changed value only takes effect in callers once they are recompiled.
 */
public interface ActionConstants {

    /**
     * 登录接口
     */
    String ACTION_REQ_LOGIN_USER = "/api/user/login.do";
    /**
     * 退出登录接口
     */
    String ACTION_REQ_LOGOUT_USER = "/api/user/loginOut.do";
    /**
     * 首页接口
     */
    String ACTION_REQ_HOME = "/api/course/index.do";
    /**
     * 课程目录查询接口
     */
    String ACTION_REQ_COURSE_CLA = "/api/course/getCourseCatalog.do";
    /**
     * 课程子目录查询接口
     */
    String ACTION_REQ_COURSE_CHILD_CLA = "/api/course/getCourseChildCatalog.do";
    /**
     * 课程目录课程列表查询接口
     */
    String ACTION_REQ_COURSE_LIST = "/api/course/getCoursesList.do";
    /**
     * 搜索课程列表查询接口
     */
    String ACTION_REQ_COURSE_SEARCH_LIST = "/api/course/getIndexQueryCoursesList.do";
    /**
     * 获取未读消息
     */
    String ACTION_INFO_UNREADCOUNT = "/api/notice/noticeCount.do";
    /**
     * 个人中心
     */
    String ACTION_MINE = "/api/user/userCenter.do";
    /**
     * 个人中心(编辑)
     */
    String ACTION_UPDATE_MINE = "/api/user/userConfigSave.do";
    /**
     * 检查更新
     */
    String ACTION_REQ_CHECK_UPDATE = "/api/update/updateAppVersion.do";
    /**
     * 我的收藏
     */
    String ACTION_REQ_COLLECT = "/api/collection/listCollection.do";
    /**
     * 删除收藏
     */
    String ACTION_REQ_DEL_COLLECT = "/api/collection/deleteCollection.do";
    /**
     * 添加收藏
     */
    String ACTION_REQ_GO_COLLECT = "/api/collection/addCollection.do";
    /**
     * 我的消息列表
     */
    String ACTION_REQ_INFO_LIST = "/api/notice/listNotice.do";
    /**
     * 消息详情
     */
    String ACTION_REQ_INFO_DETAIL = "/api/notice/detailNotice.do";
    /**
     * 我的培训列表
     */
    String ACTION_MY_TRAINING = "/api/grade/listMyGrade.do";
    /**
     * 我的培训历史记录列表
     */
    String ACTION_MY_HISTORY_TRAINING = "/api/grade/gradeRecord.do";
    /**
     * 我的培训详情
     */
    String ACTION_TRAINING_DETAIL = "/api/grade/gradeInfo.do";
    /**
     * 培训班列表
     */
    String ACTION_TRAINING_CLASS_LIST = "/api/grade/listGradeCourse.do";
    /**
     * 培训班消息列表
     */
    String ACTION_TRAINING_CLASS_MESSAGE_LIST = "/api/notice/listGradeNotice.do";
    /**
     * 推送绑定
     */
    String URL_BIND_CLIENT = "/api/push/bind.do";
    /**
     * 获取播放链接
     */
    String ACTION_TRAINING_URL = "/api/play/getView.do";

    /**
     * 培训班首页
     */
    String ACTION_TRAINING_TITLE = "/api/grade/gradeIndex.do";

    /**
     * 教师详情
     */
    String ACTION_TEACHER_DETAILS = "/api/course/getAuthorIntroductionAndCourse.do";
}
