/*
 * Presenter for the student and parent side that turns IInfoDataApi calls into callbacks on one of
 * nine view interfaces. Each constructor stores the Context, builds an IInfoDataApi from
 * DataApiFactory and sets exactly one view field, so the other eight stay null. An instance may
 * therefore only call the methods that report to the view it was built with. Every network method
 * subscribes to an RxJava Observable and sends onNext to a success callback; some also send
 * onError to the view, and no onCompleted does anything. initialize and onResume read the current
 * baby from ClientPrefrences and the application's data provider instead of the API.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ApplyBean;
import com.renvilia.darling.ui.entity.ApplyDetailsBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.entity.FriendBean;
import com.renvilia.darling.ui.entity.MineInfoBean;
import com.renvilia.darling.ui.entity.MineOrganizationBean;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.UserOrOrgBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.face.AbsPrerenter;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

/**
 * The only state kept between calls is mStudentBean, which initialize caches and getCurrentBabyId
 * reads.
 */
public class MainStudentPrerenter extends AbsPrerenter {

    private Context   mContext;
    /**
     * Exactly one of these view fields is non-null per instance, chosen by the constructor used;
     * callbacks without a null check assume theirs is that one.
     */
    private MainBabyView mMainBabyView;
    private ProductView mProductView;
    private FriendView mFriendView;
    private UpdateInfoView mUpdateInfoView;
    private ApplyVView mApplyVView;
    /**
     * Built once per instance from the Context; every network method below subscribes to an
     * Observable it returns.
     */
    private IInfoDataApi infoDataApi;
    private OrganizationView mOrganizationView;
    private OrganizationFriendOrCareView organizationFriendOrCareView;
    /**
     * Set only by initialize; it is null until then or when no baby is selected, and
     * getCurrentBabyId turns null into an empty string.
     */
    private StudentSchoolBean mStudentBean;
    private CityView mCityView;
    private FriendApplyView mFriendApplyView;
    /**
     * The constructors differ only in which view field they fill. Overloads are chosen at compile
     * time by the static type of the second argument, so a class that implements two of these view
     * interfaces must cast to pick one.
     */
    public MainStudentPrerenter(Context context, OrganizationView organizationView) {
        mContext = context;
        mOrganizationView = organizationView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }
    public MainStudentPrerenter(Context context, FriendApplyView  apply){
        mContext = context;
        mFriendApplyView = apply;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }
    public MainStudentPrerenter(Context context,CityView cityView){
        mContext = context;
        mCityView = cityView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }
    public MainStudentPrerenter(Context context, OrganizationFriendOrCareView organizationView) {
        mContext = context;
        organizationFriendOrCareView = organizationView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }

    public MainStudentPrerenter(Context context,
            MainBabyView mainBabyView) {
        mContext = context;
        mMainBabyView = mainBabyView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }

    public MainStudentPrerenter(Context context,
                                UpdateInfoView updateInfoView) {
        mContext = context;
        mUpdateInfoView = updateInfoView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }

    public MainStudentPrerenter(Context context,
                                ProductView productView) {
        mContext = context;
        mProductView = productView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }

    public MainStudentPrerenter(Context context,
                                FriendView friendView) {
        mContext = context;
        mFriendView = friendView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }
    public MainStudentPrerenter(Context context,
                                ApplyVView friendView) {
        mContext = context;
        mApplyVView = friendView;
        infoDataApi = DataApiFactory.getInstance().createInfoDataAPI(mContext);
    }

    /**
     * Reads the school list and parent from ClientPrefrences and the current baby from the app's
     * data provider, then gives all three to the view. showContent runs even when the baby is
     * null, so the view must accept a null currentBaby; onError with the app_data_empty string
     * follows in that case. mMainBabyView is used without a check, so this needs the MainBabyView
     * constructor.
     */
    public void initialize() {
        ArrayList<StudentSchoolBean> list = ClientPrefrences.getStudentSchoolList(mContext);
        ParentBean parentBean = ClientPrefrences.getParenter(mContext);
        this.mStudentBean = DarlingApplication.getInstance().getDataProvider().getCurrentBaby();
        mMainBabyView.showContent(parentBean, this.mStudentBean, list);
        if (this.mStudentBean == null) {
            this.mMainBabyView.onError(mContext.getString(R.string.app_data_empty));
        }
    }

    /**
     * Returns the id cached by the last initialize. It is an empty string if initialize has not
     * run yet or found no baby, so before the first onResume it is always empty.
     */
    public String getCurrentBabyId() {
        String id = "";
        if (this.mStudentBean != null) {
            id = this.mStudentBean.getStudentId();
        }
        return id;
    }

    /**
     * Calls super first, then initialize, so each resume re-reads preferences and the current baby
     * and pushes them to mMainBabyView; like initialize, it needs that view set.
     */
    @Override
    public void onResume() {
        super.onResume();
        this.initialize();
    }

    /**
     * Passes every field unchanged to IInfoDataApi.applyV. Each onNext calls applyVSuccess; a
     * failure calls applyVFailure with e.toString(), which carries the exception class name as
     * well as its message.
     */
    public void applyV(int type,String organization,String province,String city,String area,String address,String telephone,
    String content,String image,double lat,double lng,String subId,String areaId,String thub){

        infoDataApi.applyV(type,organization,province,city,area,address,telephone,content,image,lat,lng,subId,areaId,thub)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mApplyVView.applyVFailure(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        mApplyVView.applyVSuccess();
                    }
                });
    }

    /**
     * Same flow as applyV, keyed by userId and without type, subId or areaId. Success goes to
     * editApplySuccess, but failures share applyVFailure, so the view cannot tell an edit failure
     * from a new-application failure by the callback alone.
     */
    public void editapplyV(String userId,String organization,String province,String city,String area,String address,String telephone,
                          String content,String image,double lat,double lng,String thub){
        infoDataApi.editApplyV(userId,organization,province,city,area,address,telephone,content,image,lat,lng,thub)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mApplyVView.applyVFailure(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        mApplyVView.editApplySuccess();
                    }
                });
    }

    /**
     * Sends the application details to ApplyVView.lookapply; onError is empty, so on failure the
     * view gets no callback at all.
     */
    public void lookApply(){
        infoDataApi.lookApply()
                .subscribe(new Subscriber<ApplyDetailsBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApplyDetailsBean applyDetailsBean) {
                    mApplyVView.lookapply(applyDetailsBean);
                    }
                });
    }

    /**
     * This profile call reports through MainBabyView rather than UpdateInfoView, so it needs the
     * MainBabyView constructor; a failure calls showMineFailure without a message.
     */
    public void getMineInfo(int userId){
        infoDataApi.getMineInfo(userId)
                .subscribe(new Subscriber<MineInfoBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mMainBabyView.showMineFailure();
                    }

                    @Override
                    public void onNext(MineInfoBean mineInfoBean) {
                      mMainBabyView.showMineInfo(mineInfoBean);
                    }
                });
    }

    /**
     * Sends the profile fields to IInfoDataApi.updateFamily in the same order; the String result
     * is not read, and onNext only signals updateSuccess.
     */
    public void updateInfo(String nickName, String avatar, String job, String backgroundImg, String city, String province, String district,
                           String gender, String introduction, String detailedIntroduction){
        infoDataApi.updateFamily(nickName, avatar, job, backgroundImg, city, province, district, gender, introduction, detailedIntroduction)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mUpdateInfoView.updateFailure(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                    mUpdateInfoView.updateSuccess();
                    }
                });
    }

    /**
     * A failed page load goes to ProductView.Error, so the view can stop a load-more indicator
     * on error.
     */
    public void getProductList(int page,String userid){
        // Only getList() of the wrapper reaches the view, so any other fields of
        // BaseListResultBean are dropped here; page and userid go to the API unchanged.
        infoDataApi.getProductList(page,userid)
                .subscribe(new Subscriber<BaseListResultBean<ProductBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mProductView.Error(e.toString());
                    }

                    @Override
                    public void onNext(BaseListResultBean<ProductBean> productBeanAPIResultBean) {
                       mProductView.showLoadMore(productBeanAPIResultBean.getList());
                    }
                });
    }

    /**
     * Serves both FriendView and OrganizationFriendOrCareView. Whichever of the two is set
     * receives the same list; an error goes to FriendView.Failure.
     */
    public void getFriendList(int userId,String type){
        // Unlike searchFriend, the API emits a bare ArrayList here, so no getList() unwrap is
        // needed.
        infoDataApi.getFriendList(userId,type)
                .subscribe(new Subscriber<ArrayList<FriendBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    // When only OrganizationFriendOrCareView is set, a failure produces no
                    // callback, because that interface has no error method.
                    if(mFriendView !=null)
                        mFriendView.Failure(e.getMessage());
                    }

                    @Override
                    public void onNext(ArrayList<FriendBean> friendBeanAPIResultBean) {
                    if(mFriendView !=null)
                        mFriendView.showFriendList(friendBeanAPIResultBean);
                    if(organizationFriendOrCareView !=null)
                        organizationFriendOrCareView.getFriendList(friendBeanAPIResultBean);
                    }
                });
    }

    /**
     * Shows results through the same showFriendList callback as getFriendList, after unwrapping
     * getList(). Unlike getFriendList, mFriendView is not null-checked, so this needs the
     * FriendView constructor.
     */
    public void searchFriend(String name,int page){
        infoDataApi.searchFriend(name,page)
                .subscribe(new Subscriber<BaseListResultBean<FriendBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        mFriendView.Failure(e.getMessage());
                    }

                    @Override
                    public void onNext(BaseListResultBean<FriendBean> friendBeanAPIResultBean) {
                   mFriendView.showFriendList(friendBeanAPIResultBean.getList());
                    }
                });
    }

    /**
     * On success, notifies whichever of OrganizationView and FriendView is set; the null checks
     * let either kind of screen call this. A failure reaches neither view.
     */
    public void addFriend(int id){
        infoDataApi.addFriend(id)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                    if(mOrganizationView !=null)
                        mOrganizationView.addFriend();
                    if(mFriendView !=null)
                        mFriendView.addFriendSuccess();
                    }
                });
    }

    /**
     * Mirrors addFriend: the same two null-checked targets get deleteFriend or deleteFriendSuccess
     * on success, and nothing happens on failure.
     */
    public void deleteFriend(int id){
        infoDataApi.deleteFriend(id)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                        if(mOrganizationView !=null)
                           mOrganizationView.deleteFriend();
                        if(mFriendView !=null)
                            mFriendView.deleteFriendSuccess();
                    }
                });
    }

    /**
     * Loads a user or organization profile by id into OrganizationView.showContent; it needs the
     * OrganizationView constructor and gives no callback on failure.
     */
    public void getOrganization(int id){
        infoDataApi.getOrganization(id)
                .subscribe(new Subscriber<UserOrOrgBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(UserOrOrgBean userOrOrgBean) {
                      mOrganizationView.showContent(userOrOrgBean);
                    }
                });
    }

    /**
     * The care calls notify only mOrganizationView, without a null check, while the friend calls
     * also reach FriendView; the String result is not read.
     */
    public void addCare(int userId){
        infoDataApi.addCare(userId)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                       mOrganizationView.addCare();
                    }
                });
    }

    /**
     * Counterpart of addCare with the same single, unchecked target.
     */
    public void deleteCare(int userId){
        infoDataApi.deleteCare(userId)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                    mOrganizationView.deleteCare();
                    }
                });
    }

    /**
     * Sends the cared-for users, typed as FriendBean, to OrganizationFriendOrCareView.getCareList;
     * when any other view is set, the null check drops the result.
     */
    public void careList(int userId){
        infoDataApi.careList(userId)
                .subscribe(new Subscriber<ArrayList<FriendBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<FriendBean> friendBeans) {
                    if(organizationFriendOrCareView !=null)
                        organizationFriendOrCareView.getCareList(friendBeans);
                    }
                });
    }

    /**
     * cityId goes to IInfoDataApi.getCity as it is; mCityView is used without a check, so this
     * needs the CityView constructor.
     */
    public void getCityList(String cityId){
        infoDataApi.getCity(cityId)
                .subscribe(new Subscriber<ArrayList<CityBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<CityBean> cityBeen) {
                      mCityView.getCityList(cityBeen);
                    }
                });
    }

    /**
     * Takes a user id and sends an ApplyBean to getApplyDetails, whereas lookApply takes no id and
     * sends an ApplyDetailsBean to lookapply.
     */
    public void getApplyDetalis(int userid){
        infoDataApi.getApplyDetalis(userid)
                .subscribe(new Subscriber<ApplyBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ApplyBean applyBean) {
                     mApplyVView.getApplyDetails(applyBean);
                    }
                });
    }

    /**
     * Failures share ProductView.Error with getProductList, so the view's Error handler runs for
     * both paging and publishing failures.
     */
    public void publishProduction(String title,String image,String content){
        infoDataApi.publishProduct(title,image,content)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                     mProductView.Error(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                        mProductView.publishSuccess();
                    }
                });
    }

    /**
     * Same as publishProduction with the product id first; success calls editSuccess instead of
     * publishSuccess.
     */
    public void editProduction(String id,String title,String image,String content){
        infoDataApi.editProduct(id,title,image,content)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    mProductView.Error(e.toString());
                    }

                    @Override
                    public void onNext(String s) {
                     mProductView.editSuccess();
                    }
                });
    }

    /**
     * Unwraps getList() for FriendApplyView; id goes to getfriendRequestList unchanged, and a
     * failure gives the view no callback.
     */
    public void friendRequestList(String id){
        infoDataApi.getfriendRequestList(id)
                .subscribe(new Subscriber<BaseListResultBean<FriendBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(BaseListResultBean<FriendBean> friendBeanAPIResultBean) {
                      mFriendApplyView.getFriendApplyList(friendBeanAPIResultBean.getList());
                    }
                });
    }

    /**
     * Sends the request id and status as they are. The view gets getProcessSuccess without the
     * status that was applied, and no callback on failure.
     */
    public void processRequest(String requestId,int status){
        infoDataApi.getProcessRequest(requestId,status)
                .subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(String s) {
                      mFriendApplyView.getProcessSuccess();
                    }
                });
    }


    /**
     * The API answers with a list of MineOrganizationBean, which goes unchanged to
     * UpdateInfoView.addOrganization; this needs the UpdateInfoView constructor.
     */
    public void addOrganization(String name){
        infoDataApi.addOrganization(name)
                .subscribe(new Subscriber<ArrayList<MineOrganizationBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<MineOrganizationBean> message) {
                      mUpdateInfoView.addOrganization(message);
                    }
                });
    }

    /**
     * Takes an id rather than a name and gives the emitted list to deleteOrganization in the same
     * way.
     */
    public void deleteOrganization(String id){
        infoDataApi.deleteOrganization(id)
                .subscribe(new Subscriber<ArrayList<MineOrganizationBean>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ArrayList<MineOrganizationBean> message) {
                     mUpdateInfoView.deleteOrganization(message);
                    }
                });
    }

    /**
     * Receives updateInfo results and the organization lists from addOrganization and
     * deleteOrganization.
     */
    public interface UpdateInfoView extends IGearView {
        void updateSuccess();
        void updateFailure(String message);
        void addOrganization(ArrayList<MineOrganizationBean> beans);
        void deleteOrganization(ArrayList<MineOrganizationBean> beans);
    }

    /**
     * Shared by getOrganization, the friend add and delete calls and both care calls.
     */
    public interface OrganizationView extends IGearView {
        void showContent(UserOrOrgBean bean);
        void addFriend();
        void deleteFriend();
        void addCare();
        void deleteCare();
    }
    /**
     * Has no error callback, so failures of getFriendList or careList never reach it.
     */
    public interface OrganizationFriendOrCareView extends IGearView {
        void getFriendList(ArrayList<FriendBean> friendBeen);
        void getCareList(ArrayList<FriendBean> friendBeen);
    }

    /**
     * Used by initialize, onResume and getMineInfo; the onError that initialize calls is
     * inherited, since it is not declared here.
     */
    public interface MainBabyView extends IGearView {
        void showContent(ParentBean parentBean,
                         StudentSchoolBean currentBaby,
                         ArrayList<StudentSchoolBean> StudentSchoolBeanList);

        void showMineInfo(MineInfoBean infoBeen);

        void showMineFailure();
    }

    public interface ApplyVView extends IGearView {
        void applyVFailure(String message);
        void applyVSuccess();
        void lookapply(ApplyDetailsBean bean);
        void editApplySuccess();
        void getApplyDetails(ApplyBean bean);
    }
    /**
     * Failure receives e.getMessage(), which can be null, while the other views' error callbacks
     * get e.toString().
     */
    public interface FriendView extends IGearView {
        void showFriendList(ArrayList<FriendBean> friendBean);
        void addFriendSuccess();
        void deleteFriendSuccess();
        void Failure(String message);
    }
    /**
     * Error serves getProductList, publishProduction and editProduction alike.
     */
    public interface ProductView extends IGearView {
        void showLoadMore(ArrayList<ProductBean> bean);
        void publishSuccess();
        void editSuccess();
        void Error(String message);
    }
    public interface CityView extends IGearView {
        void getCityList(ArrayList<CityBean> bean);
    }

    public interface FriendApplyView extends IGearView {
        void getFriendApplyList(ArrayList<FriendBean> bean);
        void getProcessSuccess();
    }
}
