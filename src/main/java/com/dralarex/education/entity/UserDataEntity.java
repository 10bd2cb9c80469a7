/*
 * The fields sent when the user edits their profile: real name, sex, phone, mail and head picture
 * path, with the inherited id.
 */
package com.dralarex.education.entity;

/**
 * 修改个人信息的参数
 */
public class UserDataEntity extends BaseEntity {
    private static final long serialVersionUID = -3479898359498788573L;

    /**
     * realname and cellphone are lower case here, unlike realName and cellPhone in MineEntity.
     * Values must therefore be copied field by field, not assumed to share keys.
     */
    private String realname;
    private int sex;
    private String cellphone;
    private String mail;
    private String headPicpath;

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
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
