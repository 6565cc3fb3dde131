/*
 * Builds the feed requests against BaseApi.SERVER_URL. Each method assembles a URL and, where
 * needed, a parameter map, then hands them to an APIObserver.Builder with a parser for the
 * expected result type. The list reads (queryList, babyDynaimc, personalDynaimc) carry their
 * parameters in the URL and use BaseListParser, while the writes call post(params), and addDynamic
 * also attaches files. Every returned Observable does its work on the RxJava IO scheduler and
 * delivers results on the Android main thread, so subscribers can touch views directly. The only
 * shared state is the Context given at construction.
 */
package com.renvilia.darling.ui.api.datasource.dynamic;

import android.content.Context;

import com.renvilia.darling.ui.entity.CommentResult;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.entity.PraiseBean;
import com.renvilia.darling.ui.helper.ApiHelper;
import com.renvilia.darling.ui.net.APIObserver;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.net.parser.BaseListParser;
import com.renvilia.darling.ui.net.parser.BaseParser;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 动态API.
 *
 */

public class DynamicDataApiImpl implements IDynamicDataApi {
    /**
     * Passed to every APIObserver.Builder below; it is set once by the constructor and never
     * replaced.
     */
    private Context context;


    public DynamicDataApiImpl(Context context) {
        this.context = context;
    }

    /**
     * All five values go into the map even when null or empty, unlike the write methods below. The
     * map and base path go to ApiHelper.changeToGetParams, and its returned string becomes the
     * request URL. No post call is made, so the parameters travel only in that URL.
     */
    @Override
    public Observable<BaseListResultBean<DynamicBean>> queryList(String userId,
                                                                 String studentId,
                                                                 String classroomId,
                                                                 String pageNumber,
                                                                 String pageSize) {
        StringBuilder sb = new StringBuilder(BaseApi.SERVER_URL);
        sb.append("/api/dynamic/list");
        String url = sb.toString();

        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("studentId", studentId);
        params.put("classroomId", classroomId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        // The returned string replaces url, and the map is not used after this point.
        url = ApiHelper.changeToGetParams(url, params);

        // BaseListParser gets DynamicBean.class, matching the declared
        // BaseListResultBean<DynamicBean> result type.
        return new APIObserver
                .Builder<>(context, new BaseListParser<>(DynamicBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only content is sent unconditionally, while studentId and userId are each dropped when null
     * or the empty string. For example, userId "5" with studentId "" posts content and userId
     * only. The files list goes to the builder alongside the form fields, and the reply is parsed
     * as a plain String.
     */
    @Override
    public Observable<String> addDynamic(String content, String userId, String studentId, ArrayList<InputFile> files) {

        String url = BaseApi.SERVER_URL + "/api/dynamic/upload";
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        if (!(studentId == null || "".equals(studentId))) {
            params.put("studentId", studentId);
        }
        if (!(userId == null || "".equals(userId))) {
            params.put("userId", userId);
        }

        return new APIObserver
                .Builder<>(context, new BaseParser<>(String.class))
                .url(url)
                .post(params)
                .files(files)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * dynamicId is always put, while userId and studentId are added only when non-empty. The reply
     * is parsed into a PraiseBean.
     */
    @Override
    public Observable<PraiseBean> praise(String dynamicId, String userId, String studentId) {
        String url = BaseApi.SERVER_URL + "/api/dynamic/saveLike";
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        if (!(userId == null || "".equals(userId))) {
            params.put("userId", userId);
        }
        if (!(studentId == null || "".equals(studentId))) {
            params.put("studentId", studentId);
        }
        return new APIObserver
                .Builder<>(context, new BaseParser<>(PraiseBean.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same shape as praise but with no studentId, and it posts to the cancelLike path.
     */
    @Override
    public Observable<PraiseBean> unPraise(String dynamicId, String userId) {
        String url = BaseApi.SERVER_URL + "/api/dynamic/cancelLike";
        Map<String, String> params = new HashMap<>();
        params.put("dynamicId", dynamicId);
        if (!(userId == null || "".equals(userId))) {
            params.put("userId", userId);
        }
        return new APIObserver
                .Builder<>(context, new BaseParser<>(PraiseBean.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * content and dynamicId are always sent, while userId, studentId and parentId are each left
     * out when null or empty. With parentId "12" the form carries parentId=12. With parentId null
     * or "" the key is absent altogether.
     */
    @Override
    public Observable<CommentResult> comment(String content, String dynamicId,
                                             String userId, String studentId, String parentId) {
        String url = BaseApi.SERVER_URL + "/api/dynamic/saveComment";
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        params.put("dynamicId", dynamicId);
        if (!(userId == null || "".equals(userId))) {
            params.put("userId", userId);
        }
        if (!(studentId == null || "".equals(studentId))) {
            params.put("studentId", studentId);
        }
        if (!(parentId == null || "".equals(parentId))) {
            params.put("parentId", parentId);
        }
        return new APIObserver
                .Builder<>(context, new BaseParser<>(CommentResult.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same GET flow as queryList but against the growthRecord path and without classroomId. All
     * four values are put even when null.
     */
    @Override
    public Observable<BaseListResultBean<DynamicBean>>  babyDynaimc(String userId, String studentId,
                                                                    String pageNumber,String pageSize) {
        StringBuilder sb = new StringBuilder(BaseApi.SERVER_URL);
        sb.append("/api/growthRecord/growthRecord");
        String url = sb.toString();

        Map<String, String> params = new HashMap<>();
        params.put("studentId", studentId);
        params.put("userId", userId);
        params.put("pageNumber", pageNumber);
        params.put("pageSize", pageSize);
        url = ApiHelper.changeToGetParams(url, params);

        return new APIObserver
                .Builder<>(context, new BaseListParser<>(DynamicBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other list reads, this query string is concatenated by hand rather than through
     * ApiHelper, so each value is inserted exactly as given and a null becomes the text "null".
     * For userId "3", page "1" and size "20" the URL is SERVER_URL +
     * "/api/dynamic/list?userId=3&pageNumber=1&pageSize=20", the same path queryList uses.
     */
    @Override
    public Observable<BaseListResultBean<DynamicBean>> personalDynaimc(String userId, String pageNumber,
                                                                       String pageSize) {
        StringBuilder sb = new StringBuilder(BaseApi.SERVER_URL);
        sb.append("/api/dynamic/list")
                .append("?userId=" + userId)
                .append("&pageNumber=" + pageNumber)
                .append("&pageSize=" + pageSize);
        String url = sb.toString();

        return new APIObserver
                .Builder<>(context, new BaseListParser<>(DynamicBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts userId and commentId to the deleteComment path, both put even when null, and parses
     * the reply as a CommentResult.
     */
    @Override
    public Observable<CommentResult> deleteDynaimc(String userId, String commentId) {
        StringBuilder sb = new StringBuilder(BaseApi.SERVER_URL);
        sb.append("/api/dynamic/deleteComment");
        String url = sb.toString();
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("commentId", commentId);
        return new APIObserver
                .Builder<>(context, new BaseParser<>(CommentResult.class))
                .url(url)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
