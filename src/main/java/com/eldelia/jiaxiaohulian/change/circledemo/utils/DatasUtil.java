package com.eldelia.jiaxiaohulian.change.circledemo.utils;

import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.User;

/**
 * 校友圈的数据工具：当前用户，和以当前用户身份回复别人的评论。
 */
public class DatasUtil {
    /** The signed-in user, set by the circle screen when it opens. */
    public static User curUser;

    public static CommentItem createReplyComment(User replyUser, String content) {
        CommentItem item = new CommentItem();
        item.setContent(content);
        item.setUser(curUser);
        item.setToReplyUser(replyUser);
        return item;
    }
}
