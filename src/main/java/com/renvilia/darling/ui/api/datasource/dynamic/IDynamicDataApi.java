package com.renvilia.darling.ui.api.datasource.dynamic;

import com.renvilia.darling.ui.entity.CommentResult;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.entity.PraiseBean;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

/**
 * 动态页面接口.
 *
 */

public interface IDynamicDataApi {
    /**
     * 获取主页动态列表
     */
    Observable<BaseListResultBean<DynamicBean>> queryList(String userId,
                                                          String studentId,
                                                          String classroomId,
                                                          String pageNumber,
                                                          String pageSize);

    /**
     * 添加动态
     */
    Observable<String> addDynamic(String content, String userId, String studentId, ArrayList<InputFile> files);

    /**
     * 点赞
     */
    Observable<PraiseBean> praise(String dynamicId, String userId, String studentId);

    /**
     * 取消点赞
     */
    Observable<PraiseBean> unPraise(String dynamicId, String userId);

    /**
     * 评论
     */
    Observable<CommentResult> comment(String content, String dynamicId,
                                      String userId, String studentId, String parentId);

    /**
     * 宝贝成长记录
     */
    Observable<BaseListResultBean<DynamicBean>> babyDynaimc(String userId, String studentId,
                                                                   String pageNumber,String pageSize);

    /**
     * 宝贝圈个人动态
     */
    Observable<BaseListResultBean<DynamicBean>> personalDynaimc(String userId, String pageNumber,
                                     String pageSize);

    /**
     * 删除评论
     */
    Observable<CommentResult> deleteDynaimc(String userId, String commentId);
}
