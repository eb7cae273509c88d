/*
 * Pairs a View that applies changes to the shown list with a Presenter that carries out requests.
 * Each presenter action has an update2 method on the view that takes the same circle position and
 * id, so a post is addressed by its list index and a like or comment by its id string.
 * updateEditTextBodyVisible passes a CommentConfig to tell the view what the comment box is aimed
 * at.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.mvp.contract;

import android.content.Context;

import com.eldelia.jiaxiaohulian.change.circledemo.bean.CircleItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentConfig;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.FavortItem;

import java.util.List;

/**
 * 校友圈列表的 view 与 presenter 之间的约定。
 */
public interface CircleContract {

    interface View extends BaseView {
        void update2DeleteCircle(String circleId);

        void update2AddFavorite(int circlePosition, FavortItem addItem);

        void update2DeleteFavort(int circlePosition, String favortId);

        void update2AddComment(int circlePosition, CommentItem addItem);

        void update2DeleteComment(int circlePosition, String commentId);

        void updateEditTextBodyVisible(int visibility, CommentConfig commentConfig);

        void update2loadData(int loadType, List<CircleItem> datas);
    }

    interface Presenter extends BasePresenter {
        void loadData(Context context, int loadType, String userId);

        void deleteCircle(String circleId);

        void addFavort(Context context, int circlePosition);

        void deleteFavort(int circlePosition, String favortId);

        void deleteComment(int circlePosition, String commentId);
    }
}
