/*
 * Plain data holder for one course a user is taking: the user-course link, course identity and
 * status, author, study hours and time spent, last position, chapter and resource key, score and
 * credits, image, progress text and course direction. Each field has a getter and setter that pass
 * values through unchanged, with no checks. Ids, counts and some timestamps are primitives that
 * read 0 when unset, while most other values are strings that read null.
 */
package com.dralarex.education.entity;

public class HomeUserCourseEntity extends BaseEntity {
    private static final long serialVersionUID = 6823178829711694093L;
    /**
     * gradeId, courseId and userId are longs, so an unset id is 0, not null.
     */
    private long gradeId;//课程个人关系Id
    private long courseId;//课程id
    private String courseName;//课程名称
    private String courseCode;//课程code
    private String status;//课程状态
    private String statusName;//课程状态name
    private String courseTypeName;//课程类型

    private String author;
    private String durationTime;
    /**
     * The long duration and the text durationTime are separate; neither is derived from the other
     * here, so both must be set.
     */
    private long duration;

    private String version;//版本号

    private long userId;//用户id
    private String userName;//用户name
    private String courseZt;
    private String xkDate;
    /**
     * Total and studied hours are both strings, so progress such as 2 of 4 hours needs parsing
     * before it can be computed.
     */
    private String studytime;//		学时
    private String studytimelong;//		已学时
    /**
     * completeTime and createDate are longs and read 0 when unset.
     */
    private long completeTime;
    private long createDate;
    /**
     * lastStudyTimeLong and lastStudyTime are text while lastStudyDate is a long; setting one does
     * not update the others.
     */
    private String lastStudyTimeLong;//		最后学习时长
    private String lastStudyTime;
    private long lastStudyDate;//		最后学习时间
    /**
     * An int that reads 0 until set; nothing in this class increments it.
     */
    private int studyCount;
    /**
     * lastPosition, lastChapter, lastKey and lastSysTime are plain strings that this class keeps
     * as set, with no link between them.
     */
    private String lastPosition;
    private String lastChapter;
    private String lastKey;//资源对应Id
    private String lastSysTime;

    /**
     * Score and total credits are both strings, so any numeric comparison needs parsing first.
     */
    private String score;//课程成绩
    private String f_score;//课程总学分

    /**
     * An int flag declared with its accessors just below, amid the fields; it reads 0 until set.
     */
    private int iscollected;//是否被收藏

    public int getIscollected() {
        return iscollected;
    }

    public void setIscollected(int iscollected) {
        this.iscollected = iscollected;
    }

    private String courseImgPath;//课程图片
    /**
     * Progress text is stored as given, with no percent parsing or range check.
     */
    private String percentStr;
    private String courseAuthorName;

    /**
     * An int defaulting to 0, which is none of the listed codes 1, 2 or 9, so 0 means the
     * direction was never set.
     */
    private int courseType;//课程方向，1：学历学习中心，2：非学历学习平台，9：资格申请

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getGradeId() {
        return gradeId;
    }

    public void setGradeId(long gradeId) {
        this.gradeId = gradeId;
    }

    public long getCourseId() {
        return courseId;
    }

    public void setCourseId(long courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getCourseCode() {
        return courseCode;
    }

    public void setCourseCode(String courseCode) {
        this.courseCode = courseCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatusName() {
        return statusName;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }

    public String getCourseTypeName() {
        return courseTypeName;
    }

    public void setCourseTypeName(String courseTypeName) {
        this.courseTypeName = courseTypeName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCourseZt() {
        return courseZt;
    }

    public void setCourseZt(String courseZt) {
        this.courseZt = courseZt;
    }

    public String getXkDate() {
        return xkDate;
    }

    public void setXkDate(String xkDate) {
        this.xkDate = xkDate;
    }

    public String getStudytimelong() {
        return studytimelong;
    }

    public void setStudytimelong(String studytimelong) {
        this.studytimelong = studytimelong;
    }

    public String getStudytime() {
        return studytime;
    }

    public void setStudytime(String studytime) {
        this.studytime = studytime;
    }

    public long getLastStudyDate() {
        return lastStudyDate;
    }

    public void setLastStudyDate(long lastStudyDate) {
        this.lastStudyDate = lastStudyDate;
    }

    public String getLastStudyTimeLong() {
        return lastStudyTimeLong;
    }

    public void setLastStudyTimeLong(String lastStudyTimeLong) {
        this.lastStudyTimeLong = lastStudyTimeLong;
    }

    public String getLastStudyTime() {
        return lastStudyTime;
    }

    public void setLastStudyTime(String lastStudyTime) {
        this.lastStudyTime = lastStudyTime;
    }

    public String getLastPosition() {
        return lastPosition;
    }

    public void setLastPosition(String lastPosition) {
        this.lastPosition = lastPosition;
    }

    public String getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(String lastChapter) {
        this.lastChapter = lastChapter;
    }

    public long getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(long completeTime) {
        this.completeTime = completeTime;
    }

    public int getStudyCount() {
        return studyCount;
    }

    public void setStudyCount(int studyCount) {
        this.studyCount = studyCount;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getF_score() {
        return f_score;
    }

    public void setF_score(String f_score) {
        this.f_score = f_score;
    }

    public String getCourseImgPath() {
        return courseImgPath;
    }

    public void setCourseImgPath(String courseImgPath) {
        this.courseImgPath = courseImgPath;
    }

    public String getPercentStr() {
        return percentStr;
    }

    public void setPercentStr(String percentStr) {
        this.percentStr = percentStr;
    }

    public String getCourseAuthorName() {
        return courseAuthorName;
    }

    public void setCourseAuthorName(String courseAuthorName) {
        this.courseAuthorName = courseAuthorName;
    }

    public String getLastKey() {
        return lastKey;
    }

    public void setLastKey(String lastKey) {
        this.lastKey = lastKey;
    }

    public String getLastSysTime() {
        return lastSysTime;
    }

    public void setLastSysTime(String lastSysTime) {
        this.lastSysTime = lastSysTime;
    }

    /**
     * Static accessor for the serialVersionUID constant; it needs no instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDurationTime() {
        return durationTime;
    }

    public void setDurationTime(String durationTime) {
        this.durationTime = durationTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * Returns the raw code; nothing here maps 3 or any other unlisted value to a direction.
     */
    public int getCourseType() {
        return courseType;
    }

    public void setCourseType(int courseType) {
        this.courseType = courseType;
    }
}
