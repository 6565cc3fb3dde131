/*
 * Lists a circle's invited guests, each row with avatar, name, introduction, an optional separator
 * line and an action control. On the current user's own row the control goes to
 * OperaHepler.exitInvite, and that entry is remembered in mRemoveBean. Other rows pass the control
 * to an isCareListener along with their follow state. Each HASDATA bind registers a result
 * listener on the OperaHepler instance. A successful exit_invite removes mRemoveBean from the
 * list, refreshes it and tells the UpDataListener. mGroupId is read while binding, so setGroupId
 * has to come before the rows are drawn.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.helper.OperaHepler;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class CircleVipAdapter extends ArrayListAdapter<CircleBean> {
    private static final int NODATA = 0;
    private static final int HASDATA = 1;
    public isCareListener listener;
    public String mGroupId;
    public UpDataListener updata;
    /**
     * Entry of the current user's own row, written on bind and read when an exit_invite result
     * arrives; it holds the last such row bound.
     */
    private CircleBean mRemoveBean;
    /**
     * When true, every row except position 0 shows its separator; when false, no row does; a
     * change takes effect on the next bind.
     */
    public boolean showLine;

    public CircleVipAdapter(Context context) {
        super(context);
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        CircleBean bean = getItem(position);
        return !bean.isHasData() ? NODATA : HASDATA;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        int type = getItemViewType(position);
        final CircleBean bean = getItem(position);
        switch (type) {

            case NODATA:
                // Only a freshly inflated placeholder gets its message; a recycled NODATA view
                // already has it from its first bind.
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.view_empty,null);
                    TextView mTvMsg = findViewById(v,R.id.pager_tv_msg);
                    mTvMsg.setText("抱歉,暂无邀请嘉宾");
                }
                break;

            case HASDATA:
                if (v == null) {
                    v = LayoutInflater.from(getContext()).inflate(R.layout.item_circle_vip,null);
                }

                SimpleDraweeView mAvatar = findViewById(v,R.id.iv_avatar);
                TextView mTvName = findViewById(v,R.id.tv_name);
                TextView mTvIntroduction = findViewById(v,R.id.tv_introduction);
                final View view = findViewById(v,R.id.line);

                if (!TextUtils.isEmpty(bean.getAvatar())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getAvatar(),mAvatar);
                } else {
                    mAvatar.setImageURI((Uri) null);
                }
                mTvName.setText(bean.getUserName());
                mTvIntroduction.setText(bean.getIntroduce());

                TextView mTvOpera = findViewById(v,R.id.tv_opera);
                if (showLine) {
                    // Example: with showLine true, rows 0, 1 and 2 get GONE, VISIBLE and VISIBLE,
                    // so a line only sits between rows.
                    if (position == 0) {
                        view.setVisibility(View.GONE);
                    }else {
                        view.setVisibility(View.VISIBLE);
                    }
                }else {
                    view.setVisibility(View.GONE);
                }

                // mRemoveBean is overwritten each time the own row is bound, so it tracks the last
                // bound entry of the current user.
                if (bean.getUserId().equals(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getUserId())) {
                    mRemoveBean = bean;
                    OperaHepler.getInstance(mContext)
                            .exitInvite(mTvOpera,5,mGroupId,bean.getUserId());
                }else {

                    if (bean.getHasAttention() == 1) {
                        if (listener != null) {
                            listener.isCare(mTvOpera,true,bean);
                        }
                    }else {
                        if (listener != null) {
                            listener.isCare(mTvOpera,false,bean);
                        }
                    }

                }
                // A new listener is registered on every HASDATA bind; its onSuccess reads no
                // per-row value, only mRemoveBean, so it does the same work whichever bind
                // registered it.
                OperaHepler.getInstance(mContext).setOperaResultListener(new OperaHepler.OperaResult() {
                    @Override
                    public void onSuccess(Object object, OperaHepler.OperaType type) {
                        if (type == OperaHepler.OperaType.exit_invite) {
                            // Removes the remembered entry from the adapter's list;
                            // notifyDataSetChanged then rebinds the remaining rows before the
                            // UpDataListener is told.
                            getList().remove(mRemoveBean);
                            notifyDataSetChanged();
                            if (updata != null) {
                                updata.isUpdata();
                            }
                        }
                    }

                    @Override
                    public void onFailure(Object object, OperaHepler.OperaType type) {

                    }
                });

                break;
        }
        return v;
    }

    /**
     * Callback that styles the action control for guests other than the current user; hasCare is
     * true only when hasAttention is 1.
     */
    public interface isCareListener {
        void isCare(View v,boolean hasCare, CircleBean bean);
    }
    public void setCareListener(isCareListener listener) {
        this.listener = listener;
    }
    public void setUpdataListener(UpDataListener listener) {this.updata = listener;}

    public interface UpDataListener {
        void isUpdata();
    }

    public void setGroupId(String groupId) {this.mGroupId = groupId;}
    public void showLine(boolean isshow) {this.showLine = isshow;}
}
