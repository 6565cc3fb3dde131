/*
 * Declares the school data calls as RxJava 1 Observables: school info and images, paged news and
 * notices, sign-in and sign-in records, courses, recipes, paged class photos and a teacher
 * roll-call list. SchoolDataApiImpl in this package implements it over HTTP, and callers subscribe
 * to receive the parsed entity, list or paged result.
 */
package com.renvilia.darling.ui.api.datasource.school;

import com.renvilia.darling.ui.entity.ClassAlbumBean;
import com.renvilia.darling.ui.entity.CourseBean;
import com.renvilia.darling.ui.entity.RollcalResultBean;
import com.renvilia.darling.ui.entity.SchoolBean;
import com.renvilia.darling.ui.entity.SchoolImageBean;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;
import com.renvilia.darling.ui.entity.SchoolRecipeBean;
import com.renvilia.darling.ui.entity.SignedRecordBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

public interface ISchoolDataApi {
    Observable<ArrayList<SchoolImageBean>> getSchoolImagList(String studentId);
    Observable<SchoolBean> getSchoolBean(String studentId);
    /**
     * The implementation sends the first argument as the schoolId parameter and the second as
     * userId, whatever the caller names them.
     */
    Observable<BaseListResultBean<SchoolNewsBean>> querySchoolNewsBeans(String accountId, String classId, String pageNo);
    Observable<BaseListResultBean<SchoolNoticeBean>> querySchoolNoticeBeans(String accountId, String classId, String pageNo);
    Observable<String> signIn(String studentId, String accountId, String cardNo, String image);
    Observable<ArrayList<SignedRecordBean>> querySignedRecords(String studentId, String startDate, String endDate);
    Observable<ArrayList<CourseBean>> queryBabyCourses(String studentId, String startDate, String endDate);
    Observable<ArrayList<SchoolRecipeBean>> querySchoolRecipes(String classId, String startDate, String endDate);
    Observable<BaseListResultBean<ClassAlbumBean>> queryClassPicture(String userId,String schoolId, String classId, String date, String pageNo);
    Observable<RollcalResultBean> queryTeacherSigninList(String classroomId, String status, String date);
}
