/*
 * Turns profile, class, honor, product, friend, follow, city and verification calls into HTTP
 * requests against BaseApi.SERVER_URL and returns RxJava 1 Observables. Reads either add one id to
 * the path as a query string or post a form map. Writes post a map of fields, and one method also
 * attaches files. Each request goes through APIObserver.Builder with the stored Context and a
 * parser: BaseParser for a single bean, a list or a plain String, and BaseListParser for paged
 * BaseListResultBean results. Each chain then calls builder(), observe(),
 * subscribeOn(Schedulers.io()) and observeOn(AndroidSchedulers.mainThread()), so the work is
 * scheduled on the IO pool and results reach subscribers on the Android main thread. Several
 * methods read the current user id from DarlingApplication's data provider at call time instead of
 * taking it as an argument.
 */
package com.renvilia.darling.ui.api.datasource.info;

import android.content.Context;
import android.text.TextUtils;

import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ApplyBean;
import com.renvilia.darling.ui.entity.ApplyDetailsBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.entity.ClassBean;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.entity.HonorBean;
import com.renvilia.darling.ui.entity.MineInfoBean;
import com.renvilia.darling.ui.entity.MineOrganizationBean;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.entity.UserOrOrgBean;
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
 * Keeps no per-request state: every URL and parameter map is a local of its method, so one call
 * cannot carry fields into another through this object.
 */
public class InfoDataApiImpl implements IInfoDataApi {
    /**
     * Set only by the constructor and passed unchanged as the first argument of each
     * APIObserver.Builder below.
     */
    private Context context ;
    public InfoDataApiImpl(Context mContext){
        this.context = mContext ;
    }

    /**
     * Query-string read with no .post(...) in the chain, only the URL. For studentId "42" the URL
     * is SERVER_URL + "/api/student/studentInfo?studentID=42". Because the id is joined by string
     * concatenation, a null id becomes the literal text "null" in the query.
     */
    @Override
    public rx.Observable<StudentBean> getStudentInfoById(String studentId) {
        // StringBuilder joins the base URL, the path and the query piece; the id is appended as
        // given.
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/student/studentInfo")
                .append("?studentID=" + studentId)
                .toString();
        // BaseParser is given StudentBean.class, so the stream emits one StudentBean. subscribeOn
        // puts the request on the IO scheduler, and observeOn delivers onNext and onError on the
        // main thread, so subscribers can update views directly.
        return new APIObserver.Builder<StudentBean>(context
                , new BaseParser<>(StudentBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same query-string read as getStudentInfoById, but keyed by userId on the family path.
     * getMineInfo posts to this same path with a form field instead and parses the result into
     * MineInfoBean.
     */
    @Override
    public rx.Observable<ParentBean> getParentBeanInfoById(String userId) {
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/family/familyInfo")
                .append("?userId=" + userId)
                .toString();
        return new APIObserver.Builder<ParentBean>(context
                , new BaseParser<>(ParentBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The argument is sent under the key userId, so teacherId "7" yields
     * "/api/teacher/teacherInfo?userId=7".
     */
    @Override
    public rx.Observable<TeacherBean> getTeacherInfoById(String teacherId) {
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/teacher/teacherInfo")
                .append("?userId=" + teacherId)
                .toString();
        return new APIObserver.Builder<TeacherBean>(context
                , new BaseParser<>(TeacherBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    /**
     * Fetches a list of parents for one student, sending the id as studentID.
     */
    @Override
    public rx.Observable<ArrayList<ParentBean>> queryPatentListByBabyId(String babyId) {
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/family/familyList")
                .append("?studentID=" + babyId)
                .toString();
        // The parser gets the element class ParentBean while the stream is typed
        // ArrayList<ParentBean>. The other non-paged list methods in this class pair an element
        // class with an ArrayList type in the same way.
        return new APIObserver.Builder<ArrayList<ParentBean>>(context
                , new BaseParser<>(ParentBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                ;
    }

    /**
     * Lists the students linked to a user id; the parentId argument is sent as userId.
     */
    @Override
    public rx.Observable<ArrayList<StudentBean>> queryBabyListById(String parentId) {
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/student/studentList")
                .append("?userId=" + parentId)
                .toString();
        // Element class StudentBean with an ArrayList stream, the same pairing that
        // queryClassBabyListById uses.
        return new APIObserver.Builder<ArrayList<StudentBean>>(context
                , new BaseParser<>(StudentBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Puts every field without checks, including null or empty ones. updateTeacher and updateBaby
     * instead drop empty optional values. The phone number goes out under the key "mobile".
     * updateFamily posts to this same path with a different set of fields.
     */
    @Override
    public Observable<String> updateParent(String loginName, String name, String avatar ,
                                           String dearName ,String moblie ,String studentId  ,String userId) {
        // Plain concatenation is enough because nothing goes in the query string; all data travels
        // in the posted map.
        String api = BaseApi.SERVER_URL +"/api/family/updateFamily" ;
        Map<String,String> params = new HashMap<String, String>() ;
        params.put("name",name) ;
        params.put("avatar",avatar) ;
        params.put("dearName",dearName) ;
        params.put("mobile",moblie) ;
        params.put("loginName",loginName) ;
        params.put("studentId",studentId) ;
        params.put("userId",userId) ;
        // BaseParser<String> makes the stream emit a String, so the caller gets no bean back from
        // this update.
        return new APIObserver.Builder<String>(context
                , new BaseParser<>(String.class))
                .url(api)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Only loginName and userId are always put. Each optional field is added only when
     * TextUtils.isEmpty is false, meaning it is neither null nor zero-length. For example,
     * name="Ann", gender="" and all other optionals null posts just loginName, name and userId. A
     * whitespace-only value such as " " is not empty, so it is sent.
     */
    @Override
    public Observable<String> updateTeacher(String loginName, String name, String avatar,
                                            String moblie, String birthday, String gender,
                                            String education, String graduateSchool,
                                            String remark,String userId) {
        /*
        post
        必填：
        ①loginName:登陆名
        ②userId:用户ID

        选填（为空时不传）：
        ③name:名字
        ④avatar:头像
        ⑤mobile:手机号
        ⑥birthday
        ⑦gender
        ⑧education
        ⑨graduateSchool:毕业院校
        ⑩remark
        */
        Map<String,String> params = new HashMap<String, String>() ;
        // loginName is put even when null or empty; this method does not check the required
        // fields.
        params.put("loginName",loginName) ;
        if (!TextUtils.isEmpty(name)){
            params.put("name",name) ;
        }
        if (!TextUtils.isEmpty(avatar)){
            params.put("avatar",avatar) ;
        }
        if (!TextUtils.isEmpty(moblie)){
            params.put("mobile",moblie) ;
        }
        if (!TextUtils.isEmpty(birthday)){
            params.put("birthday",birthday) ;
        }
        if (!TextUtils.isEmpty(gender)){
            params.put("gender",gender) ;
        }
        if (!TextUtils.isEmpty(education)){
            params.put("education",education) ;
        }
        if (!TextUtils.isEmpty(graduateSchool)){
            params.put("graduateSchool",graduateSchool) ;
        }
        if (!TextUtils.isEmpty(remark)){
            params.put("remark",remark) ;
        }
        // userId is put without checks, like loginName. Insertion order does not matter, since
        // HashMap iteration order is unspecified.
        params.put("userId",userId) ;
        String api =  BaseApi.SERVER_URL +"/api/teacher/updateTeacher" ;
        return new APIObserver.Builder<String>(context
                , new BaseParser<>(String.class))
                .url(api)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }




    /**
     * The student id is the one required key and is put first without checks. The four optional
     * fields follow the same empty-means-omitted rule as updateTeacher, so this method cannot send
     * an empty string for any of them.
     */
    @Override
    public Observable<String> updateBaby(String babyId,String name, String avatar, String birthday, String remark) {
        /*必填：
        studentID:宝贝ID

        选填（为空时不传）：
        name:姓名
        avatar:头像
        birthday:生日
        remark*/
        String api =  BaseApi.SERVER_URL +"/api/student/updateStudent" ;
        Map<String,String> params  = new HashMap<String,String>() ;
        // The key is spelled studentID here, matching the query-string reads above, not the
        // studentId used by the family methods.
        params.put("studentID",babyId) ;
        if(!TextUtils.isEmpty(name)){
            params.put("name",name) ;
        }
        if (!TextUtils.isEmpty(avatar)){
            params.put("avatar",avatar) ;
        }
        if (!TextUtils.isEmpty(birthday)){
            params.put("birthday",birthday) ;
        }
        if (!TextUtils.isEmpty(remark)){
            params.put("remark",remark) ;
        }
        return new APIObserver.Builder<String>(context
                , new BaseParser<>(String.class))
                .url(api)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Query-string read keyed by userId. The stream emits one ClassBean, parsed by BaseParser with
     * that class, whereas the other list reads declare an ArrayList type.
     */
    @Override
    public Observable<ClassBean> queryClassList(String teacherId) {
        /*参数 ： userId ：用户ID*/
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/teacher/classList")
                .append("?userId=" + teacherId)
                .toString();
        return new APIObserver.Builder<ClassBean>(context
                , new BaseParser<>(ClassBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Honor list for a user, parsed element by element into ArrayList<HonorBean>.
     */
    @Override
    public Observable<ArrayList<HonorBean>> queryHonorList(String userId) {
        /*参数 ： userId ：用户ID*/
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/honor/list")
                .append("?userId=" + userId)
                .toString();
        return new APIObserver.Builder<ArrayList<HonorBean>>(context
                , new BaseParser<>(HonorBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Deletes by posting the honor id as the only form field; the response is read as a String.
     */
    @Override
    public Observable<String> deleteHonor(String honorId) {
        /*参数：
        ①honorId：荣誉ID*/
        String api =  BaseApi.SERVER_URL +"/api/honor/deleteHonor" ;
        Map<String,String> params = new HashMap<String, String>() ;
        params.put("honorId",honorId) ;
        return new APIObserver.Builder<String>(context
                , new BaseParser<>(String.class))
                .url(api)
                .post(params)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Combines a form field with files. .post(params) carries userId and .files(inputFiles)
     * attaches the files, both set on the same builder before builder() is called.
     */
    @Override
    public Observable<HonorBean> uploadHonorImage(String userId, ArrayList<InputFile> inputFiles) {
        /*post上传
        参数：
        @userId：老师的userId                                    */

        String api =  BaseApi.SERVER_URL +"/api/honor/upload" ;
        Map<String,String> params = new HashMap<String, String>() ;
        params.put("userId",userId) ;
        // BaseParser with HonorBean.class, so the upload yields one HonorBean rather than a
        // String.
        return new APIObserver.Builder<HonorBean>(context
                , new BaseParser<>(HonorBean.class))
                .url(api)
                .post(params)
                .files(inputFiles)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());

    }

    @Override
    public Observable<String> queryClassPrentList(String schoolId, String collegeId, String classId) {
        // 暂未实现
        return null;
    }

    /**
     * Posts six fields for a new family member, each put without checks, so null arguments become
     * null map values. The URL is built with a StringBuilder but has no query part.
     */
    @Override
    public Observable<String> addPrenter(String name, String dearName, String loginName, String password, String avatar, String studentId) {
        String urlApi = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/family/addFamily")
                .toString();
    Map<String,String> params = new HashMap<String, String>() ;
    params.put("name",name) ;
    params.put("dearName",dearName) ;
    params.put("loginName",loginName) ;
    params.put("password",password) ;
    params.put("avatar",avatar) ;
    params.put("studentId",studentId) ;
     return new APIObserver.Builder<String>(context
            , new BaseParser<>(String.class))
            .url(urlApi)
            .post(params)
            .builder()
            .observe()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread());
    }



    /**
     * Students of one class. The classId argument is sent as classroomId, so classId "12" gives
     * "/api/student/classStudentlist?classroomId=12".
     */
    @Override
    public Observable<ArrayList<StudentBean>> queryClassBabyListById(String classId) {
        /*get
        参数：
        classroomId ：班级Id*/
        String api = new StringBuilder(BaseApi.SERVER_URL)
                .append("/api/student/classStudentlist")
                .append("?classroomId=" + classId)
                .toString();
        return new APIObserver.Builder<ArrayList<StudentBean>>(context
                , new BaseParser<>(StudentBean.class))
                .url(api)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Verification request. userId comes from the application data provider, not from the
     * arguments. The int type and both coordinates are turned into text with "" + value, so type 2
     * becomes "2" and lat 31.25 becomes "31.25". A zero coordinate is still sent as "0.0", unlike
     * in editApplyV. Keys differ from parameter names: area goes out as district, log as lng,
     * subId as subTypeId and areaid as areadId.
     */
    @Override
    public Observable<String> applyV(int type, String organization,String province,String city, String area, String address,
                                     String telephone, String content, String image, double lat, double log,
                                     String subId, String areaid, String thumbnail) {
        // The StringBuffer here and in the methods below does the same job as the StringBuilder
        // above: it only joins the base URL and the path.
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/account/authentication").toString();

        Map<String, String> params = new HashMap<String, String>();
        // Read at call time, so the request carries whichever user id the provider holds when
        // applyV runs.
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);
        params.put("type", "" + type);
        params.put("organization", organization);
        params.put("city", city);
        params.put("province", province);
        params.put("district", area);
        params.put("address", address);
        params.put("telephone", telephone);
        params.put("content", content);
        params.put("image", image);
        params.put("lat", "" + lat);
        params.put("lng", "" + log);
        params.put("subTypeId",subId);
        params.put("areadId",areaid);
        params.put("thumbnail",thumbnail);
        // .post is chained before .url here, while earlier methods chain .url first; both orders
        // appear in this class.
        return new APIObserver.Builder<String>(context
                , new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Fetches verification details for the current user by posting userId from the data provider.
     * getApplyDetalis posts to the same path but takes the id as an int and parses into ApplyBean
     * instead of ApplyDetailsBean.
     */
    @Override
    public rx.Observable<ApplyDetailsBean> lookApply() {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/Authentication/authenticationInfo").toString();

        Map<String, String> params = new HashMap<String, String>();
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);

        return new APIObserver.Builder<ApplyDetailsBean>(context
                , new BaseParser<>(ApplyDetailsBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Edit variant of applyV. userId is a parameter instead of being read from the provider, and
     * type, subTypeId and areadId are not sent.
     */
    @Override
    public Observable<String> editApplyV(String userId, String organization, String province, String city, String area,
                                         String address, String telephone, String content, String image,
                                         double lat, double lng, String thumbnail) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/Authentication/updateAuthenticationInfo").toString();

        Map<String, String> params = new HashMap<String, String>();

        params.put("userId", userId);
        params.put("organization", organization);
        params.put("city", city);
        params.put("province", province);
        params.put("district", area);
        params.put("address", address);
        params.put("telephone", telephone);
        params.put("content", content);
        params.put("image", image);
        params.put("thumbnail", thumbnail);
        // A coordinate of exactly 0 (0.0 or -0.0) is left out, so lat 0 with lng 121.5 posts only
        // lng="121.5". Any other value, NaN included, is sent as its Double string.
        if (lat != 0){
            params.put("lat", "" + lat);
        }
        if (lng != 0){
            params.put("lng", "" + lng);
        }

        return new APIObserver.Builder<String>(context
                , new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the numeric id as text ("" + 5 becomes "5") to the familyInfo path and parses a
     * MineInfoBean. getParentBeanInfoById reads the same path through a query string into
     * ParentBean.
     */
    @Override
    public Observable<MineInfoBean> getMineInfo(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/family/familyInfo").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);

        return new APIObserver.Builder<MineInfoBean>(context, new BaseParser<>(MineInfoBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * userId and loginName both come from the data provider at call time; the caller supplies only
     * profile fields. The remaining fields are put without checks, so null arguments become null
     * map values. Keys differ from parameter names: nickName goes out as name, bcImg as
     * backgroundImg, sex as gender and detailintroduction as detailedIntroduction.
     */
    @Override
    public Observable<String> updateFamily(String nickName, String avatar, String job, String bcImg,
                                           String city, String province, String district, String sex,
                                           String introduction, String detailintroduction) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/family/updateFamily").toString();

        Map<String, String> params = new HashMap<String, String>();
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        // getUser() must return a user here, because getLoginName() is called on its result
        // directly.
        String loginName = DarlingApplication.getInstance().getDataProvider().getUser().getLoginName();
        params.put("userId", userId);
        params.put("loginName", loginName);
        params.put("name", nickName);
        params.put("avatar", avatar);
        params.put("job", job);
        params.put("backgroundImg", bcImg);
        params.put("city", city);
        params.put("province", province);
        params.put("gender", sex);
        params.put("detailedIntroduction", detailintroduction);
        params.put("introduction", introduction);
        params.put("district", district);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Paged read. pageSize is fixed at "10" and pageNum is sent as pageNumber, so pageNum 3 gives
     * pageNumber="3". With BaseListParser the stream is typed BaseListResultBean<ProductBean>, the
     * same wrapper that searchFriend and getfriendRequestList use.
     */
    @Override
    public Observable<BaseListResultBean<ProductBean>> getProductList(int pageNum, String userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/product/productList").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);
        // The page size is hard-coded, so changing it means editing this string and the matching
        // one in searchFriend.
        params.put("pageSize", "10");
        params.put("pageNumber", "" + pageNum);
        return new APIObserver.Builder<BaseListResultBean<ProductBean>>(context, new
                BaseListParser<>(ProductBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Creates a product for the current user; title, image and content are put as given.
     */
    @Override
    public Observable<String> publishProduct(String title, String image, String content) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/product/addProduct").toString();

        Map<String, String> params = new HashMap<String, String>();
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);
        params.put("title", title);
        params.put("image", image);
        params.put("content", content);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same fields as publishProduct plus the product id; the owner is again the provider's userId.
     */
    @Override
    public Observable<String> editProduct(String id, String title, String image, String content) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/product/editProduct").toString();

        Map<String, String> params = new HashMap<String, String>();
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);
        params.put("id", id);
        params.put("title", title);
        params.put("image", image);
        params.put("content", content);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Lists friends for an explicit int id. type is optional and left out when null or empty, so
     * getFriendList(8, "") and getFriendList(8, null) both post only userId="8".
     */
    @Override
    public Observable<ArrayList<FriendBean>> getFriendList(int userId, String type) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/friend/friendList").toString();

        Map<String, String> params = new HashMap<String, String>();
        // The int id is turned into text with "" + userId without any range check, so 0 or -3 are
        // sent as "0" or "-3".
        params.put("userId", "" + userId);
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        return new APIObserver.Builder<ArrayList<FriendBean>>(context, new
                BaseParser<>(FriendBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Keyword search, paged with the same fixed pageSize of 10 as getProductList. The keyword is
     * sent as condition, and the current user id from the provider is added after the paging
     * fields.
     */
    @Override
    public Observable<BaseListResultBean<FriendBean>> searchFriend(String keyWord, int pageNum) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/friend/searchFriend").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("condition", keyWord);
        params.put("pageSize", "10");
        params.put("pageNumber", "" + pageNum);
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);
        return new APIObserver.Builder<BaseListResultBean<FriendBean>>(context, new
                BaseListParser<>(FriendBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Pairs two ids: the argument goes out as userId and the provider's current id as myuserId.
     * deleteFriend, getOrganization, addCare and deleteCare below build their maps the same way
     * and differ only in path and result type.
     */
    @Override
    public Observable<String> addFriend(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/friend/addFriend").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        String myuserId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("myuserId", myuserId);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two-id map as addFriend, posted to the deleteFriend path.
     */
    @Override
    public Observable<String> deleteFriend(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/friend/deleteFriend").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        String myuserId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("myuserId", myuserId);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts the two-id map to the family homePage path and parses one UserOrOrgBean.
     */
    @Override
    public Observable<UserOrOrgBean> getOrganization(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/family/homePage").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        String myuserId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("myuserId", myuserId);

        return new APIObserver.Builder<UserOrOrgBean>(context, new BaseParser<>(UserOrOrgBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends the two-id map to the care path. careList below reads a list from the care path by a
     * single id.
     */
    @Override
    public Observable<String> addCare(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/care/addCare").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        String myuserId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("myuserId", myuserId);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same two fields as addCare, posted to the deleteCare path.
     */
    @Override
    public Observable<String> deleteCare(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/care/deleteCare").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        String myuserId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("myuserId", myuserId);

        return new APIObserver.Builder<String>(context, new BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Unlike the other care calls, this sends only userId, with no myuserId, and parses the result
     * as a list of FriendBean.
     */
    @Override
    public Observable<ArrayList<FriendBean>> careList(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/care/careList").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);
        return new APIObserver.Builder<ArrayList<FriendBean>>(context, new
                BaseParser<>(FriendBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * When CityId is null or empty, the map stays empty and the post carries no fields at all;
     * otherwise the id is sent as id. Both cases post to the same path.
     */
    @Override
    public Observable<ArrayList<CityBean>> getCity(String CityId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/city/list").toString();

        Map<String, String> params = new HashMap<String, String>();
        if (!TextUtils.isEmpty(CityId)) {
            params.put("id", CityId);
        }

        return new APIObserver.Builder<ArrayList<CityBean>>(context, new
                BaseParser<>(CityBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Same path as lookApply, but the id is an int parameter and the parsed type is ApplyBean.
     */
    @Override
    public Observable<ApplyBean> getApplyDetalis(int userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/Authentication/authenticationInfo").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", "" + userId);

        return new APIObserver.Builder<ApplyBean>(context, new
                BaseParser<>(ApplyBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Friend requests for the given id. The result is typed as a BaseListResultBean, but unlike
     * searchFriend no page fields are sent.
     */
    @Override
    public Observable<BaseListResultBean<FriendBean>> getfriendRequestList(String userId) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/friend/friendRequestList").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("userId", userId);

        return new APIObserver.Builder<BaseListResultBean<FriendBean>>(context, new
                BaseListParser<>(FriendBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Posts a request id and an int status turned into text, so status 1 gives status="1".
     */
    @Override
    public Observable<String> getProcessRequest(String id, int status) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/friend/processRequest").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        params.put("status", "" + status);

        return new APIObserver.Builder<String>(context, new
                BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Sends only the current user id to /api/lastActive and emits the response as a String.
     */
    @Override
    public Observable<String> lastLive() {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/lastActive").toString();

        Map<String, String> params = new HashMap<String, String>();

        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);

        return new APIObserver.Builder<String>(context, new
                BaseParser<>(String.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Adds an organization by name for the current user. The stream emits a list of
     * MineOrganizationBean, the same type deleteOrganization returns.
     */
    @Override
    public Observable<ArrayList<MineOrganizationBean>> addOrganization(String name) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/family/addOrganization").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("name", name);
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);

        return new APIObserver.Builder<ArrayList<MineOrganizationBean>>(context, new
                BaseParser<>(MineOrganizationBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Removes an organization by its id and sends the current user id with it; the result is typed
     * like addOrganization.
     */
    @Override
    public Observable<ArrayList<MineOrganizationBean>> deleteOrganization(String id) {
        String urlApi = new StringBuffer(BaseApi.SERVER_URL).append("/api/family/deleteOrganization").toString();

        Map<String, String> params = new HashMap<String, String>();
        params.put("id", id);
        String userId = DarlingApplication.getInstance().getDataProvider().getUserId();
        params.put("userId", userId);

        return new APIObserver.Builder<ArrayList<MineOrganizationBean>>(context, new
                BaseParser<>(MineOrganizationBean.class))
                .post(params)
                .url(urlApi)
                .builder()
                .observe()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


}
