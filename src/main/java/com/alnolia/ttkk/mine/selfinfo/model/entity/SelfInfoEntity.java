package com.alnolia.ttkk.mine.selfinfo.model.entity;

/**
 * The own profile, the data of /user/account. sex: 1 male, 2 female, 0 not given; avatar is an
 * http URL, or a local file path until it is uploaded.
 */
public class SelfInfoEntity {
    private String avatar;
    private String nickname;
    private int sex;
    private String birthday;
    private String description;

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
