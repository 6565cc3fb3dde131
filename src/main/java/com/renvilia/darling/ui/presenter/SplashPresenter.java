/*
 * Waits three seconds after init, then sends the user to the guide on first launch and to the main
 * screen otherwise. The delayed task is posted on a Handler created in init, so init has to be
 * called on a thread with a Looper, normally the main thread. The first-launch flag is cleared
 * only after toGuideUI, so a launch left before the delay ends shows the guide again.
 */
package com.renvilia.darling.ui.presenter;

import android.os.Handler;

import com.renvilia.darling.ui.base.DarlingApplication;

public class SplashPresenter {
    private SplashView splashView;
    public SplashPresenter(SplashView splashView){
        this.splashView=splashView;
    }
    public void init(){
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(DarlingApplication.getInstance().getAppPrefrences().isFirst()){
                    splashView.toGuideUI();
                    DarlingApplication.getInstance().getAppPrefrences().setIsFirst(false);
                }else {
                    if(DarlingApplication.getInstance().getAppPrefrences().isLogined()){
                        splashView.toMainUI();
                    }else{
                        splashView.toMainUI();
                    }
                }
            }
        },3000);
    }

    public interface SplashView{
        void toGuideUI();
        void toLonginUI();
        void toMainUI();
    }
}
