/*
 * Static wrappers around the shared HttpClient for the post feature: each method names a server
 * action, attaches the current uid and token from CommonAppConfig where the endpoint uses them,
 * and hands the response to a caller's HttpCallback. Paged list calls cache only page 1, using
 * OkGo's REQUEST_FAILED_READ_CACHE mode, under a key built from a PostHttpConsts name plus the
 * parameters that vary the result. The delete, collect, view and like calls parse the reply
 * themselves, post the matching event from com.pelbelia.main.event on the default EventBus, and
 * only then invoke the optional CommonCallback.
 */
package com.pelbelia.main.http;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.cache.CacheMode;
import com.pelbelia.common.CommonAppConfig;
import com.pelbelia.common.http.HttpCallback;
import com.pelbelia.common.http.HttpClient;
import com.pelbelia.common.interfaces.CommonCallback;
import com.pelbelia.common.utils.ToastUtil;
import com.pelbelia.main.event.AddViewEvent;
import com.pelbelia.main.event.CollectEvent;
import com.pelbelia.main.event.DelPostEvent;
import com.pelbelia.main.event.PraiseEvent;

import org.greenrobot.eventbus.EventBus;

public class PostHttpUtil {


    public static final int POSTS_ATTENTION = 0;//关注
    public static final int POSTS_NEW = 1;//最新
    public static final int POSTS_HOT = 2;//最热
    public static final int POSTS_HANDPICK = 3;//精选


    /**
     * Hands the tag to HttpClient.cancel. Pass the same PostHttpConsts name a request was started
     * with, such as GET_POST_LIST, to target it.
     */
    public static void cancel(String tag) {
        HttpClient.getInstance().cancel(tag);
    }

    public static void getLabelList(int p, int ishot, HttpCallback callback) {
        // Only the first page is cached. With REQUEST_FAILED_READ_CACHE, OkGo tries the network
        // and falls back to the stored copy if the request fails, so a refresh can still show
        // labels offline while later pages always need the network.
        if (p == 1) {
            // The cache key includes ishot, so the two variants are stored apart: ishot 1 gives
            // getPostLabelList_1 and ishot 0 gives getPostLabelList_0.
            HttpClient.getInstance().get("Post.GetLabelList", PostHttpConsts.GET_LABEL_LIST)
                    .params("p", p)
                    .params("ishot", ishot)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .cacheKey(PostHttpConsts.GET_LABEL_LIST + "_" + ishot)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            // Pages after the first carry no cache key, so nothing is stored or read back for
            // them.
            HttpClient.getInstance().get("Post.GetLabelList", PostHttpConsts.GET_LABEL_LIST)
                    .params("p", p)
                    .params("ishot", ishot)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .execute(callback);
        }

    }

    public static void getHotLabelList(int p, HttpCallback callback) {
        // Same first-page caching as getLabelList, but under the fixed key getPostHotList, so only
        // one cached copy exists.
        if (p == 1) {
            HttpClient.getInstance().get("Post.GetHotList", PostHttpConsts.GET_POST_HOT_LIST)
                    .params("p", p)
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .cacheKey(PostHttpConsts.GET_POST_HOT_LIST)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            HttpClient.getInstance().get("Post.GetHotList", PostHttpConsts.GET_POST_HOT_LIST)
                    .params("p", p)
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .execute(callback);
        }

    }

    /**
     * 获取我的发布列表
     */
    public static void getMyPostList(int p, HttpCallback callback) {
        // Page 1 is cached under getMyPostList with a cacheTime of 604800000 ms, which is 7 × 24 ×
        // 3600 × 1000, or seven days; other pages go straight to the network.
        if (p == 1) {
            HttpClient.getInstance().get("Post.GetMyPost", PostHttpConsts.GET_MY_POST_LIST)
                    .params("p", p)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .cacheKey(PostHttpConsts.GET_MY_POST_LIST)
                    .cacheTime(604800000L)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            HttpClient.getInstance().get("Post.GetMyPost", PostHttpConsts.GET_MY_POST_LIST)
                    .params("p", p)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .execute(callback);
        }
    }


    /**
     * 发布
     */
    public static void setPost(String content, String thumb, String labelId, String at_info, String at_massage, HttpCallback callback) {
        // Sends a text-and-image post. Title, voice and length are fixed as empty or zero with
        // type 0. Lat, lng and city are read from CommonAppConfig at the moment of the call, so
        // they reflect whatever location was last stored there.
        HttpClient.getInstance().post("Post.SetPost", PostHttpConsts.SET_POST)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("title", "")
                .params("thumb", thumb)
                .params("labelid", labelId)
                .params("lat", CommonAppConfig.getInstance().getLat())
                .params("lng", CommonAppConfig.getInstance().getLng())
                .params("city", CommonAppConfig.getInstance().getCity())
                .params("content", content)
                .params("at_info", at_info)
                .params("at_massage", at_massage)
                .params("type", 0)//0图文 1语音
                .params("voice", "")
                .params("length", 0)
                .execute(callback);
    }

    /**
     * 删除
     */
    public static void delPost(final String postid, final CommonCallback<String> callback) {
        HttpClient.getInstance().get("Post.Del", PostHttpConsts.DEL_POST)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("postid", postid)
                .execute(new HttpCallback() {
                    // Only onSuccess is overridden, so behaviour on transport errors is whatever
                    // HttpCallback does by default.
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Success is code 0. Listeners get a DelPostEvent first, then the optional
                        // callback receives the server message. Any other code only shows msg as a
                        // toast, and the callback is not invoked.
                        if (code == 0) {
                            EventBus.getDefault().post(new DelPostEvent(postid));
                            if (callback != null) {
                                callback.callback(msg);
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });
    }

    /**
     * 获取帖子
     */
    public static void getPost(HttpCallback callback) {
        // Takes no paging or id: the request carries only uid and token, and the response goes
        // straight to the caller's callback.
        HttpClient.getInstance().get("Post.getPost", PostHttpConsts.DEL_POST)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(callback);
    }

    /**
     * 搜索
     */
    public static void searchPost(String key, int p, HttpCallback callback) {
        // Sends neither uid nor token and sets no cacheKey; only key and page p are passed.
        HttpClient.getInstance().get("Home.PostSearch", PostHttpConsts.SEARCH_POST)
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 收藏
     */
    public static void setCollect(final String postid, final CommonCallback<Integer> callback) {
        // Delegates with the default SET_COLLECT name; use the three-argument overload to issue
        // the request under a different name.
        setCollect(PostHttpConsts.SET_COLLECT, postid, callback);
    }

    /**
     * 收藏
     */
    public static void setCollect(String command, final String postid, final CommonCallback<Integer> callback) {
        // The command argument only changes the name handed to HttpClient; the endpoint stays
        // Post.AddCollect.
        HttpClient.getInstance().get("Post.AddCollect", command)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("postid", postid)
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Requires code 0 and at least one info entry before reading info[0]. A
                        // code 0 reply with empty info is handled like a failure and shows msg as
                        // a toast.
                        if (code == 0 && info.length > 0) {
                            // info[0] is a JSON object string. iscollect is read with getIntValue,
                            // so a missing field becomes 0, while collects stays a string and is
                            // null when absent.
                            int isCollect = JSON.parseObject(info[0]).getIntValue("iscollect");
                            String collectCount = JSON.parseObject(info[0]).getString("collects");
                            // The event goes out before the callback, so subscribers see the new
                            // state even when callback is null. The callback gets only the new
                            // iscollect flag.
                            EventBus.getDefault().post(new CollectEvent(postid, isCollect, collectCount));
                            if (callback != null) {
                                callback.callback(isCollect);
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });

    }

    /**
     * 收藏列表
     */
    public static void getCollect(String touid, int p, HttpCallback callback) {
        // The first page is cached per target user, e.g. touid 15 gives the key
        // getPostCollectList_15.
        if (p == 1) {
            HttpClient.getInstance().get("Post.GetCollectList", PostHttpConsts.GET_COLLECT_LIST)
                    .params("p", p).params("touid", touid).params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .cacheKey(PostHttpConsts.GET_COLLECT_LIST + "_" + touid)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            HttpClient.getInstance().get("Post.GetCollectList", PostHttpConsts.GET_COLLECT_LIST)
                    .params("p", p).params("touid", touid).params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .execute(callback);
        }

    }

    /**
     * 添加浏览
     */
    public static void addView(final String postid, final CommonCallback<Integer> callback) {
        // Delegates to the overload below with the default SET_VIEW name.
        addView(PostHttpConsts.SET_VIEW, postid, callback);
    }

    /**
     * 添加浏览
     */
    public static void addView(String command, final String postid, final CommonCallback<Integer> callback) {
        // Records a view of postid. The endpoint is always Post.AddView; command only changes the
        // name given to HttpClient.
        HttpClient.getInstance().get("Post.AddView", command)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("postid", postid)
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Only a code 0 reply with non-empty info has an effect: an AddViewEvent
                        // carrying just the post id, so its view count is null, then callback(0).
                        // Other replies produce no toast, unlike the collect and like calls.
                        if (code == 0 && info.length > 0) {
                            EventBus.getDefault().post(new AddViewEvent(postid));
                            if (callback != null) {
                                callback.callback(0);
                            }

                        }
                    }
                });

    }

    /**
     * 帖子列表
     */
    public static void getPostList(int p, int type, HttpCallback callback) {
        // Page 1 of each type is cached separately: type 1 gives the key getPostList_1_1. The
        // trailing _1 is fixed because only page 1 reaches this branch.
        if (p == 1) {
            HttpClient.getInstance().get("Post.GetPostList", PostHttpConsts.GET_POST_LIST)
                    .params("p", p)
                    .params("type", type)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .cacheKey(PostHttpConsts.GET_POST_LIST + "_" + type + "_1")
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            HttpClient.getInstance().get("Post.GetPostList", PostHttpConsts.GET_POST_LIST)
                    .params("p", p)
                    .params("type", type)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("token", CommonAppConfig.getInstance().getToken())
                    .execute(callback);
        }
    }


    /**
     * 搜索话题
     */
    public static void searchLabel(String key, int p, HttpCallback callback) {
        // Sends the same endpoint and key/p parameters as searchPost; only the PostHttpConsts name
        // handed to HttpClient differs.
        HttpClient.getInstance().get("Home.PostSearch", PostHttpConsts.SEARCH_LABEL)
                .params("key", key)
                .params("p", p)
                .execute(callback);
    }

    /**
     * 话题详情
     */
    public static void getLabelInfo(String labeId, int p, HttpCallback callback, int type) {
        // The callback comes before type in the parameter list. First-page cache keys combine
        // labelId and type, e.g. label 7 with type 2 gives getPostLabelInfo_7_2.
        if (p == 1) {
            HttpClient.getInstance().get("Post.getLabel", PostHttpConsts.GET_LABEL_INFO)
                    .params("labelid", labeId)
                    .params("p", p)
                    .params("type", type)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .cacheKey(PostHttpConsts.GET_LABEL_INFO + "_" + labeId + "_" + type)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            HttpClient.getInstance().get("Post.getLabel", PostHttpConsts.GET_LABEL_INFO)
                    .params("labelid", labeId)
                    .params("p", p)
                    .params("type", type)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .execute(callback);
        }

    }

    /**
     * 点赞
     */
    public static void setPostLike(final String postid, final CommonCallback<Integer> callback) {
        HttpClient.getInstance().get("Post.AddLike", PostHttpConsts.SET_POST_PRAISE)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("postid", postid)
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // Same flow as setCollect: code 0 with non-empty info posts a PraiseEvent
                        // built from info[0].islike, then calls back; other replies show msg as a
                        // toast.
                        if (code == 0 && info.length > 0) {
                            int isLike = JSON.parseObject(info[0]).getIntValue("islike");
                            String likeCount = JSON.parseObject(info[0]).getString("likes");
                            EventBus.getDefault().post(new PraiseEvent(postid, isLike));
                            if (callback != null) {
                                // The callback always receives 0, not the like state; callers that
                                // need the state must read it from the PraiseEvent.
                                callback.callback(0);
                            }
                        } else {
                            ToastUtil.show(msg);
                        }
                    }
                });

    }

    /**
     * 点赞
     */
    public static void setCommentLike(String commentid, final HttpCallback callback) {
        // No reply handling here: the caller's HttpCallback decides what the response means, and
        // no event is posted.
        HttpClient.getInstance().get("Post.AddCommentLike", PostHttpConsts.SET_COMMENT_PRAISE)
                .params("commentid", commentid)
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("uid", CommonAppConfig.getInstance().getUid())
                .execute(callback);
    }

    /**
     * 评论
     */
    public static void setComment(String touid, String postid, String content, String replyid,
                                  String commentid, String atInfo, HttpCallback callback) {
        // Text comment. replyid travels as the commentid parameter and commentid as parentid. Type
        // 0 with an empty voice and length 0 marks a text comment, matching setPost's type
        // convention.
        HttpClient.getInstance().post("Post.SetComment", PostHttpConsts.SET_COMMENT)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("postid", postid)
                .params("commentid", replyid)
                .params("parentid", commentid)
                .params("content", content)
                .params("at_info", atInfo)
                .params("type",0)
                .params("voice", "")
                .params("length",0)
                .execute(callback);
    }

    /**
     * 语音评论
     */
    public static void setVoiceComment(String touid, String postid, String replyid, String commentid,
                                 String voice, int length, HttpCallback callback) {
        // Voice counterpart of setComment: content and at_info are empty, type is 1, and voice and
        // length are passed through unchanged. The id parameters map the same way as in
        // setComment.
        HttpClient.getInstance().post("Post.setComment", PostHttpConsts.SET_COMMENT)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .params("touid", touid)
                .params("postid", postid)
                .params("commentid", replyid)
                .params("parentid", commentid)
                .params("content", "")
                .params("at_info", "")
                .params("type", 1)
                .params("voice", voice)
                .params("length", length)
                .execute(callback);
    }


    /**
     * 获取评论列表
     */
    public static void getPostCommentList(String postid, int p, HttpCallback callback) {
        // Page 1 of each post's comments is cached for seven days (604800000 ms) under a key
        // holding the post id and page, e.g. post 42 gives getPostCommentList_42_1. This call
        // sends no token.
        if (p == 1) {
            HttpClient.getInstance().post("Post.GetComments", PostHttpConsts.GET_COMMENT_LIST)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("postid", postid)
                    .params("p", p)
                    .cacheKey(PostHttpConsts.GET_COMMENT_LIST + "_" + postid + "_" + p)
                    .cacheTime(604800000L)
                    .cacheMode(CacheMode.REQUEST_FAILED_READ_CACHE)
                    .execute(callback);
        } else {
            HttpClient.getInstance().post("Post.GetComments", PostHttpConsts.GET_COMMENT_LIST)
                    .params("uid", CommonAppConfig.getInstance().getUid())
                    .params("postid", postid)
                    .params("p", p)
                    .execute(callback);
        }
    }


    /**
     * 获取评论回复
     */
    public static void getCommentReply(String commentid, String last_replyid, HttpCallback callback) {
        // Pages by the caller-supplied last_replyid rather than a page number, and sets no
        // cacheKey.
        HttpClient.getInstance().get("Post.GetReplys", PostHttpConsts.GET_COMMENT_REPLY)
                .params("commentid", commentid)
                .params("last_replyid", last_replyid)
                .params("uid", CommonAppConfig.getInstance().getUid())
                .params("token", CommonAppConfig.getInstance().getToken())
                .execute(callback);
    }
}
