/*
 * Lists video channels of devices, and the first row at which each distinct device name appears
 * gets a header showing that name. setList rebuilds the header index from scratch, and addList
 * extends it with positions offset by the rows already present. getView checks that index to show
 * or hide the header. Each row also shows the channel name and an online state, and for online
 * devices a first-frame capture whose height follows the screen width.
 */
package com.renvilia.darling.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.control.VideoManager;
import com.model.DeviceInfo;
import com.renvilia.darling.ui.R;

import java.util.ArrayList;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.utils.MetricsUtils;

public class VideoLiveListAdapter extends ArrayListAdapter<DeviceInfo> {
    /**
     * Names seen so far. They persist across addList and are reset by setList, so a name already
     * recorded in the current list never gets a new header index.
     */
    private ArrayList<String> exitNameList = new ArrayList<>();
    //存储不同设备第一条数据索引号
    private ArrayList<Integer> indexList = new ArrayList<>();

    public VideoLiveListAdapter(Context context) {
        super(context);
    }

    @Override
    public void setList(ArrayList<DeviceInfo> list) {
        // Both lists are cleared so names from the previous data are counted afresh; e.g. names A,
        // A, B record indexes 0 and 2.
        exitNameList.clear();
        indexList.clear();
        for (int i = 0; i < list.size(); i++) {
            String deviceName = list.get(i).getDeviceName();
            if (!exitNameList.contains(deviceName)) {
                indexList.add(i);
                exitNameList.add(deviceName);
            }
        }
        super.setList(list);
    }

    /**
     * The recorded index is offset by the rows already in the adapter, so it is the position in the
     * full adapter.
     */
    @Override
    public void addList(ArrayList<DeviceInfo> list) {
        // Read before super.addList appends, or the offset would include the new rows; e.g. with 3
        // rows present, adding B, C where B is already known records only index 4, for C.
        int offset = getCount();
        for (int i = 0; i < list.size(); i++) {
            String deviceName = list.get(i).getDeviceName();
            if (!exitNameList.contains(deviceName)) {
                indexList.add(offset + i);
                exitNameList.add(deviceName);
            }
        }
        super.addList(list);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_video_fragment_list, null);
        }
        LinearLayout titleLL = (LinearLayout) findViewById(convertView, R.id.ll_video_list_title);
        TextView titleTV = (TextView) findViewById(convertView, R.id.tv_video_list_title);
        TextView classNameTv = (TextView) findViewById(convertView, R.id.tv_video_classname);
        TextView playTimeTv = (TextView) findViewById(convertView, R.id.tv_video_playtime);
        ImageView classIV = (ImageView) findViewById(convertView, R.id.iv_video_list);

        DeviceInfo bean = getItem(position);
        String deviceName = bean.getDeviceName();
        // A row gets a header only when it has a non-empty name and its position is a recorded
        // first index.
        if (TextUtils.isEmpty(deviceName) || !indexList.contains(position)) {
            titleLL.setVisibility(View.GONE);
        } else {
            exitNameList.add(deviceName);
            titleLL.setVisibility(View.VISIBLE);
            titleTV.setText(bean.getDeviceName());
        }

        // Element 0 of the screen metrics is used as the width; the cast requires the adapter to
        // be built with an Activity context.
        int width = MetricsUtils.getScreenHight((Activity) getContext())[0];
        ViewGroup.LayoutParams layoutParam = classIV.getLayoutParams();
        // Keeps a 690:360 aspect ratio, e.g. width 1080 gives height 563 by integer division.
        layoutParam.height = width * 360 / 690;

        classNameTv.setText(bean.getChnName());
        // A non-zero login flag counts as online: the thumbnail comes from a first-frame capture
        // for this device id and channel index, and the label turns red with a dot icon.
        if (bean.getIsLogin() != 0) {
            VideoManager.getInstance(mContext).captureFirstFrame(classIV, bean.getId(), bean.getChnIndex(),R.mipmap.image_defult_690_360);
            playTimeTv.setText("在线");
            playTimeTv.setTextColor(0xFFFF0000);
            playTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.gear_tip_dot_icon, 0, 0, 0);
        } else {
            // Offline rows reset the text colour and drawable, so a recycled online row does not
            // keep its red dot.
            classIV.setImageResource(R.mipmap.image_defult_690_360);
            playTimeTv.setText("不在线");
            playTimeTv.setTextColor(mContext.getResources().getColor(R.color.app_text_color_q));
            playTimeTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            classIV.setImageResource(R.mipmap.image_defult_690_360);
        }
        return convertView;
    }
}
