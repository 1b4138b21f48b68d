package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

/**
 * openUrlSucceed carries the article's click count, like count and whether this user liked it (1).
 */
public interface FindDetailView extends IBaseView {
    void openUrlSucceed(int clickCount, int likeCount, int isLike);
    void doLikeSucceed();//点赞，喜欢
}
