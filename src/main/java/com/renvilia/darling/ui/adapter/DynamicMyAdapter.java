/*
 * Binds the user's own DynamicBean list to rows that always show a date and a name. Below that
 * comes either the post body or the topic title, depending on whether the bean has a non-empty
 * topic id. A post with one image shows it in a single ImageView. Two or more images go into a
 * grid with a new SquareImageAdapter whose taps open the gallery. A post with no images hides the
 * picture area.
 */
package com.renvilia.darling.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.GalleryActivity;
import com.renvilia.darling.ui.entity.DynamicBean;

import java.util.ArrayList;
import java.util.Date;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.adapter.SquareImageAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.NoScrollGridView;

public class DynamicMyAdapter extends ArrayListAdapter<DynamicBean>{
	private static final int TYPE_ITEM_DYNAMIC = 0;
	private static final int TYPE_ITEM_TOPIC = 1;

	public DynamicMyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null)
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_my_type, null);

		View llTypeDynamic = findViewById(convertView, R.id.ll_type_dynamic);
		View llTypeTopic = findViewById(convertView, R.id.ll_type_topic);
		TextView topicTextView = (TextView) findViewById(convertView, R.id.topic_title_tv);
		TextView dateTV = (TextView)findViewById(convertView, R.id.date_tv);
		TextView nameTV = (TextView)findViewById(convertView, R.id.name_tv);
		FrameLayout picLayout = (FrameLayout)findViewById(convertView, R.id.pic_layout);
		ImageView avatarIV = (ImageView)findViewById(convertView, R.id.avatar_iv);
		NoScrollGridView picGV = (NoScrollGridView)findViewById(convertView, R.id.pic_gv);
		TextView contentTV = (TextView)findViewById(convertView, R.id.content_tv);
		final DynamicBean bean = getItem(position);
		int type = getItemViewType(position);
		// The create date in milliseconds is formatted with the MM_DD_CN style.
		dateTV.setText(DateUtil.getDate(new Date(bean.getCreateDate()), DateStyle.MM_DD_CN));
		nameTV.setText(bean.getName());
		if (type == TYPE_ITEM_DYNAMIC){
			llTypeDynamic.setVisibility(View.VISIBLE);
			llTypeTopic.setVisibility(View.GONE);
			contentTV.setText(bean.getContent());
			ArrayList<String> urlLists =  bean.getImages();
			if(urlLists!=null&&urlLists.size()>0){
				picLayout.setVisibility(View.VISIBLE);
				// A single image is shown in avatarIV instead of the grid, and an empty URL falls
				// back to the default image.
				if(urlLists.size()==1){
					String url = urlLists.get(0);
					if(!TextUtils.isEmpty(url)){
						GearImageLoad.getSingleton(getContext()).load(url, avatarIV,R.mipmap.image_defult_avatar);
					}else{
						avatarIV.setImageResource(R.mipmap.image_defult_avatar);
					}
					avatarIV.setVisibility(View.VISIBLE);
					picGV.setVisibility(View.GONE);
				}else{
					// Casting getContext() to Activity requires an Activity context; the adapter
					// is rebuilt on every bind.
					SquareImageAdapter adapter = new SquareImageAdapter((Activity) getContext());
					adapter.setDefultImage(R.mipmap.image_defult_avatar);
					adapter.setOnAdapterItemClickLiener(new SquareImageAdapter.OnAdapterItemClickLiener() {
						@Override
						public void OnImageViewClick(int index, String objects) {
							// The gallery receives the bean's image list and opens at the tapped
							// index.
							GalleryActivity.launch(getContext(), bean.getImages(), index);
						}
					});
					adapter.setList(bean.getImages());
					picGV.setAdapter(adapter);
					picGV.setVisibility(View.VISIBLE);
					avatarIV.setVisibility(View.GONE);
				}
			}else{
				picLayout.setVisibility(View.GONE);
			}
		}else {
			llTypeDynamic.setVisibility(View.GONE);
			llTypeTopic.setVisibility(View.VISIBLE);

			if(!TextUtils.isEmpty(bean.getTopicTitle())){
				topicTextView.setText(bean.getTopicTitle());
			}
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		DynamicBean dynamicBean = getItem(position);
		int type = 0;
		if (!TextUtils.isEmpty(dynamicBean.getTopicId())){
			type = 1;
		}
		return type;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
}
