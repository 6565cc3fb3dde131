/*
 * Declares the profile, friend, organisation, application and product calls as RxJava Observables,
 * with no implementation given here. Reads return entity beans or lists, and writes mostly return
 * a String, though addOrganization and deleteOrganization return organisation lists and
 * uploadHonorImage returns a HonorBean. uploadHonorImage is the only method taking an InputFile
 * list. searchFriend, getfriendRequestList and getProductList return BaseListResultBean wrappers,
 * while the other lists come back as a plain ArrayList. Identifiers are typed as int in some
 * methods and as String in others, so callers must convert to match each signature.
 */
package com.renvilia.darling.ui.api.datasource.info;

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
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

/**
 * 个人信息数据接口
 */

public interface IInfoDataApi {
    // 个人信息
    Observable<MineInfoBean> getMineInfo(int userId);

    // 工作人员基本信息
    Observable<UserOrOrgBean> getOrganization(int userId);

    // 关注列表
    Observable<ArrayList<FriendBean>> careList(int userId);

    // 搜索好友
    Observable<BaseListResultBean<FriendBean>> searchFriend(String search, int pageNum);

    // 好友列表
    Observable<ArrayList<FriendBean>> getFriendList(int pageNum, String keyword);

    // 获取好友请求列表
    Observable<BaseListResultBean<FriendBean>> getfriendRequestList(String studentId);

    /**
     * 处理好友请求
     */
    Observable<String> getProcessRequest(String requestId, int status);

    //添加关注
    Observable<String> addCare(int userId);

    //添加好友
    Observable<String> addFriend(int friendId);


    //取消关注
    Observable<String> deleteCare(int userId);

    //删除好友
    Observable<String> deleteFriend(int userId);

    //获取宝宝信息
    Observable<StudentBean> getStudentInfoById(String userId);

    //保存宝宝信息
    Observable<String> updateBaby(String userId,
                                String name,
                                String gender,
                                String birthday,
                                String avatar);

    //获取老师信息
    Observable<TeacherBean> getTeacherInfoById(String userId);

    //保存老师信息
    Observable<String> updateTeacher(String userId, String name,
                                     String position, String phone,
                                     String cardIdNo, String classId,
                                     String banner, String address,
                                     String title, String summary) ;
    //获取家长信息
    Observable<ParentBean> getParentBeanInfoById(String userId);

    //编辑家长信息
    Observable<String> updateParent(String userId,
                                    String name,
                                    String gender,
                                    String birthday,
                                    String phone,
                                    String avatarUrl,
                                     String type);
    //添加家长
    Observable<String> addPrenter(String teacherId, String prentId,
                                    String name, String gender, String phone, String birthday);

    //编辑亲属信息
    Observable<String> updateFamily(String userId,
                                    String name,
                                    String gender,
                                    String phone,
                                    String idNumber,
                                    String avatarUrl,
                                    String profession,
                                    String workPlace,
                                    String relation,
                                    String type);

    //宝贝列表
    Observable<ArrayList<StudentBean>> queryBabyListById(String userId);

    //宝贝家长列表
    Observable<ArrayList<ParentBean>> queryPatentListByBabyId(String studentId);

    //班级列表
    Observable<ClassBean> queryClassList(String userId);

    //班级宝贝列表
    Observable<ArrayList<StudentBean>> queryClassBabyListById(String uerId);

    //班级家长列表
    Observable<String> queryClassPrentList(String classId, String pageNumber, String pageSize);

    //荣誉列表
    Observable<ArrayList<HonorBean>> queryHonorList(String userId);

    //上传荣誉图片
    Observable<HonorBean> uploadHonorImage(String userId, ArrayList<InputFile> files);

    //添加组织
    Observable<ArrayList<MineOrganizationBean>> addOrganization(String inviteCode);

    //删除组织
    Observable<ArrayList<MineOrganizationBean>> deleteOrganization(String userId);

    /**
     * Takes no arguments and emits a String; lookApply is the only other method here with an empty
     * parameter list.
     */
    Observable<String> lastLive();

    //获取城市
    Observable<ArrayList<CityBean>> getCity(String provinceCode);

    //删除荣誉
    Observable<String> deleteHonor(String photoId);

    //信息申请
    Observable<String> applyV(int userId, String legalPerson, String legalTel,
                              String legalIdcard, String businessLicense, String licenseNumber,
                              String contact, String contactTel, String introduce,
                              double longitude, double latitude, String address, String province,
                              String city) ;

    //查看申请信息
    Observable<ApplyBean> getApplyDetalis(int userId);

    //编辑申请信息
    Observable<String> editApplyV(String userId,
                                 String legalPerson,
                               String legalTel,
                               String legalIdcard,
                               String businessLicense,
                               String licenseNumber,
                               String contact,
                               String contactTel,
                               String introduce,
                               double longitude,
                               double latitude,
                               String status);

    //机构查看申请信息
    Observable<ApplyDetailsBean> lookApply() ;

    //发布商品
    Observable<String> publishProduct(String name,
                                      String price,
                                      String address);

    //商品列表
    Observable<BaseListResultBean<ProductBean>> getProductList(int pageNumber, String userId);

    //编辑商品
    Observable<String> editProduct(String id,
                               String name,
                               String price,
                               String address);
}
