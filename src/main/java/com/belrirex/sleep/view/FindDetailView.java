package com.belrirex.sleep.view;

import com.belrirex.sleep.common.mvp.IBaseView;

/**
 * openUrlSucceed echoes type, id and position so the implementer can match the result to its item.
 */
public interface FindDetailView extends IBaseView {
    void openUrlSucceed(int type, int id, int position);
    void doLikeSucceed();//点赞，喜欢
}
