/*
 * Profile data for the personal centre: names, sex, phone, mail and head picture path. userId is a
 * field of its own, kept apart from the inherited id.
 */
package com.dralarex.education.entity;

/**
 * 个人中心资料
 */
public class MineEntity extends BaseEntity {
    private static final long serialVersionUID = -6657773897707251814L;

    /**
     * userId and the inherited id are two separate fields, and this class never links them.
     */
    private long userId;
    private String userName;
    private String realName;
    /**
     * sex is the raw int from the server; this class maps it to no labels.
     */
    private int sex;
    private String cellPhone;
    private String mail;
    /**
     * A path string as sent, not a full address built here.
     */
    private String headPicpath;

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

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCellPhone() {
        return cellPhone;
    }

    public void setCellPhone(String cellPhone) {
        this.cellPhone = cellPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getHeadPicpath() {
        return headPicpath;
    }

    public void setHeadPicpath(String headPicpath) {
        this.headPicpath = headPicpath;
    }
}
