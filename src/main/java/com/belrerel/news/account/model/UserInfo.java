/*
 * Holds one user's profile as plain strings, each with a getter and setter. Nothing here checks,
 * trims or converts a value, so a field stays null until a caller sets it, and a birthday or sex
 * is kept in whatever text form the caller chose.
 */
package com.belrerel.news.account.model;

/**
 * The profile kept for one phone number by UserPrefs. iconPath is the local file of the avatar.
 */
public class UserInfo {

    /**
     * Path of a file on the device, not a URL; the class neither reads nor checks the file.
     */
    private String iconPath;
    private String nickName;
    private String birthday;
    private String sex;
    private String weChatId;
    /**
     * Phone number of the profile; setTel does not compare it with the number UserPrefs stores the
     * profile under.
     */
    private String tel;
    private String job;
    private String edu;

    public String getIconPath() {
        return iconPath;
    }

    public void setIconPath(String iconPath) {
        this.iconPath = iconPath;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeChatId() {
        return weChatId;
    }

    public void setWeChatId(String weChatId) {
        this.weChatId = weChatId;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getEdu() {
        return edu;
    }

    public void setEdu(String edu) {
        this.edu = edu;
    }
}
