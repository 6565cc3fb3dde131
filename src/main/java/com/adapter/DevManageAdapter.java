/*
 * Binds a list of DeviceInfo objects to a ListView, one row per device, showing its name, its
 * channel name and an online or offline icon chosen from its login flag. Rows are recycled through
 * a ViewHolder stored as the view tag. updateView changes the shared list in place and then asks
 * the list to redraw.
 */
package com.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.jxi.R;
import com.model.DeviceInfo;

import java.util.List;

/**
 * 设备管理的适配器
 */
public class DevManageAdapter extends BaseAdapter{
    /**
     * 设备列表
     */
 private List<DeviceInfo> items; 
 /**
  * 布局加载器
  */
 private LayoutInflater myInflater; 
 /**
  * 设备在线图标
  */
 private Bitmap mIcon_online; 
 /**
  * 设备离线图标
  */
 private Bitmap mIcon_unline;
 
 /**
  * Both icons are decoded once here and shared by every row. The list is kept by reference, so
  * changes made elsewhere show up after the next notify. The listview argument is not stored.
  */
 public DevManageAdapter(Context context, List<DeviceInfo> devInfo, ListView listview){
  myInflater = LayoutInflater.from(context);
  this.items = devInfo;
  mIcon_online = BitmapFactory.decodeResource(context.getResources(), R.drawable.dev_online);
  mIcon_unline = BitmapFactory.decodeResource(context.getResources(), R.drawable.dev_unline);
 }
    @Override
    public int getCount() {
        return items.size();
    }
    @Override
    public Object getItem(int position) {
        return items.get(position);
    }
    @Override
    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
     ViewHolder holder;
     if(convertView==null){
      // With a null parent, the root layout parameters from dev_item are not applied against the
      // list.
      convertView = myInflater.inflate(R.layout.dev_item, null);
      holder = new ViewHolder(); 
      holder.f_title = (TextView) convertView.findViewById(R.id.devName);
      holder.f_text = (TextView) convertView.findViewById(R.id.devChn);
      holder.f_icon = (ImageView) convertView.findViewById(R.id.devImage);
      convertView.setTag(holder);
     }else{
      holder = (ViewHolder) convertView.getTag();
     }
     DeviceInfo currentInfo = items.get(position);
     holder.f_text.setText(currentInfo.getChnName());
     holder.f_title.setText(currentInfo.getDeviceName());
     Bitmap bitMap;
     // Only a login value of 0 means offline; any other value, such as 1, gets the online icon.
     if(0 == currentInfo.getIsLogin()){
       bitMap = mIcon_unline;
     }
     else{
       bitMap = mIcon_online; 
     }
     holder.f_icon.setImageBitmap(bitMap);
     
     return convertView;
    }
    /**
     * index must be a valid position in the list. The flag is written as 1 or 0, and
     * notifyDataSetChanged makes the visible rows bind again.
     */
    public void updateView(int index, boolean isOnline) {
     if(isOnline)
     {
      items.get(index).setIsLogin(1);
     }
     else
     {
      items.get(index).setIsLogin(0);
     }
     notifyDataSetChanged();
    }
 private class ViewHolder{
  TextView f_title;
  TextView f_text;
  ImageView f_icon;
 } 
}
