/*
 * Shows roll-call rows with an avatar, a name, a tick and a sign-in or sign-out label for each
 * RollcallBean. Three fields steer getView: enableSelect decides whether ticks can appear,
 * selectIndex picks the single ticked row, and isSignInMode chooses which label a signed bean
 * shows. setSelectIndex refreshes the list itself, while the two flag setters take effect only on
 * the next redraw. getSelectItem reads the ticked bean back through the same index.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.RollcallBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class RollcallAdapter extends ArrayListAdapter<RollcallBean> {

    /**
     * When false, no row shows a tick, whatever selectIndex holds.
     */
    private boolean enableSelect;
    /**
     * When true, signed beans show the signed-in label; when false, they show the signed-out
     * label.
     */
    private boolean isSignInMode;
    /**
     * An index into the current data; -1 means nothing is selected.
     */
    private int selectIndex = -1;

    public RollcallAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_roll_call,null);
        }
        TextView nameTV = findViewById(convertView,R.id.name_tv);
        ImageView avatarIV = findViewById(convertView,R.id.iv_avatar);
        TextView statusTV = findViewById(convertView,R.id.status_tv);
        View view = findViewById(convertView,R.id.tick_layout);


        RollcallBean bean = getItem(position);

        //设置头像
        String url = bean.getAvatar();
        if (!TextUtils.isEmpty(url)){
            GearImageLoad.getSingleton(getContext()).load(url,avatarIV,R.mipmap.image_defult_avatar);
        }else {
            avatarIV.setImageResource(R.mipmap.image_defult_avatar);
        }

        //设置姓名
        nameTV.setText(bean.getName());


        //设置选择按钮
        if (enableSelect){
            // Example: with enableSelect true and selectIndex 2, only the third row shows the
            // tick. Every other row sets it to GONE so reused views lose it.
            if (position == selectIndex){
                view.setVisibility(View.VISIBLE);
            }else {
                view.setVisibility(View.GONE);
            }
        }else {
            view.setVisibility(View.GONE);
        }

        //设置签到签退显示
        if (isSignInMode){
            // In both modes a bean whose isSigned is false hides the label; only the label text
            // depends on the mode.
            if (bean.isSigned()){
                statusTV.setText(getContext().getString(R.string.app_label_signed_in));
                statusTV.setVisibility(View.VISIBLE);
            }else {
                statusTV.setVisibility(View.GONE);
            }
        }else {
            if (bean.isSigned()){
                statusTV.setText(getContext().getString(R.string.app_label_signed_out));
                statusTV.setVisibility(View.VISIBLE);
            }else {
                statusTV.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    public void setEnableSelect(boolean enableSelect){
        this.enableSelect = enableSelect;
    }

    public void setIsSignInMode(boolean isSignInMode){
        this.isSignInMode = isSignInMode;
    }

    /**
     * 设置选择项
     */
    public void setSelectIndex(int selectIndex){
        // Storing the index and then calling notifyDataSetChanged redraws the rows, so the old
        // tick disappears and the new one shows.
        this.selectIndex = selectIndex;
        notifyDataSetChanged();
    }

    /**
     * 获取选中的数据
     */
    public RollcallBean getSelectItem(){
        // -1 gives null. Any other index goes straight to getItem, so it must still lie inside the
        // current data.
        return selectIndex == -1 ? null : getItem(selectIndex);
    }

    public boolean isSignInMode(){
        return isSignInMode;
    }
}
