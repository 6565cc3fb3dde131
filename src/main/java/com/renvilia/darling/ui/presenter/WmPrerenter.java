/*
 * Connects a screen that implements WmView to the WmApi created by DataApiFactory. Each public
 * method starts one request, subscribes to the returned observable, and passes every emitted
 * result to one WmView callback. onError and onCompleted do nothing, so the view gets no callback
 * when a request fails. getOrganization chooses between a first-page callback and a load-more
 * callback by page number. getRecomment also feeds getOrganizationList, so a recommend result
 * replaces the list just as page 1 does.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.wm.WmApi;
import com.renvilia.darling.ui.entity.AdBean;
import com.renvilia.darling.ui.entity.UserOrganizationBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.result.BaseListResultBean;

import java.util.ArrayList;

import rx.Subscriber;

public class WmPrerenter {

	private WmApi wmApi;
	private WmView mWmView;

	/**
	 * The API is created once per presenter from the given context, and the view reference is kept
	 * for all later callbacks.
	 */
	public WmPrerenter(Context context, WmView wmView) {
		mWmView = wmView;
		wmApi = DataApiFactory.getInstance().createWmAPI(context);
	}

	/**
	 * Returns the same API instance, so callers can make requests that this presenter does not
	 * wrap.
	 */
	public WmApi getApi() {
		return wmApi;
	}

	/**
	 * subTypeId is sent as a string, so 3 becomes "3"; page is read again inside onNext to choose
	 * the callback.
	 */
	public void getOrganization(final int page, String city, double lat,
			double lng, int range, int subTypeId) {
		wmApi.getOrganization(page, city, lat, lng, range, subTypeId + "")
				.subscribe(
						new Subscriber<BaseListResultBean<UserOrganizationBean>>() {
							@Override
							public void onCompleted() {

							}

							@Override
							public void onError(Throwable e) {

							}

							@Override
							public void onNext(
									BaseListResultBean<UserOrganizationBean> userOrganizationBeen) {
								// Page 1 is a fresh query, so the view replaces its list; any
								// other page, such as 2, is appended through
								// loadMoreOrganizationList.
								if (page == 1) {
									mWmView.getOrganizationList(userOrganizationBeen
											.getList());
								} else {
									mWmView.loadMoreOrganizationList(userOrganizationBeen.getList());
								}
							}
						});
	}

	public void getOrganizationType() {
		wmApi.getAuthTypeList().subscribe(
				new Subscriber<ArrayList<UserOrganizationTypeBean>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(
							ArrayList<UserOrganizationTypeBean> userOrganizationTypeBeen) {
						mWmView.getOrganizationType(userOrganizationTypeBeen);
					}
				});
	}

	/**
	 * Recommendations reuse getOrganizationList, so they replace whatever the list currently
	 * shows.
	 */
	public void getRecomment(String city, double lat, double lon) {
		wmApi.getRecommendList(city, lat, lon).subscribe(
				new Subscriber<ArrayList<UserOrganizationBean>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(
							ArrayList<UserOrganizationBean> userOrganizationBeen) {
						mWmView.getOrganizationList(userOrganizationBeen);
					}
				});
	}

	/**
	 * Nearby results go to getMapData rather than to the list callbacks.
	 */
	public void getNearList(String id, double lat, double lng, int range) {
		wmApi.getNearbyList(id, lat, lng, range).subscribe(
				new Subscriber<ArrayList<UserOrganizationBean>>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {

					}

					@Override
					public void onNext(
							ArrayList<UserOrganizationBean> userOrganizationBeen) {
						mWmView.getMapData(userOrganizationBeen);
					}
				});
	}

	public void getAd(String city) {
		wmApi.getAD(city).subscribe(new Subscriber<ArrayList<AdBean>>() {
			@Override
			public void onCompleted() {

			}

			@Override
			public void onError(Throwable e) {

			}

			@Override
			public void onNext(ArrayList<AdBean> adBeen) {
				mWmView.getAd(adBeen);
			}
		});
	}

	/**
	 * The callbacks the screen implements; each one receives the list exactly as it was emitted.
	 */
	public interface WmView {

		void getOrganizationList(
				ArrayList<UserOrganizationBean> userOrganizationBeen);

		void loadMoreOrganizationList(
				ArrayList<UserOrganizationBean> userOrganizationBeen);

		void getOrganizationType(
				ArrayList<UserOrganizationTypeBean> userOrganizationTypeBeen);

		void getMapData(ArrayList<UserOrganizationBean> userOrganizationBeen);

		void getAd(ArrayList<AdBean> mAdBeen);

	}
}
