/*
 * Central place where callers get the data-source object for each feature area. One factory
 * instance is created when the class initializes and is handed out by getInstance. Each create
 * method builds a fresh implementation around the Context it is given and returns it as its
 * interface type, so callers depend only on the interfaces. Nothing is cached, so two calls give
 * two separate objects.
 */
package com.renvilia.darling.ui.api;

import android.content.Context;

import com.renvilia.darling.ui.api.datasource.account.AccountDataApiImpl;
import com.renvilia.darling.ui.api.datasource.account.IAccountDataApi;
import com.renvilia.darling.ui.api.datasource.activities.ActivitiesApiImpl;
import com.renvilia.darling.ui.api.datasource.activities.IActivitiseApi;
import com.renvilia.darling.ui.api.datasource.dynamic.DynamicDataApiImpl;
import com.renvilia.darling.ui.api.datasource.dynamic.IDynamicDataApi;
import com.renvilia.darling.ui.api.datasource.flower.FlowerDataApiImpl;
import com.renvilia.darling.ui.api.datasource.flower.IFlowerDataApi;
import com.renvilia.darling.ui.api.datasource.info.IInfoDataApi;
import com.renvilia.darling.ui.api.datasource.info.InfoDataApiImpl;
import com.renvilia.darling.ui.api.datasource.message.IMessageDataApi;
import com.renvilia.darling.ui.api.datasource.message.MessageDataApiImpl;
import com.renvilia.darling.ui.api.datasource.organization.IOrganization;
import com.renvilia.darling.ui.api.datasource.organization.OrganizationImpl;
import com.renvilia.darling.ui.api.datasource.paradise.IParadiseDataApi;
import com.renvilia.darling.ui.api.datasource.paradise.ParaddiseDataApiImpl;
import com.renvilia.darling.ui.api.datasource.school.ISchoolDataApi;
import com.renvilia.darling.ui.api.datasource.school.SchoolDataApiImpl;
import com.renvilia.darling.ui.api.datasource.topic.TopicDataApi;
import com.renvilia.darling.ui.api.datasource.topic.TopicDateApiImpl;
import com.renvilia.darling.ui.api.datasource.wm.WmApi;
import com.renvilia.darling.ui.api.datasource.wm.WmApiImpl;

public class DataApiFactory {

    /**
     * Built eagerly during class initialization, so getInstance has an object to return from the
     * first call unless this public field is reassigned.
     */
    public static DataApiFactory dataApiFactory = new DataApiFactory();

    /**
     * Returns the eagerly built instance; no lazy creation happens here.
     */
    public synchronized static DataApiFactory getInstance() {
        return dataApiFactory;
    }

    /**
     * Each call wraps the given Context in a new AccountDataApiImpl that the caller then holds.
     */
    public IAccountDataApi createAccountDataAPI(Context context) {
        return new AccountDataApiImpl(context);
    }

    public IDynamicDataApi createDynamicDataAPI(Context context) {
        return new DynamicDataApiImpl(context);
    }

    public IInfoDataApi createInfoDataAPI(Context context) {
        return new InfoDataApiImpl(context);
    }

    public IMessageDataApi createMessageDataAPI(Context context) {
        return new MessageDataApiImpl(context);
    }

    /**
     * IParadiseDataApi is served by ParaddiseDataApiImpl.
     */
    public IParadiseDataApi createParadiseDataAPI(Context context) {
        return new ParaddiseDataApiImpl(context);
    }

    public ISchoolDataApi createSchoolDataAPI(Context context) {
        return new SchoolDataApiImpl(context);
    }

    public IOrganization createOrganizationDataAPI(Context context) {
        return new OrganizationImpl(context);
    }

    /**
     * TopicDataApi is served by TopicDateApiImpl.
     */
    public TopicDataApi createTopicDataApI(Context context) {
        return new TopicDateApiImpl(context);
    }

    public IFlowerDataApi createFlowerDataAPI(Context context) {
        return new FlowerDataApiImpl(context);
    }

    /**
     * Activity requests go through ActivitiesApiImpl, which implements IActivitiseApi.
     */
    public IActivitiseApi createActivitiesAPI(Context context) {
        return new ActivitiesApiImpl(context);
    }

    public WmApi createWmAPI(Context context) {
        return new WmApiImpl(context);
    }

}
