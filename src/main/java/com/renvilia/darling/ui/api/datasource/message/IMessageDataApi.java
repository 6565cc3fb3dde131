/*
 * Declares the pickup operations a caller can subscribe to: adding a pickup with attached files,
 * confirming a pickup, and reading two paged pickup lists, one by classroom and one by student and
 * user.
 */
package com.renvilia.darling.ui.api.datasource.message;

import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Observable;

public interface IMessageDataApi {
    public Observable<PickupBean> addPickup(String teacherId, String pickupPeople, String studentId,
                                            ArrayList<InputFile> files);

    public Observable<BaseListResultBean<PickupBean>> queryPickUpList(String type, String classroomId, String pageNumber, String pageSize);

    public Observable<String> confirmPickup(String pickupId, String status);

    /**
     * Paging values are passed as strings, like every other argument in this interface.
     */
    public Observable<BaseListResultBean<PickupBean>> queryPickUpMyList(String studentId, String userId,String pageNumber, String pageSize);
}
