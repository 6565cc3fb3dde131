/*
 * Binds each DynamicBean to a recycled feed row that shows either a post block or a topic block,
 * chosen by whether the bean has a non-empty topic id. getView fills in the avatar, name, text, up
 * to three thumbnails (through setGrideView), an elapsed-time label, and the likes and comments
 * area. It also wires clicks to the profile, detail, topic, gallery and reply screens. reView,
 * deleteConment and praise change the bean at a position in place and then call
 * notifyDataSetChanged, so the next getView pass draws the change. The options icon carries its
 * row as a tag, so a ReViewListener receives both the icon and the row.
 */
package com.renvilia.darling.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.DynamicDetActivity;
import com.renvilia.darling.ui.activity.GalleryActivity;
import com.renvilia.darling.ui.activity.TopicDetalisActivity;
import com.renvilia.darling.ui.activity.UserOrganizationActivity;
import com.renvilia.darling.ui.annotation.UserId;
import com.renvilia.darling.ui.base.Constants;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.CommentBean;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.entity.PraiseBean;
import com.renvilia.darling.ui.helper.DynamicViewHelper;
import com.renvilia.darling.ui.utils.BeanAnnListUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.adapter.SquareImageAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.NoScrollGridView;

public class DynamicAdapter extends ArrayListAdapter<DynamicBean>{
	/**
	 * These two values are what getItemViewType returns, and getViewTypeCount reports exactly two
	 * kinds to match them.
	 */
	private static final int TYPE_ITEM_DYNAMIC = 0;
	private static final int TYPE_ITEM_TOPIC = 1;
	/**
	 * Pixel width that setGrideView has for the thumbnail grid: the screen width minus the d180
	 * dimension, computed once in the constructor.
	 */
	private int gvWidth = 0;
	private DynamicViewHelper dynamicViewHelper;
	private DynamicViewHelper.OnItemCommentClick onItemCommentClick;
	public interface ReViewListener{
		void onReView(View v,View convertView);
	}
	
	private ReViewListener mReViewClickListener;
	
	public ReViewListener getReViewClickListener() {
		return mReViewClickListener;
	}

	public void setOnItemCommentClick(DynamicViewHelper.OnItemCommentClick onItemCommentClick) {
		this.onItemCommentClick = onItemCommentClick;
	}

	public void setReViewClickListener(ReViewListener reViewClickListener) {
		this.mReViewClickListener = reViewClickListener;
	}

	public DynamicAdapter(Context context) {
		super(context);
		dynamicViewHelper = new DynamicViewHelper(context);
		// Constants.screenWidth is read only here, so it must already hold the screen width when
		// the adapter is built.
		gvWidth = (Constants.screenWidth - context.getResources().getDimensionPixelSize(com.renvilia.darling.ui.R.dimen.d180));
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		// A recycled row keeps the images, visibility and listeners of its previous item, so every
		// branch below sets each view explicitly.
		if(convertView == null)
			convertView =LayoutInflater.from(getContext()).inflate(R.layout.item_dynamic_type, null);
		final DynamicBean bean = getItem(position);
		
		View llTypeDynamic = findViewById(convertView, R.id.ll_type_dynamic);
		View llTypeTopic = findViewById(convertView, R.id.ll_type_topic);
		
		ImageView topicImageView = (ImageView) findViewById(convertView, R.id.topic_avatar_iv);
		TextView topicTextView = (TextView) findViewById(convertView, R.id.topic_title_tv);
		
		final ImageView avatarIV = (ImageView)findViewById(convertView, R.id.avatar_iv);
		
		TextView nameTV = (TextView)findViewById(convertView, R.id.name_tv);
		TextView contentTV = (TextView)findViewById(convertView, R.id.content_tv);
		final NoScrollGridView picGV = (NoScrollGridView)findViewById(convertView, R.id.pic_gv);
		TextView timeTV = (TextView)findViewById(convertView, R.id.time_tv);
		
		final ImageView optTV = (ImageView)findViewById(convertView,R.id.opt_iv);
		final LinearLayout reviewLayout = (LinearLayout)findViewById(convertView, R.id.review_layout);
		final LinearLayout bottomLayout = (LinearLayout)findViewById(convertView, R.id.bottom_layout);
		final TextView praisesTV = (TextView)findViewById(convertView, R.id.praises_tv);
		praisesTV.setMovementMethod(LinkMovementMethod.getInstance());

		// Position and likes go under keyed tags so a listener holding only the icon can tell
		// which item it belongs to; the keyless tag set later does not overwrite them.
		optTV.setTag(R.id.tag_position, position);
		optTV.setTag(R.id.tag_obj, bean.getLikes());

		avatarIV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The user id is parsed with Integer.valueOf at click time, so a non-numeric id
				// throws NumberFormatException.
				UserOrganizationActivity.launch(getContext(), Integer.valueOf(bean.getUserId()));
			}
		});
		
		// With no avatar URL, the default avatar image is shown.
		if(!TextUtils.isEmpty(bean.getAvatar())){
			String url =bean.getAvatar();
			GearImageLoad.getSingleton(getContext()).load(url, avatarIV,R.mipmap.image_defult_avatar);
		}else{
			avatarIV.setImageResource(R.mipmap.image_defult_avatar);
		}
		
		
		// Only the first three image URLs are used as thumbnails; for example, five images give
		// three thumbnails, while a tap still opens the gallery over all five.
		final ArrayList<String> tmp_urls = new ArrayList<>();
		
		if(bean.getImages()!=null&&bean.getImages().size()>0){
			if(bean.getImages().size()>3){
				tmp_urls.addAll(bean.getImages().subList(0, 3));
			}else{
				tmp_urls.addAll(bean.getImages());
			}
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(bean!=null){
					if(!TextUtils.isEmpty(bean.getTopicId())){
						// Casting getContext() to Activity requires that the adapter was built
						// with an Activity context.
						TopicDetalisActivity.launch((Activity)getContext(), Integer.valueOf(bean.getTopicId()), bean.getTopicTitle());
					}else{
						DynamicDetActivity.launch(mContext, bean);
					}
				}
			}
		});
		
		
		
		setGrideView(tmp_urls, picGV, bean);
		nameTV.setText(bean.getName());
		contentTV.setText(bean.getContent());
		// Elapsed time is measured against the current time stored in app preferences, and falls
		// back to the device clock when that stored value is 0. Math.abs makes a create date 90000
		// ms after the reference show as the same 90000 ms interval.
		long time = Math.abs(bean.getCreateDate() - DarlingApplication.getInstance().getAppPrefrences().getCurrTime());
		if(0 == DarlingApplication.getInstance().getAppPrefrences().getCurrTime()){
			time = Math.abs(bean.getCreateDate() - new Date().getTime());
		}
		timeTV.setText(dynamicViewHelper.getIntervalDate(time));

		if((bean.getLikes()==null||bean.getLikes().size()==0)&&
			(bean.getComments()==null||bean.getComments().size() == 0)){
			//隐藏点赞和评论
			bottomLayout.setVisibility(View.GONE);
		}else{
			bottomLayout.setVisibility(View.VISIBLE);
			// Comment views from the row's previous item are removed first; without this, comments
			// from different items would pile up in the layout.
			reviewLayout.removeAllViews();

			if(bean.getLikes()==null||bean.getLikes().size()==0){
				//隐藏点赞
				praisesTV.setVisibility(View.GONE);
			}else{
				praisesTV.setText(dynamicViewHelper.generatePraiseViews(bean.getLikes()));
				praisesTV.setVisibility(View.VISIBLE);
			}
			
			if(bean.getComments()==null||bean.getComments().size() == 0){
				reviewLayout.setVisibility(View.GONE);
			}else{
				reviewLayout.setVisibility(View.VISIBLE);
				// The row and position are passed along with onItemCommentClick so a comment tap
				// can be traced back to this item.
				reviewLayout.addView(dynamicViewHelper.generateReViews(convertView,position,bean.getComments(),onItemCommentClick));
			}
		}
		// The row goes in the icon's keyless tag, and the click handler reads it back to hand it
		// to onReView.
		optTV.setTag(convertView);
		optTV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Without a ReViewListener set, a tap on the icon does nothing.
				if(mReViewClickListener!=null){
					final View convertView = (View) v.getTag();
					mReViewClickListener.onReView(v,convertView);
				}

			}
		});

		int type = getItemViewType(position);
		// The topic block reads its bean from the tag at click time instead of from the captured
		// variable.
		llTypeTopic.setTag(bean);
		llTypeTopic.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DynamicBean dynamicBean = (DynamicBean) v.getTag();
				TopicDetalisActivity.launch((Activity)getContext(), Integer.valueOf(dynamicBean.getTopicId()), dynamicBean.getTopicTitle());
			}
		});
		if (type == TYPE_ITEM_DYNAMIC){
			llTypeDynamic.setVisibility(View.VISIBLE);
			llTypeTopic.setVisibility(View.GONE);
		}else {
			llTypeDynamic.setVisibility(View.GONE);
			llTypeTopic.setVisibility(View.VISIBLE);
			// A topic row shows the first image, or a fallback image when there are none.
			String topicImageUrl;
			if (bean.getImages()!=null && bean.getImages().size()>0){
				topicImageUrl = bean.getImages().get(0);
				GearImageLoad.getSingleton(getContext()).load(topicImageUrl, topicImageView,R.mipmap.image_defult_avatar_lie);
			}else {
				topicImageView.setImageResource(R.mipmap.image_defult_avatar_cai);
			}
			if(!TextUtils.isEmpty(bean.getTopicTitle())){
				topicTextView.setText(bean.getTopicTitle());
			}
		}
		return convertView;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 1 when the topic id is non-empty and 0 otherwise, matching the type constants
		// above.
		DynamicBean dynamicBean = getItem(position);
		int type = 0;
		if (!TextUtils.isEmpty(dynamicBean.getTopicId())){
			type = 1;
		}
		return type;
	}

	/**
	 * Creates a new SquareImageAdapter on each call and sets the grid's columns and pixel width
	 * from the thumbnail count. A tap opens GalleryActivity over a copy of all the bean's images,
	 * at the tapped index; this lines up with the thumbnails because they are the first images.
	 */
	public void setGrideView(ArrayList<String> tmp_urls,GridView picGV,final DynamicBean bean){
		SquareImageAdapter adapter = new SquareImageAdapter((Activity)getContext());
		adapter.setDefultImage(R.mipmap.image_defult_220_260);

		adapter.setOnAdapterItemClickLiener(new SquareImageAdapter.OnAdapterItemClickLiener() {
			@Override
			public void OnImageViewClick(int index, String url) {
				ArrayList<String> urls = new ArrayList<>();
				for (String u : bean.getImages()) {
					urls.add(u);
				}
				GalleryActivity.launch(getContext(), urls, index);
			}
		});

		int width = 0;
		// Suppose gvWidth is 900 and d40 and d20 are 40 and 20 px. One image gives one column
		// (900-40)/3 = 286 wide. Two images give 900-(860/3+20) = 594 wide. Three give the full
		// 900. With no images the width stays 0 and the grid is hidden.
		switch (tmp_urls.size()) {
			case 0:
				picGV.setVisibility(View.GONE);
				break;
			case 1:
				width = (gvWidth - getContext().getResources().getDimensionPixelSize(R.dimen.d40))/3;
				picGV.setNumColumns(1);
				picGV.setVisibility(View.VISIBLE);
				break;

			case 2:
				int gvWidth2 = (gvWidth - getContext().getResources().getDimensionPixelSize(R.dimen.d40));
				width = (gvWidth - (gvWidth2/3+getContext().getResources().getDimensionPixelSize(R.dimen.d20)));
				picGV.setNumColumns(2);
				picGV.setVisibility(View.VISIBLE);
				break;
			default:
				width = (gvWidth);
				picGV.setNumColumns(3);
				picGV.setVisibility(View.VISIBLE);
				break;
		}
		
		ViewGroup.LayoutParams lp = picGV.getLayoutParams();
		lp.width = width;
		picGV.setLayoutParams(lp);
		adapter.setList(tmp_urls);
		picGV.setAdapter(adapter);
		
		picGV.setTag(bean);
	}

	/**
	 * Appends the comment to the item at position, creating the list if it is null, then redraws.
	 */
	public void reView(int position,CommentBean commentBean){
		DynamicBean dynamicBean = getItem(position);
		if(dynamicBean.getComments()==null){
			dynamicBean.setComments(new ArrayList<CommentBean>());
		}
		dynamicBean.getComments().add(commentBean);
		notifyDataSetChanged();
	}
	
	/**
	 * Removes every comment whose id equals the given one; the Iterator allows removal during the
	 * loop without ConcurrentModificationException. The list is redrawn even when nothing matched.
	 */
	public void deleteConment(int position,CommentBean commentBean){
		DynamicBean dynamicBean = getItem(position);
		ArrayList<CommentBean> comments;
		if(dynamicBean.getComments()!=null){
			comments = dynamicBean.getComments();
			CommentBean tmpComment;
			for (Iterator<CommentBean> iterator = comments.iterator(); iterator.hasNext(); ) {
				tmpComment = iterator.next();
				if(tmpComment.getId().equals(commentBean.getId())){
					iterator.remove();
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public void praise(int position,PraiseBean praiseBean){
		DynamicBean dynamicBean = getItem(position);
		if(dynamicBean.getLikes()==null){
			dynamicBean.setLikes(new ArrayList<PraiseBean>());
		}
		if(BeanAnnListUtils.containByAnnotation(dynamicBean.getLikes(), praiseBean, UserId.class)){
			//删除
			BeanAnnListUtils.removeByAnnotation(dynamicBean.getLikes(), praiseBean, UserId.class);
		}else{
			//添加
			dynamicBean.getLikes().add(praiseBean);
		}
		notifyDataSetChanged();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	
}
