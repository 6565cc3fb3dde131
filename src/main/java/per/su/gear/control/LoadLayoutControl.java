/*
 * Switches a container between its content and four state views (empty, loading, network failure,
 * load failure) by toggling each view's visibility so that one of them shows. newInstance builds
 * the state views only when the container is non-null, is not a ScrollView and has exactly one
 * child. Otherwise every view field stays null and every method here does nothing. The show
 * methods do not depend on each other and may be called in any order, and like any View change
 * they belong on the UI thread.
 */
package per.su.gear.control;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import per.su.gear.R;

public class LoadLayoutControl {

	private ViewGroup mContainerViewGroup;
	private View mEmptyView;
	private View mNetFailedView;
	private View mContentView;
	private View mLoadingView;
	private View mLoadFailedView;
	private View mNetFailedReloadBtn;
	private View mLoadFailedReloadBtn;
	private View mLoadFailedReloadMsg;
	private ProgressBar mLoadingImageView;
	/**
	 * container 仅有一个子控件且不是 ScrollView 时，将该子控件作为内容视图，
	 * 并向 container 中添加各状态视图。
	 * @param container 加载控件的父控件
	 * @return 对象
	 */
	public static LoadLayoutControl newInstance(ViewGroup container) {

		LoadLayoutControl holder = new LoadLayoutControl();
		holder.mContainerViewGroup = container;
		// ScrollView is excluded because it accepts only one direct child and would reject the
		// four state views added below. The single-child check is what makes the child at index 0
		// the content view.
		if (container != null && !(container instanceof ScrollView) && container.getChildCount() == 1) {
			//	初始加载时，锁定被加载布局
			holder.mContentView = container.getChildAt(0);
			// Inflating with attachToRoot false applies the container's layout params but leaves
			// adding to the explicit addView calls below.
			holder.mEmptyView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_empty_holder,container,false);
			holder.mNetFailedView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_net_failed_holder,container,false);
			holder.mNetFailedReloadBtn = holder.mNetFailedView.findViewById(R.id.reload_btn);
			holder.mLoadFailedView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_load_failed_holder,container,false);
			holder.mLoadFailedReloadBtn = holder.mLoadFailedView.findViewById(R.id.reload_btn);
			holder.mLoadFailedReloadMsg = holder.mLoadFailedView.findViewById(R.id.tv_reasion);
			holder.mLoadingView = LayoutInflater.from(container.getContext()).inflate(R.layout.widget_loading_holder,container,false);
			//	添加	Empty	Loading	NetFailed	LoadFailed
			holder.mContainerViewGroup.addView(holder.mEmptyView);
			holder.mContainerViewGroup.addView(holder.mLoadingView);
			holder.mContainerViewGroup.addView(holder.mNetFailedView);
			holder.mContainerViewGroup.addView(holder.mLoadFailedView);
			// The lookup runs over the whole container rather than only the loading view, so it
			// returns the first view with this id in tree order.
			holder.mLoadingImageView = (ProgressBar) container.findViewById(R.id.progress);
		}
		return holder;
	}

	/**
	 * If there is no empty view, or it has no gear_iv_empty image, the call is silently ignored.
	 */
	public void setEmptyImageRes(int res){
		if(mEmptyView!=null) {
			ImageView iv = (ImageView) mEmptyView.findViewById(R.id.gear_iv_empty);
			if (iv!=null)
				iv.setImageResource(res);
		}
	}

	public void showEmpty(){
		// Passing "" sends showEmpty to its default common_empty text.
		showEmpty("");
	}

	/**
	 * 以空视图显示错误消息，消息为空时显示默认提示。
	 * @param message 错误消息
	 */
	public void showError(String message){
		// For example, null or "" becomes the fixed error text, so an error never shows the
		// generic empty message.
		message = (TextUtils.isEmpty(message)?"程序出现异常，请联系相关人员":message);
		showEmpty(message);
	}

	public void showEmpty(String message){
		if (mEmptyView!=null) {
			mEmptyView.setVisibility(View.VISIBLE);
			// Null and "" are treated alike and both show the common_empty string resource.
			if(message==null ||"".equals(message)){
				((TextView)mEmptyView.findViewById(R.id.failed_msg)).setText(R.string.common_empty);
			}else {
				((TextView)mEmptyView.findViewById(R.id.failed_msg)).setText(message);
			}
			// The other views are hidden only inside this block, so with a null empty view the
			// call changes nothing.
			if (mLoadingView!=null)
				mLoadingView.setVisibility(View.GONE);
			if (mContentView!=null)
				mContentView.setVisibility(View.GONE);
			if (mNetFailedView!=null)
				mNetFailedView.setVisibility(View.GONE);
			if (mLoadFailedView!=null)
				mLoadFailedView.setVisibility(View.GONE);
		}
	}

	/**
	 * 显示加载动画
	 */
	public void showLoading(){
		// Unlike showEmpty, each view is checked on its own, so views that exist still toggle when
		// others are null.
		if (mLoadingView!=null)
			mLoadingView.setVisibility(View.VISIBLE);
		if (mContentView!=null)
			mContentView.setVisibility(View.GONE);
		if (mEmptyView!=null)
			mEmptyView.setVisibility(View.GONE);
		if (mNetFailedView!=null)
			mNetFailedView.setVisibility(View.GONE);
		if (mLoadFailedView!=null)
			mLoadFailedView.setVisibility(View.GONE);
	}

	/**
	 * 显示内容视图
	 */
	public void showContent(){
		if (mEmptyView!=null)
			mEmptyView.setVisibility(View.GONE);	//	隐藏空视图
		if (mLoadingView!=null)
			mLoadingView.setVisibility(View.GONE);	//	隐藏加载中
		if (mContentView!=null)
			mContentView.setVisibility(View.VISIBLE);	//内容视图
		if (mNetFailedView!=null)
			mNetFailedView.setVisibility(View.GONE);	//	消除网络加载异常
		if (mLoadFailedView!=null)
			mLoadFailedView.setVisibility(View.GONE);	//	消除加载异常
	}

	/**
	 * 显示网络请求失败状态。监听器不为空时显示重试按钮
	 */
	public void showNetFailed(View.OnClickListener onClickListener){
		if (mNetFailedView!=null) {
			mNetFailedView.setVisibility(View.VISIBLE);
			// A null listener hides the retry button, so the failure view offers no way to retry.
			if(onClickListener!=null){
				mNetFailedView.findViewById(R.id.reload_btn).setVisibility(View.VISIBLE);
				mNetFailedView.findViewById(R.id.reload_btn).setOnClickListener(onClickListener);
			}else {
				mNetFailedView.findViewById(R.id.reload_btn).setVisibility(View.GONE);
			}
		}
		if (mEmptyView!=null)
			mEmptyView.setVisibility(View.GONE);	//	隐藏空视图
		if (mLoadingView!=null)
			mLoadingView.setVisibility(View.GONE);	//	隐藏加载中
		if (mContentView!=null)
			mContentView.setVisibility(View.GONE);	//	隐藏内容视图
		if (mLoadFailedView!=null)
			mLoadFailedView.setVisibility(View.GONE);	//	消除加载异常
	}
	/**
	 * 显示加载失败状态。消息不为空时显示失败原因，监听器不为空时显示重试按钮
	 */
	public void showLoadFailed(String message,View.OnClickListener onClickListener){
		if (mLoadFailedView!=null) {
			mLoadFailedView.setVisibility(View.VISIBLE);
			if(onClickListener!=null){
				mLoadFailedView.findViewById(R.id.reload_btn).setVisibility(View.VISIBLE);
				mLoadFailedView.findViewById(R.id.reload_btn).setOnClickListener(onClickListener);
			}else {
				mLoadFailedView.findViewById(R.id.reload_btn).setVisibility(View.GONE);
			}
			// Only null hides the reason. An empty string leaves the reason visible but blank.
			if(message!=null){
				mLoadFailedView.findViewById(R.id.tv_reasion).setVisibility(View.VISIBLE);
				((TextView) mLoadFailedView.findViewById(R.id.tv_reasion)).setText(message);
			}else {
				mLoadFailedView.findViewById(R.id.tv_reasion).setVisibility(View.GONE);
			}
		}
		// These views are hidden even when the load-failed view is null, so the container can end
		// up showing nothing.
		if (mEmptyView!=null)
			mEmptyView.setVisibility(View.GONE);	//	隐藏空视图
		if (mLoadingView!=null)
			mLoadingView.setVisibility(View.GONE);	//	隐藏加载中
		if (mContentView!=null)
			mContentView.setVisibility(View.GONE);	//	隐藏内容视图
		if (mNetFailedView!=null)
			mNetFailedView.setVisibility(View.GONE);	//	消除网络加载异常
	}
}
