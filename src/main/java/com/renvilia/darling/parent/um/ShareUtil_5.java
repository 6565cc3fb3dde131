/*
 * Shares a title, link, image and text to WeChat, WeChat Moments or QQ through the Umeng social
 * SDK, and reports the outcome with toasts. initShare registers the platform keys and a progress
 * dialog. initShareAll opens a board whose clicks route to the per-platform methods. Each of those
 * methods rebuilds the result listener before sending. The context must be an Activity, since
 * every ShareAction casts it.
 */
package com.renvilia.darling.parent.um;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.text.TextUtils;

import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import com.renvilia.darling.ui.utils.ToastUtils;

public class ShareUtil_5 {
	private Context mContent;
	private String  mTopicId;
	/**
	 * Replaced with a fresh toast-showing listener by each per-platform share.
	 */
	private UMShareListener umShareListener;

	public ShareUtil_5(Context content) {
		mContent = content;
	}

	/**
	 * 初始化分享
	 *
	 * @param topicId 帖子id
	 */
	public void initShare(String topicId) {
		mTopicId = topicId;
		PlatformConfig.setWeixin(KeyUtil.WeiXin_APP_ID, KeyUtil.WeiXin_APP_SECRET);
		PlatformConfig.setQQZone(KeyUtil.QQ_APP_ID, KeyUtil.QQ_APP_KEY);
		// Config.dialog is a static SDK field, so this dialog replaces any set by an earlier
		// instance.
		ProgressDialog dialog = new ProgressDialog(mContent);
		Config.dialog = dialog;
	}

	public void initShareAll(final String title, final String url, final String img, final String text) {
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[]
				{
						SHARE_MEDIA.WEIXIN,
						SHARE_MEDIA.WEIXIN_CIRCLE,
						SHARE_MEDIA.QQ,
				};

		/**
		 * @param context  上下文对象，不要传null
		 * @param fileUrl  网络图片地址
		 */
		UMImage image = new UMImage(mContent, "http://sh.crystaledu.com/article/uploadfile/200909/20090916034935321.jpg");

		// A click does not send the board's own content; it calls the matching per-platform method
		// with this method's arguments, so the img and url given here are what get shared.
		ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
				switch (share_media) {
					case WEIXIN:
						shareWx(title, url, img, text);
						break;
					case WEIXIN_CIRCLE:
						shareWxCircle(title, url, img, text);
						break;
					case QQ:
						// Any exception from the QQ share is caught and shown as a "QQ not
						// supported for now" toast instead of escaping the board callback.
						try {
							shareQQ(title, url, img, text);
						} catch (Exception e) {
							e.printStackTrace();
							ToastUtils.showlong(mContent, "暂时不支持QQ");
						}
						break;
					default:
						break;
				}
			}
		};

		new ShareAction((Activity) mContent)
				.setDisplayList(displaylist)
				.withText(text)
				.withTitle(title)
				.withTargetUrl("http://www.baidu.com")
				.withMedia(image)
				.setListenerList(umShareListener, umShareListener)
				.setShareboardclickCallback(shareBoardlistener)
				.open();
	}

	public void shareWx(String title, String url, String img, String text) {
		UMImage image = new UMImage(mContent, img);
		initShareListener();
		// Null or empty text falls back to a fixed promotional line, so the shared card never has
		// blank body text.
		if (TextUtils.isEmpty(text)) {
			text = "新生代潮妈晒娃地带，交互级母婴平台";
		}
		new ShareAction((Activity) mContent).setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener)
				.withText(text)
				.withTitle(title)
				.withTargetUrl(url)
				.withMedia(image)
				.share();
	}

	/**
	 * 分享微信朋友圈
	 */
	public void shareWxCircle(String title, String url, String img, String text) {
		UMImage image = new UMImage(mContent, img);
		initShareListener();
		if (TextUtils.isEmpty(text)) {
			text = "新生代潮妈晒娃地带，交互级母婴平台";
		}
		new ShareAction((Activity) mContent)
				.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener)
				.withText(text)
				.withTitle(title)
				.withTargetUrl(url)
				.withMedia(image)
				.share();
	}

	/**
	 * Same steps as shareWx, sent to QQ, with the same fallback line for empty text.
	 */
	public void shareQQ(String title, String url, String img, String text) {
		UMImage image = new UMImage(mContent, img);
		initShareListener();
		if (TextUtils.isEmpty(text)) {
			text = "新生代潮妈晒娃地带，交互级母婴平台";
		}
		new ShareAction((Activity) mContent).setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.withText(text)
				.withTitle(title)
				.withTargetUrl(url)
				.withMedia(image)
				.share();
	}


	/**
	 * Builds a new listener on each call, so one toast appears per finished share: success,
	 * failure or cancel.
	 */
	private void initShareListener() {
		umShareListener = new com.umeng.socialize.UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA platform) {
				ToastUtils.showlong(mContent, "分享成功");
			}

			@Override
			public void onError(SHARE_MEDIA platform, Throwable t) {
				ToastUtils.showlong(mContent, "分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA platform) {
				ToastUtils.showlong(mContent, "分享取消");
			}
		};
	}
}
