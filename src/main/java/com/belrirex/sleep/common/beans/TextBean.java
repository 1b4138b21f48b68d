/*
 * Holds one article for the discover page, mapped field for field from the server's JSON: its id,
 * title, description, header image, target URL and two counters. It contains no logic.
 */
package com.belrirex.sleep.common.beans;

import java.io.Serializable;

/**
 * 发现页的文章
 */
public class TextBean implements Serializable {

    private int articleId;
    private String articleName;
    private String articleDescription;
    private String articleHeadimg;
    /**
     * The URL and the header image are kept as raw strings; nothing here checks or encodes them.
     */
    private String articleUrl;
    private int likeCount;
    /**
     * likeCount and clikeCount are separate counters, and as ints they read 0 when the server
     * leaves them out.
     */
    private int clikeCount;

    public int getArticleId() {
        return articleId;
    }

    public void setArticleId(int articleId) {
        this.articleId = articleId;
    }

    public String getArticleName() {
        return articleName;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public String getArticleDescription() {
        return articleDescription;
    }

    public void setArticleDescription(String articleDescription) {
        this.articleDescription = articleDescription;
    }

    public String getArticleHeadimg() {
        return articleHeadimg;
    }

    public void setArticleHeadimg(String articleHeadimg) {
        this.articleHeadimg = articleHeadimg;
    }

    public String getArticleUrl() {
        return articleUrl;
    }

    public void setArticleUrl(String articleUrl) {
        this.articleUrl = articleUrl;
    }

    public int getLikeCount() {
        return likeCount;
    }

    public void setLikeCount(int likeCount) {
        this.likeCount = likeCount;
    }

    public int getClikeCount() {
        return clikeCount;
    }

    public void setClikeCount(int clikeCount) {
        this.clikeCount = clikeCount;
    }
}
