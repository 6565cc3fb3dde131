/*
 * Declares organization lookups by location and user, a join application, and the student
 * relations of a user, each returned as an Observable.
 */
package com.renvilia.darling.ui.api.datasource.organization;

import com.renvilia.darling.ui.entity.OrganizationBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

/**
 * 校园网站接口
 */

public interface IOrganization {

    /**
     * Paged search; every argument, coordinates and paging values included, is a string.
     */
    public Observable<BaseListResultBean<OrganizationBean>> queryOrganizationList
            (String name, String userId, String lng, String lat, String pageNumber, String pageSize);

    /**
     *   organization/apply
     * @param studentName
     * @param userId
     * @param applyType 关系
     * @return
     */
    public Observable<String> organizationApply(String studentName,String userId,String schoolId,String mobile,String parentName,String parentNickname, String applyType);

    /**
     * /api/organization/joinedList
     * @param userId
     * @param lng
     * @param lat
     * @param pageNumber
     * @return
     */
    public Observable<BaseListResultBean<OrganizationBean>> queryOrganizationJoindList
            (String userId, String lng,String lat,String pageNumber,String pageSize);
    /**
     * Takes paging arguments but returns a plain ArrayList, so callers get no paging wrapper
     * around the items.
     */
    public Observable<ArrayList<OrganizationBean>> queryOrganizationRecommendList
            (String name, String userId, String lng, String lat, String pageNumber, String
                    pageSize);

    /**
     * /api/organization/studentSchool
     * 用户的孩子的学校关系列表
     * @param userId
     * @return
     */
     Observable<ArrayList<StudentSchoolBean>> queryOrganizationrelation(String userId);
}
