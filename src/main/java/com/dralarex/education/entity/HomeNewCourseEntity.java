/*
 * Plain data holder for one newly added course: code and version, credits and hours, file and
 * SCORM paths, author and creator, catalog, monitoring and publish flags, price, timestamps and
 * sort and click counters. Every field has a getter and setter that store and return values
 * unchanged, with no validation. Several flags and counts are strings rather than numbers, so
 * readers compare them as text.
 */
package com.dralarex.education.entity;

public class HomeNewCourseEntity extends BaseEntity {

    private static final long serialVersionUID = -6735687059771540319L;

    private String code;//课程编号
    private String version;//版本号
    private String name;//课程名称
    private String credit;//学分
    private String source;//资源类型
    /**
     * A string, so the 1 and 0 codes are compared as text, for example "1".equals(extName); an
     * unset field is null, which is neither code.
     */
    private String extName;//文件类型	1表示上传的zip文件,0表示scorm文件
    private String pathName;//scorm地址
    /**
     * The id is a primitive long and reads 0 when unset, while authorName reads null.
     */
    private long author;//编制者id
    private String authorName;//编制者名称
    private String pathImg;//logo地址
    private String courseCatalog;//所属课程类型
    private String studyType;//学习模式
    private String monitorTime;//监控时间
    /**
     * Text codes: compare with "0" rather than an int, and treat null as neither state.
     */
    private String isPublish;//是否启用 0:已启用 1：未启用
    /**
     * Only the value "1" has a stated meaning; any other string or null carries none in this
     * class.
     */
    private String isMonitor;//是否监控 1:强制监控

    private String description;//课程介绍

    /**
     * Price is text, so currency formatting or decimal parsing is left to whoever reads it.
     */
    private String price;//课程价格
    /**
     * An int, so it reads 0 until set rather than null like the string fields.
     */
    private int cwType;

    /**
     * An int flag served by the accessors just below; it reads 0 until set.
     */
    private int iscollected;//是否被收藏

    /**
     * Placed among the field declarations; Java allows members in any order, so this pair behaves
     * like the others.
     */
    public int getIscollected() {
        return iscollected;
    }

    public void setIscollected(int iscollected) {
        this.iscollected = iscollected;
    }

    private String provider;//供应商
    private String credit_f;//学时
    /**
     * Stored as a primitive long like createDate, so both read 0 when never set.
     */
    private long overDueDate;//过期时间
    private String graduateCondition;//毕业条件
    private String courseState;//课程状态
    private String creator;//创建者
    private String creatorName;//创建者Name
    private long createDate;//创建时间
    private String indexhtml;//自定义index.html文件名
    /**
     * The long duration and the text durationTime are separate; the class never derives one from
     * the other, so both must be set to stay in step.
     */
    private long duration;
    private String durationTime;//课程时长

    private String courseCatalogName;

    /**
     * Unlike createDate and overDueDate, this date is text, so comparing it with them needs
     * parsing first.
     */
    private String publishDate;
    public String getCourseCatalogName() {
        return courseCatalogName;
    }

    public void setCourseCatalogName(String courseCatalogName) {
        this.courseCatalogName = courseCatalogName;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public long getOverDueDate() {
        return overDueDate;
    }

    public void setOverDueDate(long overDueDate) {
        this.overDueDate = overDueDate;
    }

    public String getExtName() {
        return extName;
    }

    public void setExtName(String extName) {
        this.extName = extName;
    }

    public String getPathName() {
        return pathName;
    }

    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public long getAuthor() {
        return author;
    }

    public void setAuthor(long author) {
        this.author = author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getPathImg() {
        return pathImg;
    }

    public void setPathImg(String pathImg) {
        this.pathImg = pathImg;
    }

    public String getCourseCatalog() {
        return courseCatalog;
    }

    public void setCourseCatalog(String courseCatalog) {
        this.courseCatalog = courseCatalog;
    }

    public String getStudyType() {
        return studyType;
    }

    public void setStudyType(String studyType) {
        this.studyType = studyType;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public String getCredit_f() {
        return credit_f;
    }

    public void setCredit_f(String credit_f) {
        this.credit_f = credit_f;
    }

    public String getMonitorTime() {
        return monitorTime;
    }

    public void setMonitorTime(String monitorTime) {
        this.monitorTime = monitorTime;
    }

    public String getGraduateCondition() {
        return graduateCondition;
    }

    public void setGraduateCondition(String graduateCondition) {
        this.graduateCondition = graduateCondition;
    }

    public String getCourseState() {
        return courseState;
    }

    public void setCourseState(String courseState) {
        this.courseState = courseState;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public String getIndexhtml() {
        return indexhtml;
    }

    public void setIndexhtml(String indexhtml) {
        this.indexhtml = indexhtml;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Static, so it returns the constant without needing an instance.
     */
    public static long getSerialversionuid() {
        return serialVersionUID;
    }

    public String getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getIsMonitor() {
        return isMonitor;
    }

    public void setIsMonitor(String isMonitor) {
        this.isMonitor = isMonitor;
    }

    public String getPublishDate() {
        return publishDate;
    }

    public void setPublishDate(String publishDate) {
        this.publishDate = publishDate;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    /**
     * Declared next to its own accessors rather than with the other fields; being text, "10" sorts
     * before "9" when compared as strings.
     */
    private String pxorderNum;//新上课程排序号

    public String getPxorderNum() {
        return pxorderNum;
    }

    public void setPxorderNum(String pxorderNum) {
        this.pxorderNum = pxorderNum;
    }

    /**
     * Also text, so counting up clicks means parsing it to a number first.
     */
    private String clickNum;//课程点击数

    public String getClickNum() {
        return clickNum;
    }

    public void setClickNum(String clickNum) {
        this.clickNum = clickNum;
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

    public int getCwType() {
        return cwType;
    }

    public void setCwType(int cwType) {
        this.cwType = cwType;
    }
}
