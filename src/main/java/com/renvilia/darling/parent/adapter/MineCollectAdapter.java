/*
 * Shows the user's collected ShowBean items in five row layouts, chosen by getItemViewType from
 * showType and, for showType 3, from type. Each layout keeps its views in a holder stored as the
 * row's tag, which getView reuses when a row is recycled. Question, image, video and voice rows
 * have a collect button. It asks OperaHepler to cancel the collect and then calls OperaNext, whose
 * listener drops that bean on a cancel_collect success. Question and answer titles get a
 * bracketed, coloured and clickable group-name prefix that opens the circle's details.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.activity.CircleDetailsActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.helper.OperaHepler;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import z.ld.utils.utils.CustomLinkMovementMethod;
import z.ld.utils.utils.MyClickableSpan;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.NoScrollGridView;

/**
 * @Title：我的收藏的Adapter
 */
public class MineCollectAdapter extends ArrayListAdapter<ShowBean> {
	/**
	 * View type values; Android requires them to run from 0 to getViewTypeCount() - 1, and these
	 * five do.
	 */
	private final static int QUESTION = 0;// 问题
	private final static int ANSWER = 1;// 回答
	private final static int IMAGE = 2;// 图片
	private final static int VIDEO = 3;// 视频
	private final static int VOICE = 4;// 音频

	public MineCollectAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The type is found first so the tag on a recycled row is cast to the matching holder; the
		// list recycles a row only into a position of the same view type.
		int type = getItemViewType(position);
		ShowBean bean = getItem(position);
		String strCount = getContext().getResources().getString(R.string.string_mi_count);
		switch (type) {
			case QUESTION:
				ViewHolder_Question mQuestionView;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_collect_question, null);
					mQuestionView = new ViewHolder_Question(convertView);
					convertView.setTag(mQuestionView);
				} else {
					mQuestionView = (ViewHolder_Question) convertView.getTag();
				}
				setTitle(bean, mQuestionView.title);
				mQuestionView.content.setText(bean.getContent());
				// The bean is stored on the button and read back in onClick, so the handler acts
				// on whatever bean the row shows at click time.
				mQuestionView.collect.setTag(bean);
				mQuestionView.collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBean bean = (ShowBean) v.getTag();
						// The cancel request is sent before OperaNext registers the listener that
						// reacts to its result.
						OperaHepler.getInstance(getContext()).canceLCollect(bean.getTopicId());
						OperaNext(bean);
					}
				});
				break;
			case ANSWER:
				ViewHolder_Reply mReplyView;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_circle_reply, null);
					mReplyView = new ViewHolder_Reply(convertView);
					convertView.setTag(mReplyView);
				} else {
					mReplyView = (ViewHolder_Reply) convertView.getTag();
				}
				setTitle(bean, mReplyView.title);
				// Answer rows show the creation date in the YYYY_MM_DD_HH_MM_CH style and have no
				// collect handler.
				mReplyView.time.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
				mReplyView.content.setText(bean.getHeadline());
				mReplyView.miCount.setVisibility(View.GONE);
				break;
			case IMAGE:
				final ViewHolder_Image mImageView;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_showkid_image, null);
					mImageView = new ViewHolder_Image(convertView);
					convertView.setTag(mImageView);
				} else {
					mImageView = (ViewHolder_Image) convertView.getTag();
				}
				mImageView.title.setText(bean.getTitle());
				mImageView.miCount.setVisibility(View.GONE);
				// The content view is shown when this bean has content and hidden otherwise, so a
				// recycled row does not keep text or visibility from an earlier bean.
				if (!TextUtils.isEmpty(bean.getContent())) {
					mImageView.content.setText(bean.getContent());
					mImageView.content.setVisibility(View.VISIBLE);
				} else {
					mImageView.content.setVisibility(View.GONE);
				}
				mImageView.time.setVisibility(View.GONE);
				// A fresh thumbnail adapter is built on every bind from this bean's image list.
				MineShowkidTypeImageAdapter adapter = new MineShowkidTypeImageAdapter(getContext());
				adapter.setList(bean.getImageList());
				mImageView.noScrollGridView.setAdapter(adapter);
				// The grid is made non-clickable, unpressed and disabled, so its thumbnails are
				// display only.
				mImageView.noScrollGridView.setClickable(false);
				mImageView.noScrollGridView.setPressed(false);
				mImageView.noScrollGridView.setEnabled(false);
				mImageView.collect.setTag(bean);
				mImageView.collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBean bean = (ShowBean) v.getTag();
						OperaHepler.getInstance(getContext()).canceLCollectShowKid(bean.getShowkidId());
						OperaNext(bean);
					}
				});
				break;
			case VIDEO:
				ViewHolder_Video mVideoView;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_showkid_video, null);
					mVideoView = new ViewHolder_Video(convertView);
					convertView.setTag(mVideoView);
				} else {
					mVideoView = (ViewHolder_Video) convertView.getTag();
				}
				mVideoView.mTitle.setText(bean.getTitle());
				mVideoView.mMiCount.setVisibility(View.GONE);
				if (!TextUtils.isEmpty(bean.getContent())) {
					mVideoView.content.setText(bean.getContent());
					mVideoView.content.setVisibility(View.VISIBLE);
				} else {
					mVideoView.content.setVisibility(View.GONE);
				}
				// With no cover image URL, the cover is cleared so a recycled row does not keep an
				// earlier video's frame.
				if (!TextUtils.isEmpty(bean.getImage())) {
					FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), mVideoView.mVideoBg);
				} else {
					mVideoView.mVideoBg.setImageURI((Uri) null);
				}
				mVideoView.collect.setTag(bean);
				mVideoView.collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBean bean = (ShowBean) v.getTag();
						OperaHepler.getInstance(getContext()).canceLCollectShowKid(bean.getShowkidId());
						OperaNext(bean);
					}
				});
				break;
			case VOICE:
				ViewHolder_Voice mVoiceViewHolder;
				if (convertView == null) {
					convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_showkid_voice, null);
					mVoiceViewHolder = new ViewHolder_Voice(convertView);
					convertView.setTag(mVoiceViewHolder);
				} else {
					mVoiceViewHolder = (ViewHolder_Voice) convertView.getTag();
				}
				mVoiceViewHolder.mTitle.setText(bean.getTitle());
				mVoiceViewHolder.mMiCount.setVisibility(View.GONE);
				// Unlike image and video rows, voice rows set content without hiding the view when
				// it is empty.
				mVoiceViewHolder.content.setText(bean.getContent());
				mVoiceViewHolder.mTime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
				mVoiceViewHolder.collect.setTag(bean);
				mVoiceViewHolder.collect.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ShowBean bean = (ShowBean) v.getTag();
						OperaHepler.getInstance(getContext()).canceLCollectShowKid(bean.getShowkidId());
						OperaNext(bean);
					}
				});
				break;
		}
		return convertView;
	}

	/**
	 * Registers a result listener that holds the given bean. On a cancel_collect success it
	 * removes the first list entry equal to that bean and refreshes the list. Other result types
	 * and failures leave the list unchanged.
	 */
	public void OperaNext(final ShowBean bean) {
		OperaHepler.getInstance(getContext()).setOperaResultListener(new OperaHepler.OperaResult() {
			@Override
			public void onSuccess(Object object, OperaHepler.OperaType type) {
				if (type == OperaHepler.OperaType.cancel_collect) {
					getList().remove(bean);
					notifyDataSetChanged();
				}
			}

			@Override
			public void onFailure(Object object, OperaHepler.OperaType type) {

			}
		});
	}

	/**
	 * Without a group name, the plain title is shown. Otherwise the group name in brackets comes
	 * before the title. The name, without its brackets, is coloured and made clickable.
	 */
	private void setTitle(final ShowBean mBean, TextView view) {
		String groupName = mBean.getGroupName();
		if (TextUtils.isEmpty(groupName)) {
			view.setText(mBean.getTitle());
		} else {
			// With groupName "Kids" and title "Hi", str is "[Kids]Hi" and both spans cover indexes
			// 1 to 5, which is "Kids". The string starts with "[", so trim() can only cut the end
			// and the span indexes stay valid.
			String str = "[" + groupName + "]" + mBean.getTitle();
			SpannableString spannableStr = new SpannableString(str.trim());
			spannableStr.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.app_color_r)), 1, groupName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			spannableStr.setSpan(new MyClickableSpan(getContext()) {
				@Override
				public void onClick(View widget) {
					CircleBean bean = new CircleBean();
					bean.setGroupId(mBean.getGroupId());
					bean.setGroupName(mBean.getGroupName());
					// The details screen receives a new CircleBean that carries only the group id
					// and group name.
					CircleDetailsActivity.launch(mContext, bean);
				}
			}, 1, groupName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.setText(spannableStr);
			// A movement method is needed for the clickable span to get touches. The view's focus
			// is then turned off, since a focusable child in a list row can keep the row from
			// taking its own clicks.
			view.setMovementMethod(new CustomLinkMovementMethod());
			view.setFocusable(false);
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must equal the number of view type constants above: QUESTION through VOICE is five.
		return 5;
	}

	/**
	 * Maps showType 1 to QUESTION and 2 to ANSWER. For showType 3, type 1, 2 and 3 map to IMAGE,
	 * VIDEO and VOICE. For example, showType 3 with type 2 gives VIDEO. Any other combination
	 * falls back to QUESTION.
	 */
	@Override
	public int getItemViewType(int position) {
		ShowBean bean = getItem(position);
		int type = QUESTION;
		switch (bean.getShowType()) {
			case 1:
				type = QUESTION;
				break;
			case 2:
				type = ANSWER;
				break;
			case 3:
				if (bean.getType() == 1) {
					type = IMAGE;
				} else if (bean.getType() == 2) {
					type = VIDEO;
				} else if (bean.getType() == 3) {
					type = VOICE;
				}
				break;
		}
		return type;
	}

	/**
	 * Holds a question row's views. It is built once per inflated row and kept as the row's tag.
	 */
	private class ViewHolder_Question {
		TextView title, content;
		ImageView collect;

		ViewHolder_Question(View view) {
			title = (TextView) findViewById(view, R.id.tv_title);
			content = (TextView) findViewById(view, R.id.tv_content);
			collect = (ImageView) findViewById(view, R.id.iv_collect);
		}
	}

	private class ViewHolder_Reply {
		TextView title, time, content, miCount;
		ImageView collect;

		ViewHolder_Reply(View view) {
			title = (TextView) findViewById(view, R.id.tv_title);
			time = (TextView) findViewById(view, R.id.tv_time);
			content = (TextView) findViewById(view, R.id.tv_content);
			miCount = (TextView) findViewById(view, R.id.tv_miCount);
			collect = (ImageView) findViewById(view, R.id.iv_collect);
		}
	}

	private class ViewHolder_Image {
		NoScrollGridView noScrollGridView;
		TextView title, status, miCount, time, content;
		ImageView collect;

		ViewHolder_Image(View v) {
			noScrollGridView = (NoScrollGridView) v.findViewById(R.id.noGridView);
			title = (TextView) v.findViewById(R.id.tv_title);
			status = (TextView) v.findViewById(R.id.tv_status);
			miCount = (TextView) v.findViewById(R.id.tv_miCount);
			time = (TextView) v.findViewById(R.id.tv_time);
			content = (TextView) v.findViewById(R.id.tv_content);
			collect = (ImageView) v.findViewById(R.id.iv_collect);
			// The collect button is made visible once, when the holder is built. Binding never
			// hides it, so it stays visible for the row's lifetime.
			collect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds a video row's cover, text views and collect button, built once per inflated row.
	 */
	private class ViewHolder_Video {
		SimpleDraweeView mVideoBg;
		TextView mTitle, content;
		TextView status, mMiCount, mTime;
		ImageView collect;

		ViewHolder_Video(View view) {
			mVideoBg = (SimpleDraweeView) findViewById(view, R.id.iv_video_bg);
			content = (TextView) findViewById(view, R.id.tv_content);
			mTime = (TextView) findViewById(view, R.id.tv_time);
			mMiCount = (TextView) findViewById(view, R.id.tv_miCount);
			mTitle = (TextView) findViewById(view, R.id.tv_title);
			status = (TextView) findViewById(view, R.id.tv_status);
			collect = (ImageView) findViewById(view, R.id.iv_collect);
			collect.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Holds a voice row's text views and collect button. The name and status views are found here
	 * but are not set while binding.
	 */
	private class ViewHolder_Voice {
		TextView mName, mTime, content, mMiCount, mTitle, status;
		ImageView collect;

		ViewHolder_Voice(View view) {
			mName = (TextView) findViewById(view, R.id.tv_voice_name);
			mTime = (TextView) findViewById(view, R.id.tv_time);
			content = (TextView) findViewById(view, R.id.tv_content);
			mMiCount = (TextView) findViewById(view, R.id.tv_miCount);
			mTitle = (TextView) findViewById(view, R.id.tv_title);
			status = (TextView) findViewById(view, R.id.tv_status);
			collect = (ImageView) findViewById(view, R.id.iv_collect);
			collect.setVisibility(View.VISIBLE);
		}
	}
}
