/*
 * Turns server data into feed items and sends them to the view for display. loadData reads the
 * saved authorization and the cached school-info JSON, builds query ids from them and calls
 * RequestCenter.getCircle. It maps each returned Circle item into a CircleItem with its user,
 * favorites, comments and media, then hands the list to view.update2loadData. The delete, favorite
 * and comment actions go through CircleModel, and the matching view.update2 method runs only in
 * the success callback. recycle() clears the shared view field, so every callback checks for null
 * before it touches the view.
 */
package com.eldelia.jiaxiaohulian.change.circledemo.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.google.gson.Gson;
import com.eldelia.basemodellibrary.okhttp.listener.DisposeDataListener;
import com.eldelia.basemodellibrary.utils.TextUtils;
import com.eldelia.jiaxiaohulian.activity.model.Circle;
import com.eldelia.jiaxiaohulian.activity.model.UserSchoolInfo;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CircleItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentConfig;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.CommentItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.FavortItem;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.PhotoInfo;
import com.eldelia.jiaxiaohulian.change.circledemo.bean.User;
import com.eldelia.jiaxiaohulian.change.circledemo.listener.IDataRequestListener;
import com.eldelia.jiaxiaohulian.change.circledemo.mvp.contract.CircleContract;
import com.eldelia.jiaxiaohulian.change.circledemo.mvp.modle.CircleModel;
import com.eldelia.jiaxiaohulian.change.circledemo.utils.DatasUtil;
import com.eldelia.jiaxiaohulian.fragment.Model.GetStuInfoModel;
import com.eldelia.jiaxiaohulian.model.auth.AuthData;
import com.eldelia.jiaxiaohulian.network.RequestCenter;
import com.eldelia.jiaxiaohulian.util.GsonUtils;
import com.eldelia.jiaxiaohulian.util.SharepreferenceUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * p层负责处理逻辑 调用model层
 */

public class CirclePresenter implements CircleContract.Presenter {

    // 声明操作数据的类
    private final CircleModel circleModel;
    /**
     * Not final because recycle() sets it to null; any callback that arrives after that skips the
     * view update.
     */
    private CircleContract.View view;

    /**
     * The model is created once here and used by every later action.
     */
    public CirclePresenter(CircleContract.View view) {
        this.view = view;

        circleModel = new CircleModel();
    }

    /**
     * loadType is not read here; it is handed back unchanged to update2loadData on both success
     * and failure.
     */
    @Override
    public void loadData(final Context context, final int loadType, String userId) {


        final AuthData authorization = new SharepreferenceUtils(context).getAuthorization();
        final String userschooljson = SharepreferenceUtils.getString(context, "userschoolinfo", "");

        // If the cached school info is missing, only a toast is shown, with no request and no view
        // callback.
        if (TextUtils.isNull(userschooljson)) {
            Toast.makeText(context, "你的缓存失效！", Toast.LENGTH_LONG).show();
        } else {
            final Gson gson = new Gson();
            // Each id defaults to "0" and classes to "", which is what gets sent for any role
            // other than "0" or "1".
            String classes = "";
            String schoolId = "0";
            String duty = "0";
            String jiBuId = "0";
            String gradeId = "0";
            String classId = "0";
            if ("0".equals(authorization.getRole())) {
                // Ids come from the first entry of stulist only.
                GetStuInfoModel model = GsonUtils.parse(GetStuInfoModel.class, userschooljson);
                schoolId = model.getData().getStulist().get(0).getSchoolId();
                classId = model.getData().getStulist().get(0).getClassId();
                jiBuId = model.getData().getStulist().get(0).getJiBuId();
                gradeId = model.getData().getStulist().get(0).getGradeId();
                // Produces {"viewClasses":[]}, an empty class list, for this role.
                classes = "{\"viewClasses\":" + gson.toJson(new String[0]) + "}";
            } else if ("1".equals(authorization.getRole())) {
                UserSchoolInfo userSchoolInfo = GsonUtils.parse(UserSchoolInfo.class, userschooljson);
                schoolId = userSchoolInfo.getData().getSchoolid();
                // Collects every classId in list order; two classes with ids A and B give
                // {"viewClasses":["A","B"]}.
                String[] stringArray = new String[userSchoolInfo.getData().getClassList().size()];
                for (int i = 0; i < userSchoolInfo.getData().getClassList().size(); i++) {
                    stringArray[i] = userSchoolInfo.getData().getClassList().get(i).getClassId();
                }
                classes = "{\"viewClasses\":" + gson.toJson(stringArray) + "}";
                duty = userSchoolInfo.getData().getDuty();
                // Duty "4" sends all three ids as "0", duty "3" sends only gradeId, and any other
                // duty sends gradeId and jiBuId; classId is "0" in every case for this role.
                if ("4".equals(duty)) {
                    gradeId = "0";
                    jiBuId = "0";
                    classId = "0";
                } else if ("3".equals(duty)) {
                    jiBuId = "0";
                    classId = "0";
                    gradeId = userSchoolInfo.getData().getGradeid();
                } else {
                    gradeId = userSchoolInfo.getData().getGradeid();
                    jiBuId = userSchoolInfo.getData().getJiBuId();
                    classId = "0";
                }
            }


            // The result arrives in the DisposeDataListener below, which builds the list and then
            // updates the view.
            RequestCenter.getCircle(authorization.getUserId(), duty, classId, jiBuId, gradeId, schoolId, classes, "", "5", userId, authorization.getToken(), new DisposeDataListener() {
                @Override
                public void onSuccess(Object object) {
                    List<CircleItem> circleItems = new ArrayList<>();
                    // The success payload is cast directly to Circle.
                    Circle circle = (Circle) object;
                    for (int i = 0; i < circle.getData().getItems().size(); i++) {
                        CircleItem circleItem = new CircleItem();
                        Random random = new Random();
                        // 随机参数避免头像被缓存
                        String mRandom = String.valueOf(random.nextInt(999999));
                        // The avatar URL is built from the poster's userId plus the random query
                        // value.
                        String mHead = "http://pic.example/headerImage/jxhl/xkjy" + circle.getData().getItems().get(i).getUserId() + ".jpeg?" + mRandom;
                        User user = new User(circle.getData().getItems().get(i).getUserId(),
                                circle.getData().getItems().get(i).getUserNick(),
                                mHead);
                        circleItem.setId(circle.getData().getItems().get(i).getMsgId());
                        circleItem.setUser(user);
                        circleItem.setContent(circle.getData().getItems().get(i).getContent());

                        circleItem.setCreateTime(circle.getData().getItems().get(i).getTime());
                        List<FavortItem> favortItemList = new ArrayList<>();
                        List<Circle.DataBean.Items.Goods> goodsList = circle.getData().getItems().get(i).getGoods();
                        for (int j = 0; j < goodsList.size(); j++) {
                            FavortItem favortItem = new FavortItem();
                            // Users who liked the post are built with an empty avatar string, and
                            // no favorite id is set.
                            User user1 = new User(goodsList.get(j).getUserId(), goodsList.get(j).getUserNick(), "");
                            favortItem.setUser(user1);
                            favortItemList.add(favortItem);
                        }
                        circleItem.setFavorters(favortItemList);
                        List<CommentItem> commentItemList = new ArrayList<>();
                        List<Circle.DataBean.Items.Rebacks> rebacksList = circle.getData().getItems().get(i).getRebacks();
                        // Each reply becomes a CommentItem that keeps the server's reply id, so
                        // deleteComment can later refer to it.
                        for (int k = 0; k < rebacksList.size(); k++) {
                            CommentItem commentItem = new CommentItem();
                            commentItem.setContent(rebacksList.get(k).getReback());
                            commentItem.setId(rebacksList.get(k).getRebackId());
                            commentItem.setUser(new User(rebacksList.get(k).getUserId(), rebacksList.get(k).getUserNick(), ""));
                            commentItemList.add(commentItem);
                        }
                        circleItem.setComments(commentItemList);
                        // Server msgtype maps to item type: "1" gives "2" with photos, "2" gives
                        // "1" as a link, "0" gives "2" with text only, and "3" gives "3" as a
                        // video. For any other msgtype setType is not called.
                        if (circle.getData().getItems().get(i).getMsgtype().equals("1")) {
                            circleItem.setType("2");
                            //里面可能没有图片 只有文字
                            if (circle.getData().getItems().get(i).getImages() != null && circle.getData().getItems().get(i).getImages().size() != 0) {
                                List<PhotoInfo> photoInfos = new ArrayList<>();
                                // Both branches add one PhotoInfo per image URL, in server order.
                                if (circle.getData().getItems().get(i).getImages().size() == 1) {
                                    PhotoInfo photoInfo = new PhotoInfo();
                                    photoInfo.url = circle.getData().getItems().get(i).getImages().get(0);
                                    photoInfos.add(photoInfo);
                                } else {
                                    for (int j = 0; j < circle.getData().getItems().get(i).getImages().size(); j++) {
                                        PhotoInfo photoInfo = new PhotoInfo();
                                        photoInfo.url = circle.getData().getItems().get(i).getImages().get(j);
                                        photoInfos.add(photoInfo);
                                    }
                                }

                                circleItem.setPhotos(photoInfos);
                            }
                        } else if (circle.getData().getItems().get(i).getMsgtype().equals("2")) {
                            circleItem.setType("1");
                            // The link target is stored through setVideoUrl, so the link layout
                            // reads it from that field.
                            circleItem.setLinkImg(circle.getData().getItems().get(i).getLinkImage());
                            circleItem.setLinkTitle(circle.getData().getItems().get(i).getLinkTitle());
                            circleItem.setVideoUrl(circle.getData().getItems().get(i).getLinkUrl());
                        } else if (circle.getData().getItems().get(i).getMsgtype().equals("0")) {
                            circleItem.setType("2");
                        } else if (circle.getData().getItems().get(i).getMsgtype().equals("3")) {
                            //视频
                            circleItem.setType("3");
                            // The first image URL is used as the video cover.
                            circleItem.setVideoImgUrl(circle.getData().getItems().get(i).getImages().get(0));
                            circleItem.setVideoUrl(circle.getData().getItems().get(i).getVideos());
                        }
                        circleItems.add(circleItem);
                    }
                    // Items are delivered in the server's order.
                    if (view != null) {
                        view.update2loadData(loadType, circleItems);
                    }
                }

                @Override
                public void onFailure(Object reasonObj) {
                    // On failure the view still gets an update, with an empty list, for the same
                    // loadType.
                    List<CircleItem> circleItems = new ArrayList<>();
                    if (view != null) {
                        view.update2loadData(loadType, circleItems);
                    }
                }
            });
        }


    }

    @Override
    public void deleteCircle(final String circleId) {
        // The view removes the post only when the model reports success, because
        // IDataRequestListener has no failure callback.
        circleModel.deleteCircle(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.update2DeleteCircle(circleId);
                }
            }
        });
    }

    @Override
    public void addFavort(final Context context, final int circlePosition) {
        circleModel.addFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                // The new favorite is built on the device from the stored user id and name, with
                // an empty avatar, and is not read back from the server.
                AuthData authorization = new SharepreferenceUtils(context).getAuthorization();
                FavortItem item = new FavortItem();
                item.setUser(new User(authorization.getUserId(), authorization.getName(), ""));
                // circlePosition tells the view which feed item gets the new favorite.
                if (view != null)
                    view.update2AddFavorite(circlePosition, item);
            }
        });
    }

    @Override
    public void deleteFavort(final int circlePosition, final String favortId) {
        // favortId is only passed through to the view, which removes that favorite from the item
        // at circlePosition.
        circleModel.deleteFavort(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null)
                    view.update2DeleteFavort(circlePosition, favortId);
            }
        });
    }

    /**
     * A null config returns without calling the model, so nothing changes in the view.
     */
    public void addComment(final Context context, final String content, final CommentConfig config) {
        if (config == null) {
            return;
        }
        circleModel.addComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                CommentItem item = new CommentItem();
                // A PUBLIC comment gets the typed text and the current user as author.
                if (config.commentType == CommentConfig.Type.PUBLIC) {
                    item.setContent(content);
                    AuthData authorization = new SharepreferenceUtils(context).getAuthorization();
                    User user = new User(authorization.getUserId(), authorization.getName(), "");
                    //评论的时候需要user信息，直接使用自己的信息构造一个出来
                    item.setUser(user);
                } else if (config.commentType == CommentConfig.Type.REPLY) {
                    //回复评论 CommentConfig 这个是评论的类，携带了 有关 toUser 的信息
                    item = DatasUtil.createReplyComment(config.replyUser, content);
                }

                // Any comment type other than PUBLIC or REPLY passes an empty CommentItem. It is
                // attached at config.circlePosition.
                if (view != null)

                    view.update2AddComment(config.circlePosition, item);
            }
        });
    }


    @Override
    public void deleteComment(final int circlePosition, final String commentId) {
        // commentId is only passed through; the view removes that comment from the item at
        // circlePosition after the model reports success.
        circleModel.deleteComment(new IDataRequestListener() {
            @Override
            public void loadSuccess(Object object) {
                if (view != null) {
                    view.update2DeleteComment(circlePosition, commentId);
                }
            }
        });
    }

    /**
     * Only ever makes the input body VISIBLE; config tells the view which post or reply the input
     * is for.
     */
    public void showEditTextBody(CommentConfig config) {
        if (view != null)
            view.updateEditTextBodyVisible(android.view.View.VISIBLE, config);
    }

    /**
     * Call when the view is going away; callbacks still pending after this see a null view and do
     * nothing.
     */
    public void recycle() {
        view = null;
    }
}
