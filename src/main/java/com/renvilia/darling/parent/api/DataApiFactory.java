/*
 * Hands out the app's API objects. One shared factory, reached through getInstance, builds a new
 * user, circle or ShowKid data API around the given Context on each call.
 */
package com.renvilia.darling.parent.api;

import android.content.Context;

import com.renvilia.darling.parent.api.ShowKid.ShowKidDataApi;
import com.renvilia.darling.parent.api.ShowKid.ShowKidDataApiImpl;
import com.renvilia.darling.parent.api.circle.CircleApi;
import com.renvilia.darling.parent.api.circle.CircleApiImpl;
import com.renvilia.darling.parent.api.user.UserAPI;
import com.renvilia.darling.parent.api.user.UserAPIImpl;

public class DataApiFactory {

    /**
     * Created eagerly when the class loads; the field is public and non-final, so getInstance
     * returns whatever it holds at that moment.
     */
    public static DataApiFactory dataApiFactory = new DataApiFactory();

    public synchronized static DataApiFactory getInstance() {
        return dataApiFactory;
    }


    public UserAPI createUserAPI(Context context) {
        return new UserAPIImpl(context);
    }

    public CircleApi createCircleAPI(Context context){
        return new CircleApiImpl(context);
    }

    /**
     * Despite its name, this returns the ShowKid data API.
     */
    public ShowKidDataApi createChannelAPI(Context context){
        return new ShowKidDataApiImpl(context);
    }
}
