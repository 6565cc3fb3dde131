/*
 * Implements the school data calls by building a URL from BaseApi.SERVER_URL plus an endpoint path
 * and handing it to an APIObserver.Builder together with a parser for the expected type. Most
 * calls are GETs with values appended to the query string as given; signIn and queryClassPicture
 * post a parameter map instead. BaseParser is used where the result is a single object, a String
 * or an ArrayList, and BaseListParser where it is a paged BaseListResultBean. Every returned
 * Observable is subscribed on the io scheduler and observed on the Android main thread, so
 * subscribers can update views directly.
 */
package com.renvilia.darling.ui.api.datasource.school;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.entity.ClassAlbumBean;
import com.renvilia.darling.ui.entity.CourseBean;
import com.renvilia.darling.ui.entity.RollcalResultBean;
import com.renvilia.darling.ui.entity.SchoolBean;
import com.renvilia.darling.ui.entity.SchoolImageBean;
import com.renvilia.darling.ui.entity.SchoolNewsBean;
import com.renvilia.darling.ui.entity.SchoolNoticeBean;
import com.renvilia.darling.ui.entity.SchoolRecipeBean;
import com.renvilia.darling.ui.entity.SignedRecordBean;
import com.renvilia.darling.ui.net.APIObserver;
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

public class SchoolDataApiImpl implements ISchoolDataApi {

    /**
     * Passed to each APIObserver.Builder this class creates and kept for the object's lifetime.
     */
    private Context context;

    public SchoolDataApiImpl(Context context){
        this.context=context;
    }

    /**
     * The classId argument is sent as schoolId. Values are concatenated as they are, so a null
     * endDate yields the literal text "&endDate=null" in the URL.
     */
    public Observable<ArrayList<SchoolRecipeBean>> querySchoolRecipes(String classId, String startDate, String endDate) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/cookBook/list")
                .append("?schoolId=" + classId)
                .append("&startDate=" + startDate)
                .append("&endDate=" + endDate).toString();

        // BaseParser gets only the element class while the builder is typed as ArrayList, so the
        // response is read as a list of SchoolRecipeBean; io keeps the request off the main thread
        // and mainThread delivers the result where views may be touched.
        return new APIObserver.Builder<ArrayList<SchoolRecipeBean>>(context,new BaseParser<SchoolRecipeBean>(SchoolRecipeBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The studentId argument is sent under the classroomId query key, with the same date range
     * format as the other list queries.
     */
    public Observable<ArrayList<CourseBean>> queryBabyCourses(String studentId, String startDate, String endDate) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/timetable/list")
                .append("?classroomId=" + studentId)
                .append("&startDate=" + startDate)
                .append("&endDate=" + endDate).toString();

        return new APIObserver.Builder<ArrayList<CourseBean>>(context,new BaseParser<CourseBean>(CourseBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches the sign-in records for one student between startDate and endDate, parsed into a
     * list of SignedRecordBean.
     */
    public Observable<ArrayList<SignedRecordBean>> querySignedRecords(String studentId, String startDate, String endDate) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/signin/list")
                .append("?studentId=" + studentId)
                .append("&startDate=" + startDate)
                .append("&endDate=" + endDate).toString();

        return new APIObserver.Builder<ArrayList<SignedRecordBean>>(context,new BaseParser<SignedRecordBean>(SignedRecordBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a form map to saveSignin, sending accountId under the teacherId key. studentId and
     * teacherId are always put, even when null, while cardNo and image are added only when
     * non-empty; TextUtils.isEmpty treats null and "" alike, so a sign-in with a card number and
     * no image posts three keys.
     */
    public Observable<String> signIn(String studentId, String accountId, String cardNo, String image) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/signin/saveSignin").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("studentId", studentId);
        params.put("teacherId", accountId);
        if(!TextUtils.isEmpty(cardNo)){
            params.put("cardNo", cardNo);
        }

        if(!TextUtils.isEmpty(image)){
            params.put("image", image);
        }

        // The server reply is parsed as a bare String rather than an entity.
        return new APIObserver.Builder<String>(context,new BaseParser<>(String.class))
                .post(params)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Uses the endpoint it shares with querySchoolNoticeBeans, which differs only by sending
     * type=1 where this sends type=0. An empty or null classId or accountId drops its parameter,
     * e.g. classId "", accountId "7", pageNo "1" gives ?type=0&userId=7&currentPage=1.
     */
    public Observable<BaseListResultBean<SchoolNewsBean>> querySchoolNewsBeans(String classId, String accountId, String pageNo){
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/school/getSchoolNewsOrNotify")
                .append("?type=0")
                .append(TextUtils.isEmpty(classId)?"":"&schoolId=" + classId)
                .append(TextUtils.isEmpty(accountId)?"":"&userId=" + accountId)
                .append("&currentPage=" + pageNo).toString();
        // BaseListParser wraps the page of SchoolNewsBean items in a BaseListResultBean.
        return new APIObserver.Builder<BaseListResultBean<SchoolNewsBean>>(context,new BaseListParser<>(SchoolNewsBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same URL building as querySchoolNewsBeans but with type=1; empty ids drop their parameter
     * and currentPage is always appended.
     */
    public Observable<BaseListResultBean<SchoolNoticeBean>> querySchoolNoticeBeans(String classId, String accountId, String pageNo){

        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/school/getSchoolNewsOrNotify")
                .append("?type=1")
                .append(TextUtils.isEmpty(classId)?"":"&schoolId=" + classId)
                .append(TextUtils.isEmpty(accountId)?"":"&userId=" + accountId)
                .append("&currentPage=" + pageNo).toString();

        return new APIObserver.Builder<BaseListResultBean<SchoolNoticeBean>>(context,new BaseListParser<SchoolNoticeBean>(SchoolNoticeBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * The studentId argument is sent as the schoolId query value.
     */
    @Override
    public Observable<SchoolBean> getSchoolBean(String studentId) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/school/getSchoolInfo")
                .append("?schoolId=" + studentId).toString();
        return new APIObserver.Builder<SchoolBean>(context,new BaseParser<SchoolBean>(SchoolBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Like getSchoolBean, the studentId argument is sent as schoolId; the reply is parsed as a
     * list of SchoolImageBean.
     */
    @Override
    public Observable<ArrayList<SchoolImageBean>> getSchoolImagList(String studentId) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/school/schoolImageList")
                .append("?schoolId=" + studentId).toString();
        return new APIObserver.Builder<ArrayList<SchoolImageBean>>(context,new BaseParser<SchoolImageBean>(SchoolImageBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    /**
     * Posts a map that always carries pageNumber and adds the other values only when non-empty.
     * The date argument is stored under the classroomId key and schoolId under the key schoolID;
     * classId and userId keep their own names.
     */
    @Override
    public Observable<BaseListResultBean<ClassAlbumBean>> queryClassPicture(String userId,String schoolId, String classId, String date, String pageNo) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/classPhotos/list").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("pageNumber", pageNo);
        if(!TextUtils.isEmpty(schoolId)) {
            params.put("schoolID", schoolId);
        }
        if(!TextUtils.isEmpty(date)) {
            params.put("classroomId", date);
        }
        if(!TextUtils.isEmpty(classId)) {
            params.put("classId", classId);
        }

        if(!TextUtils.isEmpty(userId)) {
            params.put("userId", userId);
        }

        return new APIObserver.Builder<BaseListResultBean<ClassAlbumBean>>(context,new BaseListParser<ClassAlbumBean>(ClassAlbumBean.class))
                .post(params)
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The first argument is sent as classroomId, status as type and date as currentDate, all
     * appended without empty checks.
     */
    @Override
    public Observable<RollcalResultBean> queryTeacherSigninList(String schoolId, String status, String date) {
        String url = new StringBuilder(BaseApi.SERVER_URL).append("/api/signin/teacherSigninList")
                .append("?classroomId=" + schoolId)
                .append("&type=" + status)
                .append("&currentDate=" + date)
                .toString();

        return new APIObserver.Builder<RollcalResultBean>(context,new BaseParser<RollcalResultBean>(RollcalResultBean.class))
                .url(url)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
