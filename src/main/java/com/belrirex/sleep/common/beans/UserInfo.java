/*
 * Holds a user profile using the server's JSON field names. The update request serializes a whole
 * instance with Gson and adds token and sign next to its fields, so every non-null field here is
 * sent to the server.
 */
package com.belrirex.sleep.common.beans;

import java.io.Serializable;

/**
 * 用户信息（服务器的 JSON 字段名）
 */
public class UserInfo implements Serializable {

    private int userId;
    private String phoneNo;
    private String nickname;
    private String avatar;
    /**
     * gender is an int code. Birthday, height and weight are kept as strings, so no parsing, range
     * check or unit is applied here.
     */
    private int gender;
    private String birthday;
    private String height;
    private String weight;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
