package com.renvilia.darling.ui.api.datasource.paradise;

import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

/**
 * Data source for the happyPart endpoints.
 */
public interface IParadiseDataApi {
    /**
     * 快乐天堂首页
     *
     * @return
     */
    public Observable<ArrayList<BaseListResultBean<ParadiseBean>>> queryHomeList();

    /**
     * 某类型天堂
     *
     * @param type
     * @param pageNumber
     * @param pageSize
     * @return
     */
    public Observable<BaseListResultBean<ParadiseBean>> queryTypeList(String type, String
            pageNumber, String pageSize);

    /**
     * 推荐
     *
     * @param type
     * @param schoolId
     * @param happypartId
     * @return
     */
    public Observable<ArrayList<ParadiseBean>> queryRecommmendList(String type, String schoolId, String happypartId);

    /**
     * 播放量+1
     *
     * @param id
     * @return
     */
    Observable<String> updatePlayTimes(String id);
}
