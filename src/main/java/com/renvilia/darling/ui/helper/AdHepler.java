package com.renvilia.darling.ui.helper;

import android.text.TextUtils;

import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.AdArrayBean;
import com.renvilia.darling.ui.entity.TopicBean;

import java.util.ArrayList;

public class AdHepler {
    private AdArrayBean adArrayBean;
    private StringBuffer sb = new StringBuffer();

    public void setAdTopicData(ArrayList<TopicBean> mTopicBeans, int index) {
        ArrayList<AdArrayBean> usr_adarrays = DarlingApplication.getInstance().getAdArrayBeans();
        adArrayBean = new AdArrayBean();
        sb = new StringBuffer();
        adArrayBean.setPage(index);
        for (TopicBean mTopicBean : mTopicBeans) {
            if (mTopicBean.getIsAd() == 1) {
                sb.append(",").append(mTopicBean.getId());
            }
        }
        if (!TextUtils.isEmpty(sb.toString())) {
            adArrayBean.setAdarrays(sb.toString().substring(1, sb.length()));
        }
        if (usr_adarrays.size() > 0) {
            boolean flg = false;
            int position = 0;
            for (AdArrayBean adArrayBean : usr_adarrays) {
                if (adArrayBean.getPage() == index) {
                    usr_adarrays.set(position, this.adArrayBean);
                    flg = true;
                    break;
                }
                position++;
            }
            if (!flg) {
                usr_adarrays.add(adArrayBean);
            }
        } else {
            usr_adarrays.add(adArrayBean);
        }
        DarlingApplication.getInstance().setAdArrayBeans(usr_adarrays);
    }

    public String getAdTopicData(int index) {
        String ads = "";
        ArrayList<AdArrayBean> usr_adarrays = DarlingApplication.getInstance().getAdArrayBeans();
        if (usr_adarrays.size() > 0) {
            for (AdArrayBean adArrayBean : usr_adarrays) {
                if (adArrayBean.getPage() == index) {
                    ads = adArrayBean.getAdarrays();
                    break;
                }
            }
        }
        return ads;
    }
}
