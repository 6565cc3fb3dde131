/*
 * Binds TopicBean items to list rows that can show one of three alternative layouts, picked per
 * row by how many image URLs the bean's comma-separated image string holds. getView inflates or
 * reuses the row and looks up the widgets of all three layouts. It then shows exactly one layout
 * and fills its title, date, read and like counts, author name, review status and level badge.
 * Thumbnails are loaded through the GearImageLoad singleton with a shared placeholder. The img
 * field is overwritten on each bind that has an image string, so it only reflects the most
 * recently bound row.
 */
package com.renvilia.darling.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.entity.TopicBean;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

public class TopicMeAdapter extends ArrayListAdapter<TopicBean> {
	
	/**
	 * URLs split from the current bean's image string; reassigned during binding and read only
	 * within the same getView call.
	 */
	private String[] img;

	public TopicMeAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// Inflate only when no recycled row is offered; a reused row keeps the visibility and text
		// of its previous item, so every branch below sets the visibility of all three layouts.
		if (convertView == null) {
			convertView =  LayoutInflater.from(getContext()).inflate(R.layout.item_topic_list, null);
		}
		
		// All three layouts live in one row view; each branch below makes one VISIBLE and the
		// other two GONE.
		LinearLayout mLayoutTopic1 = (LinearLayout) findViewById(
				 convertView, R.id.layout_topic_list1);
		LinearLayout mLayoutTopic2 = (LinearLayout) findViewById(
				 convertView, R.id.layout_topic_list2);
		LinearLayout mLayoutTopic3 = (LinearLayout) findViewById(
				 convertView, R.id.layout_topic_list3);
		
		TextView mTvTitle = (TextView) findViewById(
				 convertView, R.id.tv_title);
		TextView mTvtime = (TextView) findViewById(
				 convertView, R.id.tv_time);
		TextView mTvName = (TextView) findViewById(
				 convertView, R.id.tv_name);
		TextView mTvAttestiton = (TextView) findViewById(
				 convertView, R.id.tv_attestation);
		TextView mTvRedZan = (TextView) findViewById(
				 convertView, R.id.tv_red_zan);
		
		ImageView mIvAttention = (ImageView) findViewById(
				 convertView, R.id.iv_attestation);
		
		TextView mTvTitle2 = (TextView) findViewById(
				 convertView, R.id.tv_title_2);
		TextView mTvtime2 = (TextView) findViewById(
				 convertView, R.id.tv_time_2);
		TextView mTvName2 = (TextView) findViewById(
				 convertView, R.id.tv_name_2);
		TextView mTvAttestiton2 = (TextView) findViewById(
				 convertView, R.id.tv_attestation_2);
		TextView mTvRedZan2 = (TextView) findViewById(
				 convertView, R.id.tv_red_zan_2);
		
		ImageView mIvAttention2 = (ImageView) findViewById(
				 convertView, R.id.iv_attestation_2);
		
		TextView mTvTitle3 = (TextView) findViewById(
				 convertView, R.id.tv_title_3);
		TextView mTvtime3 = (TextView) findViewById(
				 convertView, R.id.tv_time_3);
		TextView mTvName3 = (TextView) findViewById(
				 convertView, R.id.tv_name_3);
		TextView mTvAttestiton3 = (TextView) findViewById(
				 convertView, R.id.tv_attestation_3);
		TextView mTvRedZan3 = (TextView) findViewById(
				 convertView, R.id.tv_red_zan_3);
		
		ImageView mIvAttention3 = (ImageView) findViewById(
				 convertView, R.id.iv_attestation_3);
		
		ImageView mIvSub = (ImageView) findViewById(
				 convertView, R.id.iv_sub);
		ImageView mIvSub1 = (ImageView) findViewById(
				 convertView, R.id.iv_sub1);
		ImageView mIvSub2 = (ImageView) findViewById(
				 convertView, R.id.iv_sub2);
		ImageView mIvSub3 = (ImageView) findViewById(
				 convertView, R.id.iv_sub3);
		
		TopicBean bean =getItem(position);
		
		// A null image string picks the text-only layout 1; otherwise the number of split URLs
		// picks layout 2 for one URL or layout 3 for any other count.
		if (bean.getImage()!=null) {
			
			// For example "a.jpg,b.jpg" splits to length 2 and takes the default branch, while a
			// string without commas yields length 1.
			img = bean.getImage().split(",");
			
			// Format string that receives the read count first and the like count second in each
			// branch.
			String strZan = getContext().getString(R.string.topic_red_zan);
			
			switch (img.length) {
			case 1:
				
				
				mLayoutTopic2.setVisibility(View.VISIBLE);
				mLayoutTopic1.setVisibility(View.GONE);
				mLayoutTopic3.setVisibility(View.GONE);
				
				// Only levels 1, 2 and 3 set a badge image; any other level leaves the badge as
				// the recycled row had it.
				switch (bean.getLevel()) {
					case 1:
						mIvAttention2.setImageResource(R.mipmap.ic_s_v);
						break;
					case 2:
						mIvAttention2.setImageResource(R.mipmap.ic_l_v);
						break;
					case 3:
						mIvAttention2.setImageResource(R.mipmap.ic_g_v);
						break;
				}
				
				// 1产品库
				if (bean.getCategoryType()==1) {
					// Category 1 titles get a bold coloured prefix rendered through Html.fromHtml;
					// other categories set the title as plain text.
					String str = "<font color='#52b2fe'><b>[产品库]</b></font>"+bean.getTitle();
					mTvTitle2.setText(Html.fromHtml(str));
				} else {
					mTvTitle2.setText(bean.getTitle());
				}
				// The creation date is shown as month, day, hour and minute via
				// DateStyle.MM_DD_HH_MM.
				mTvtime2.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
				mTvRedZan2.setText(String.format(strZan, bean.getReadCount(),bean.getLikeCount() ));
				mTvName2.setText(bean.getAuthorName());
				
				// Statuses 0, 1 and 3 each set their own label and colour; any other status leaves
				// the label and colour as the recycled row had them.
				if (bean.getStatus()==0) {
					mTvAttestiton2.setText("待审核");
					mTvAttestiton2.setTextColor(getContext().getResources().getColor(R.color.app_green_l_p));
				}else if(bean.getStatus()==1){
					mTvAttestiton2.setText("审核通过");
					mTvAttestiton2.setTextColor(getContext().getResources().getColor(R.color.app_text_color_b));
				}
				else if(bean.getStatus()==3){
					mTvAttestiton2.setText("审核不通过");
					mTvAttestiton2.setTextColor(getContext().getResources().getColor(R.color.app_text_color_r));
				}
				
				// The single-image layout uses mIvSub, not the mIvSub1 to mIvSub3 views that
				// belong to layout 3.
				GearImageLoad.getSingleton(getContext()).load(img[0], mIvSub, R.mipmap.image_defult_226_140);
				
				break;

			// Layout 3 has at most three thumbnail views, so URLs past the third are never shown.
			default:
				
				mLayoutTopic3.setVisibility(View.VISIBLE);
				mLayoutTopic2.setVisibility(View.GONE);
				mLayoutTopic1.setVisibility(View.GONE);
				
				switch (bean.getLevel()) {
				case 1:
					mIvAttention3.setImageResource(R.mipmap.ic_s_v);
					break;
				case 2:
					mIvAttention3.setImageResource(R.mipmap.ic_l_v);
					break;
				case 3:
					mIvAttention3.setImageResource(R.mipmap.ic_g_v);
					break;
				}
				
				// 1产品库
				if (bean.getCategoryType()==1) {
					String str = "<font color='#52b2fe'><b>[产品库]</b></font>"+bean.getTitle();
					mTvTitle3.setText(Html.fromHtml(str));
				} else {
					mTvTitle3.setText(bean.getTitle());
				}
				mTvtime3.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
				mTvRedZan3.setText(String.format(strZan, bean.getReadCount(),bean.getLikeCount() ));
				mTvName3.setText(bean.getAuthorName());
				
				if (bean.getStatus()==0) {
					mTvAttestiton3.setText("待审核");
					mTvAttestiton3.setTextColor(getContext().getResources().getColor(R.color.app_green_l_p));
				}else if(bean.getStatus()==1){
					mTvAttestiton3.setText("审核通过");
					mTvAttestiton3.setTextColor(getContext().getResources().getColor(R.color.app_text_color_b));
				}
				else if(bean.getStatus()==3){
					mTvAttestiton3.setText("审核不通过");
					mTvAttestiton3.setTextColor(getContext().getResources().getColor(R.color.app_text_color_r));
				}
				
				
				// The third thumbnail is only loaded when there are exactly three URLs; otherwise
				// mIvSub3 is hidden.
				if (img.length==3) {
					mIvSub3.setVisibility(View.VISIBLE);
					GearImageLoad.getSingleton(getContext()).load(img[2], mIvSub3, R.mipmap.image_defult_226_140);
				} else {
					mIvSub3.setVisibility(View.INVISIBLE);
				}

				// The first two URLs go into mIvSub1 and mIvSub2, with
				// R.mipmap.image_defult_226_140 passed as the placeholder resource.
				GearImageLoad.getSingleton(getContext()).load(img[0], mIvSub1, R.mipmap.image_defult_226_140);
				GearImageLoad.getSingleton(getContext()).load(img[1], mIvSub2, R.mipmap.image_defult_226_140);
				
				break;

			}
			
		}else{
			// No image string: the text-only layout 1, which loads no thumbnail at all.
			mLayoutTopic1.setVisibility(View.VISIBLE);
			mLayoutTopic2.setVisibility(View.GONE);
			mLayoutTopic3.setVisibility(View.GONE);
			
			switch (bean.getLevel()) {
			case 1:
				mIvAttention.setImageResource(R.mipmap.ic_s_v);
				break;
			case 2:
				mIvAttention.setImageResource(R.mipmap.ic_l_v);
				break;
			case 3:
				mIvAttention.setImageResource(R.mipmap.ic_g_v);
				break;
		}
			
			mTvtime.setText(DateUtil.getDate(bean.getCreateDate(),DateStyle.MM_DD_HH_MM));
			String strZan = getContext().getString(R.string.topic_red_zan);
			mTvRedZan.setText(String.format(strZan, bean.getReadCount(),bean.getLikeCount() ));
			mTvName.setText(bean.getAuthorName());
			
			if (bean.getStatus()==0) {
				mTvAttestiton.setText("待审核");
				mTvAttestiton.setTextColor(getContext().getResources().getColor(R.color.app_green_l_p));
			}else if(bean.getStatus()==1){
				mTvAttestiton.setText("审核通过");
				mTvAttestiton.setTextColor(getContext().getResources().getColor(R.color.app_text_color_b));
			}
			else if(bean.getStatus()==3){
				mTvAttestiton.setText("审核不通过");
				mTvAttestiton.setTextColor(getContext().getResources().getColor(R.color.app_text_color_r));
			}
			// 1产品库
			if (bean.getCategoryType()==1) {
				String str = "<font color='#52b2fe'><b>[产品库]</b></font>"+bean.getTitle();
				mTvTitle.setText(Html.fromHtml(str));
			} else {
				mTvTitle.setText(bean.getTitle());
			}
			
		}
		
		// Returns the same row view, whether newly inflated or recycled.
		return convertView;
	}

}
