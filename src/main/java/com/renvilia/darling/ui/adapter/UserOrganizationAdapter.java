/*
 * Binds organization entries into list rows that show a thumbnail, name, description, distance,
 * popularity count and type name. Taps on a row's location area go to a Location callback with
 * that row's position. The callback is registered through setLocationListener and must be set
 * before any such tap, because the click handler calls it directly.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.UserOrganizationBean;

import java.text.DecimalFormat;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class UserOrganizationAdapter extends ArrayListAdapter<UserOrganizationBean> {

    public UserOrganizationAdapter(Context context) {
        super(context);
    }

    /**
     * Receives location taps; null until setLocationListener is called.
     */
    public Location locationListener;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(
                    R.layout.item_wm_organization, null);
        }
        ImageView mAvatar = (ImageView) findViewById(convertView, R.id.avatar);
        TextView mTvOrganization = (TextView) findViewById(convertView,
                R.id.tv_organization_name);
        TextView mTvOrganizationType = (TextView) findViewById(convertView,
                R.id.tv_organization_type);
        TextView mTvOrganizationRenqi = (TextView) findViewById(convertView,
                R.id.tv_renqi);
        TextView mTvLocation = (TextView) findViewById(convertView,
                R.id.tv_location);
        TextView mTvDescription = (TextView) findViewById(convertView,
                R.id.tv_description);
        LinearLayout mLayoutLocation = (LinearLayout) findViewById(convertView, R.id.layout_location);
        UserOrganizationBean bean = getItem(position);
        GearImageLoad.getSingleton(getContext()).load(bean.getThumbnail(),
                mAvatar, R.mipmap.image_defult_226_140);
        mTvOrganization.setText(bean.getOrganization());
        mTvDescription.setText(bean.getContent());

        // Distances below 1 keep two decimals, e.g. 0.456 gives "0.46km"; larger ones are
        // truncated, so 3.9 gives "3km".
        if (bean.getDistance() < 1) {
            DecimalFormat df = new DecimalFormat("0.00");
            mTvLocation.setText(df.format(bean.getDistance()) + "km");
        } else {
            mTvLocation.setText((int) (bean.getDistance()) + "km");
        }
        // A new listener on each bind captures this position and replaces the one a recycled row
        // held.
        mLayoutLocation.setOnClickListener(new OnMyClickListener(position));
        String readCount = getContext().getResources().getString(R.string.app_wm_org_renqi);
        // The read count fills the popularity format string.
        mTvOrganizationRenqi.setText(String.format(readCount, (bean.getReadCount())));
        mTvOrganizationType.setText(bean.getTypeName());
        return convertView;
    }


    /**
     * Carries a row position to the registered Location callback.
     */
    private class OnMyClickListener implements View.OnClickListener {
        private int position;

        public OnMyClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            locationListener.setLocationListener(position);
        }
    }

    /**
     * Implemented by the host to handle a tap on a row's location area, given the row's position
     * in the adapter.
     */
    public interface Location {
        void setLocationListener(int position);
    }

    public void setLocationListener(Location location) {
        this.locationListener = location;
    }
}
