/*
 * Lists pick-up notices, each row showing the student's round avatar, a wide picture, the student
 * name, class, date and a status label, with cancel and call buttons. Each button keeps its row's
 * bean and position as view tags that its click handler reads back, so a recycled row reports the
 * item it currently shows. Clicks go to the AgentSureEventListener set through
 * setAgentSureEventListener, and do nothing while none is set. Cancel reports the position and
 * bean, while call reports only the bean's mobile value.
 */
package com.renvilia.darling.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.PickupBean;

import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.MetricsUtils;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.CircleImageView;

/**
 * 用途：接送通知列表
 * 
 */
public class PickupAdapter extends ArrayListAdapter<PickupBean> {
    /** 事件监听 */
    private AgentSureEventListener agentSureEventListener;

    public PickupAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_pickup, null);
        }
        CircleImageView avatarIV = findViewById(convertView, R.id.avatar_iv);
        TextView nameTV = findViewById(convertView, R.id.name_tv);
        TextView classTV = findViewById(convertView, R.id.class_tv);
        TextView dateTV = findViewById(convertView, R.id.date_tv);
        ImageView agentImageIV = findViewById(convertView, R.id.agent_image_tv);
        TextView statueNameTV = findViewById(convertView, R.id.status_name_tv);
        TextView optCancelTV = findViewById(convertView, R.id.opt_cancel_tv);
        TextView optCallParentlTV = findViewById(convertView, R.id.opt_call_parent_btn);
        PickupBean bean = getItem(position);

        // The flag is set on every bind, so new and recycled rows are configured alike.
        avatarIV.setUseDefaultStyle(false);
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            GearImageLoad.getSingleton(getContext()).load(bean.getAvatar(), avatarIV, R.mipmap.image_defult_avatar);
        } else {
            avatarIV.setImageResource(R.mipmap.image_defult_avatar);
        }

        // getContext() must be an Activity, or the cast throws ClassCastException. The first
        // element of the array from getScreenHight is used as the width.
        int width = MetricsUtils.getScreenHight((Activity) getContext())[0];
        // The height keeps a 360:690 ratio to that value using integer math. For example, 1080
        // gives 1080*360/690 = 563.
        agentImageIV.getLayoutParams().height= width * 360/690;
        // The wide picture loads from the same avatar value as the round image, but with the
        // image_defult_690_360 resource.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            String url = bean.getAvatar();
            GearImageLoad.getSingleton(getContext()).load(url, agentImageIV, R.mipmap.image_defult_690_360);
        } else {
            agentImageIV.setImageResource(R.mipmap.image_defult_690_360);
        }

        nameTV.setText(bean.getStudentName());
        classTV.setText(bean.getClassroomName());
        dateTV.setText(DateUtil.getDate(new Date(bean.getCreateDate()), DateStyle.YYYY_MM_DD));
        // getStatusName maps the status code to its label.
        statueNameTV.setText(getStatusName(bean.getStatus()));

        optCancelTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agentSureEventListener != null) {
                    // The bean and position come from tags set on each bind, so they match the
                    // row's current data. Because tags are read only on click, setting them after
                    // the listener is fine.
                    PickupBean obj = (PickupBean) view.getTag(R.id.tag_obj);
                    int k = (Integer) view.getTag(R.id.tag_position);
                    agentSureEventListener.onClickAgentCancel(k, obj);
                }
            }
        });
        // Both tags are overwritten on every bind, replacing any values from a recycled row's
        // earlier item.
        optCancelTV.setTag(R.id.tag_position, position);
        optCancelTV.setTag(R.id.tag_obj, bean);

        optCallParentlTV.setTag(R.id.tag_obj, bean);
        optCallParentlTV.setTag(R.id.tag_position, position);
        optCallParentlTV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (agentSureEventListener != null) {
                    PickupBean obj = (PickupBean) view.getTag(R.id.tag_obj);
                    int location = (Integer) view.getTag(R.id.tag_position);
                    // Only the bean's mobile value is passed on to the listener.
                    agentSureEventListener.onClickCall(obj.getMobile());
                }
            }
        });

        return convertView;
    }

    /**
     * Maps codes 0 to 3 to their labels. Any other code, such as -1 or 4, keeps the status 0 label
     * assigned before the switch.
     */
    private String getStatusName(int status) {
        String statusName = getContext().getString(R.string.agent_label_status_0);
        switch (status) {
        case 0:
            statusName = getContext().getString(R.string.agent_label_status_0);
            break;
        case 1:
            statusName = getContext().getString(R.string.agent_label_status_1);
            break;
        case 2:
            statusName = getContext().getString(R.string.agent_label_status_2);
            break;
        case 3:
            statusName = getContext().getString(R.string.agent_label_status_3);
            break;
        }
        return statusName;
    }

    /**
     * 设置事件监听
     * 
     */
    public void setAgentSureEventListener(AgentSureEventListener agentSureListener) {
        // Replaces any earlier listener, and passing null turns off both buttons' callbacks.
        this.agentSureEventListener = agentSureListener;
    }

    /**
     * 用途：用人认证的事件监听
     * 
     */
    public interface AgentSureEventListener {

        /**
         * Receives the tapped row's position and its bean, both read from the cancel button's
         * tags.
         */
        void onClickAgentCancel(int position, PickupBean dataModel);

        /**
         * Receives the mobile value of the tapped row's bean.
         */
        void onClickCall(String phoneNumber);
    }

}
