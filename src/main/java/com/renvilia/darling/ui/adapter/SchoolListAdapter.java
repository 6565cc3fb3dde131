/*
 * Binds StudentSchoolBean items to an organization row: an image loaded from the bean's URL, the
 * school name as the title, and name and address texts. It also declares a listener interface for
 * adding an OrganizationBean, and a setter that stores the listener in a field.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.OrganizationBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;

public class SchoolListAdapter extends ArrayListAdapter<StudentSchoolBean> {

    private SchoolNearbyListener schoolNearbyListener;

    public SchoolListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (null == convertView){
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_organization_list,null);
        }

        ImageView avatarIV = findViewById(convertView,R.id.iv_avatar);
        TextView titleTV = findViewById(convertView,R.id.tv_title);
        TextView addressTV= findViewById(convertView,R.id.tv_address);
        TextView nameTV = findViewById(convertView,R.id.tv_name);

        StudentSchoolBean bean = getItem(position);

        String url = bean.getImage();
        // The URL goes to the loader as it is, together with the default image resource.
        GearImageLoad.getSingleton(getContext()).load(url,avatarIV, R.mipmap.image_defult_226_140);
        titleTV.setText(bean.getSchoolName());
        nameTV.setText(bean.getName());
        addressTV.setText(bean.getAddress());


        return convertView;
    }

    /**
     * A callback type whose onClickAdd receives the OrganizationBean chosen for adding.
     */
    public interface SchoolNearbyListener{
        void onClickAdd(OrganizationBean bean);
    }

    /**
     * Replaces any listener set before; null is stored as given.
     */
    public void setSchoolNearbyListener(SchoolNearbyListener schoolNearbyListener){
        this.schoolNearbyListener = schoolNearbyListener;
    }

}
