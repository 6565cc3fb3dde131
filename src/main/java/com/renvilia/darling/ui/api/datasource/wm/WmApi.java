/*
 * Declares the organization, advertisement and city data requests, each returning an RxJava
 * Observable that emits parsed server results, which WmApiImpl implements with HTTP requests.
 */
package com.renvilia.darling.ui.api.datasource.wm;

import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.CityBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

public interface WmApi {
    Observable<ArrayList<UserOrganizationBean>> getNearbyList(String teacherId,double lat,double lon,int range);
    Observable<ArrayList<AdBean>> getAD(String cityCode);
    /**
     * Returns one page wrapped in BaseListResultBean rather than a bare list; a key of "0" means
     * no sub-type filter is sent.
     */
    Observable<BaseListResultBean<UserOrganizationBean>> getOrganization(int pagenumber,String city,double lat,double lon,int range,String key);
    Observable<ArrayList<UserOrganizationTypeBean>> getAuthTypeList();
    Observable<ArrayList<UserOrganizationBean>> getRecommendList(String city,double lat,double lon);
    Observable<ArrayList<CityBean>> getActivationCity();
    Observable<String> getUpdateReadCount(String id);
}
