/*
 * Holds one friend or follow request as the server's JSON delivers it, plus that person's three
 * scores for today. It has only getters and setters and no logic, so its field names have to match
 * the JSON keys.
 */
package com.belrirex.sleep.common.beans;

import java.io.Serializable;

/**
 * 好友或关注请求（服务器的 JSON 字段名），加上今天的三项得分
 */
public class FriendDataBean implements Serializable {

    private int userId;
    private int friendId;
    /**
     * Serializable lets a whole bean be put into an Intent or a Bundle.
     */
    private String phoneNo;
    private String nickname;
    private String avatar;
    private String friendMemoName;
    private int friendStatus;
    /**
     * Today's sleep, breathing and heart scores; because they are ints, a value missing from the
     * JSON reads as 0 rather than as absent.
     */
    private int sleep;
    private int breathe;
    private int heartbeat;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getFriendId() {
        return friendId;
    }

    public void setFriendId(int friendId) {
        this.friendId = friendId;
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

    public String getFriendMemoName() {
        return friendMemoName;
    }

    public void setFriendMemoName(String friendMemoName) {
        this.friendMemoName = friendMemoName;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getBreathe() {
        return breathe;
    }

    public void setBreathe(int breathe) {
        this.breathe = breathe;
    }

    public int getHeartbeat() {
        return heartbeat;
    }

    public void setHeartbeat(int heartbeat) {
        this.heartbeat = heartbeat;
    }
}
