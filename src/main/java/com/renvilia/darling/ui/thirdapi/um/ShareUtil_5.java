/*
 * Uses the Umeng social SDK to share a topic. initShareAll opens a share board with three targets,
 * and tapping one routes to shareWx, shareWxCircle or shareQQ. Each of those builds a fresh
 * listener and sends a title, fixed text, target url and image to that platform. On success the
 * listener reports the share through TopicPrerenter using the topic id stored by initShare, so
 * initShare must run first. mContent must be an Activity, because every ShareAction casts it.
 */
package com.renvilia.darling.ui.thirdapi.um;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.umeng.socialize.Config;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

public class ShareUtil_5 {

	private Context mContent;
	private UMShareListener umShareListener;
	private TopicPrerenter prerenter;
	private String mTopicId;

	public ShareUtil_5(Context mContent) {
		this.mContent = mContent;
	}

	/**
	 * Registers the platform keys, creates the presenter used to count shares, and sets a
	 * ProgressDialog as the SDK's global dialog.
	 */
	public void initShare(String topicId) {
		mTopicId = topicId;
        PlatformConfig.setWeixin(KeyUtil.WeiXin_APP_ID, KeyUtil.WeiXin_APP_SECRET);
        PlatformConfig.setQQZone(KeyUtil.QQ_APP_ID, KeyUtil.QQ_APP_KEY);
		prerenter = new TopicPrerenter(mContent);
		ProgressDialog progressDialog = new ProgressDialog(this.mContent);
		Config.dialog = progressDialog;
	}

	/**
	 * A click on the board is handled by shareBoardlistener, which forwards title, url and img to
	 * the matching per-platform method.
	 */
	public void initShareAll(String title, String url, String img) {
		SHARE_MEDIA[] displaylist = new SHARE_MEDIA[] {
				SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ };
		UMImage image = new UMImage(mContent,
				"http://sh.crystaledu.com/article/uploadfile/200909/20090916034935321.jpg");
		ShareBoardlistener shareBoardlistener = new ShareBoardlistener() {
			@Override
			public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA media) {

				switch (media) {
				case WEIXIN:
					shareWx(title, url, img);
					break;
				case WEIXIN_CIRCLE:
					shareWxCircle(title, url, img);
					break;
				case QQ:
					// A failure while starting a QQ share is caught here and shown as a toast
					// saying QQ is not supported for now, so the board keeps working.
					try {
						shareQQ(title, url, img);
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
				.withText("小哒令 -- 专注于打造家园共育一体化服务平台。")
				.withTitle(title)
				.withTargetUrl("http://www.baidu.com")
				.withMedia(image)
				.setListenerList(umShareListener, umShareListener)
				.setShareboardclickCallback(shareBoardlistener).open();

	}

	/**
	 * The image comes from the img argument; initShareListener runs before setCallback so that
	 * umShareListener is set on the first share.
	 */
	public void shareWx(String title, String url, String img) {
		UMImage image = new UMImage(mContent, img);
		initShareListener();
		new ShareAction((Activity) mContent)
				.setPlatform(SHARE_MEDIA.WEIXIN)
				.setCallback(umShareListener)
				.withText("小哒令 -- 专注于打造家园共育一体化服务平台。")
				.withTitle(title)
				.withTargetUrl(url).withMedia(image).share();
	}

	/**
	 * Follows the same flow as shareWx, but targets WEIXIN_CIRCLE.
	 */
	public void shareWxCircle(String title, String url, String img) {
		UMImage image = new UMImage(mContent, img);
		initShareListener();
		new ShareAction((Activity) mContent)
				.setPlatform(SHARE_MEDIA.WEIXIN_CIRCLE)
				.setCallback(umShareListener)
				.withText("小哒令 -- 专注于打造家园共育一体化服务平台。")
				.withTitle(title)
				.withTargetUrl(url).withMedia(image).share();
	}

	/**
	 * Follows the same flow for QQ; any exception thrown here reaches the board callback, which
	 * catches it.
	 */
	public void shareQQ(String title, String url, String img) {
		UMImage image = new UMImage(mContent, img);
		initShareListener();
		new ShareAction((Activity) mContent)
				.setPlatform(SHARE_MEDIA.QQ)
				.setCallback(umShareListener)
				.withText("小哒令 -- 专注于打造家园共育一体化服务平台。")
				.withTitle(title)
				.withTargetUrl(url).withMedia(image).share();
	}

	/**
	 * On success the listener shows a toast and increments the share count for mTopicId through
	 * prerenter, which exists only after initShare; on error or cancel it only shows a toast.
	 */
	private void initShareListener() {
		umShareListener = new UMShareListener() {
			@Override
			public void onResult(SHARE_MEDIA share_media) {
				ToastUtils.showlong(mContent, "分享成功");
				prerenter.shareCount(mTopicId);
			}

			@Override
			public void onError(SHARE_MEDIA share_media, Throwable throwable) {
				ToastUtils.showlong(mContent, "分享失败");
			}

			@Override
			public void onCancel(SHARE_MEDIA share_media) {
				ToastUtils.showlong(mContent, "分享取消");
			}
		};
	}
}
