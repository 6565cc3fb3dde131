/*
 * Contract for activity calls: paged listing, detail lookup, the students who joined, and joining,
 * each returned as an Observable.
 */
package com.renvilia.darling.ui.api.datasource.activities;

import com.renvilia.darling.ui.entity.ActivitierBean;
import com.renvilia.darling.ui.entity.ActivityBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import rx.Observable;

public interface IActivitiseApi {

    Observable<BaseListResultBean<ActivityBean>> queryList(String schoolId, String studentId, String classroomId, String pageNumber, String pageSize);

    Observable<ActivityBean> getDetails(String studentId, String activityId);

    Observable<BaseListResultBean<ActivitierBean>> queryJionedStudentList(String activityId);

    Observable<ActivityBean> jion(String userId, String activityId, String studentId, String status);
}
