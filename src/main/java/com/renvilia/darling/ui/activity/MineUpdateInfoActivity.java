/*
 * Lets the user edit their name, job, gender, region, avatar and background, starting from the
 * `MineInfoBean` passed in the intent. `showContent` copies the bean into fields and widgets. Text
 * watchers and the radio group then keep `mNickName`, `mJob` and `gender` current. Image taps set
 * the upload flags inherited from `ImageUploadActivity`, and `onNetDealBitmap` stores the returned
 * image URL. Save validates the fields, disables itself and sends all fields to the presenter.
 * `updateSuccess` copies the new name and avatar into local storage and closes, and
 * `updateFailure` re-enables Save. `onResume` applies any region chosen in `CityActivity`.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.JobListAdapter;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.MineInfoBean;
import com.renvilia.darling.ui.entity.MineOrganizationBean;
import com.renvilia.darling.ui.entity.ParentBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.utils.VeriftyUtils;

import java.util.ArrayList;

import per.su.gear.control.GearImageLoad;

public class MineUpdateInfoActivity extends ImageUploadActivity implements
		MainStudentPrerenter.UpdateInfoView {

	private ImageView mIvUploadAvatar;
	private ImageView mIvUploadBg;
	private EditText mEdtName;
	private EditText mEdtJob;
	private TextView mTvCity;
	private TextView mTvSave;
	private RadioButton mRbMan;
	/**
	 * True after an avatar tap and false after a background tap; `onNetDealBitmap` reads it to
	 * decide which image the upload result belongs to.
	 */
	private boolean mPhototype;
	private RadioButton mRbWoman;
	private RadioGroup mRGroup;
	/**
	 * Default region values that are sent when the bean has no province or city; `area` stays
	 * empty when no district is known.
	 */
	private String mCity = "深圳市";
	private String province = "广东省";
	private String area = "";
	private String mNickName, mAvatar, mJob, mBg;
	/**
	 * 0 for the man button and 1 for the woman button, sent as a string such as "1".
	 */
	private int gender = 0;
	private MainStudentPrerenter prerenter;
	private LinearLayout mLayoutJob;
	private LinearLayout mLayoutAdd;
	private TextView mTvadd;
	private JobListAdapter adapter;
	private MineInfoBean bean;
	private EditText mEdtJobs;
	private ArrayList<String> joblists = new ArrayList<String>();

	public static void launch(Context context, MineInfoBean bean) {
		Intent intent = new Intent(context, MineUpdateInfoActivity.class);
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}

	public int getLayoutResId() {
		return R.layout.activity_mine_update;
	}

	@Override
	protected void onInitialize(Bundle bundle) {
		setBarTitle("修改资料");
		initViews();
		// `showContent` writes into the widgets, so `initViews` must run first. The watchers are
		// attached only afterwards, which is why `showContent` sets `mNickName`, `mJob` and
		// `gender` directly rather than relying on them.
		initData();
		initClickListener();
	}

	public void initViews() {
		mEdtName = (EditText) findViewById(R.id.edt_name);
		mEdtJob = (EditText) findViewById(R.id.edt_job);
		mRbMan = (RadioButton) findViewById(R.id.rb_man);
		mRbWoman = (RadioButton) findViewById(R.id.rb_woman);
		mTvCity = (TextView) findViewById(R.id.tv_city);
		mIvUploadAvatar = (ImageView) findViewById(R.id.iv_avatar);
		mIvUploadBg = (ImageView) findViewById(R.id.iv_upload_bg);
		mTvSave = (TextView) findViewById(R.id.tv_save);
		mRGroup = (RadioGroup) findViewById(R.id.rg);
		mLayoutJob = (LinearLayout) findViewById(R.id.layout_job);
		mLayoutAdd = (LinearLayout) findViewById(R.id.layout_jobs);
		mTvadd = (TextView) findViewById(R.id.tv_add);
		prerenter = new MainStudentPrerenter(getActivity(), this);
		adapter = new JobListAdapter(getActivity());
	}

	public void initData() {
		bean = (MineInfoBean) getIntent().getSerializableExtra("bean");
		showContent(bean);
	}

	public void initClickListener() {
		mIvUploadAvatar.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				isCut = true;
				isUpload = true;
				mPhototype = true;
				// The avatar is cropped square, while the background uses the 720 by 400 crop
				// size.
				mCutSize = ImageUploadActivity.CutSize.size_1_1;
				showImageLoadPannel();
			}
		});

		mIvUploadBg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				isCut = true;
				isUpload = true;
				mPhototype = false;
				mCutSize = ImageUploadActivity.CutSize.size_720_400;
				showImageLoadPannel();
			}
		});

		mEdtName.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				mNickName = s.toString();
			}
		});

		mEdtJob.addTextChangedListener(new TextWatcher() {

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {

			}

			public void afterTextChanged(Editable s) {
				mJob = s.toString();
			}
		});

		mRGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId == R.id.rb_man) {
					gender = 0;
				} else if (checkedId == R.id.rb_woman) {
					gender = 1;
				}
			}
		});

		mTvSave.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				// `TextUtils.isEmpty` treats both null and "" as empty, so a bean with a missing
				// name or job blocks saving until the user types one.
				if (TextUtils.isEmpty(mNickName) || TextUtils.isEmpty(mJob)) {
					ToastUtils.showlong(getActivity(), "名字或者工作不能为空哦");
					return;
				}
				if (VeriftyUtils.InputContent(mNickName)
						&& VeriftyUtils.InputContent(mJob)) {
					// Disabling Save blocks duplicate submissions; it comes back only through
					// `updateFailure`, since `updateSuccess` finishes the activity.
					mTvSave.setEnabled(false);
					prerenter.updateInfo(mNickName, mAvatar, mJob, mBg, mCity, province,
							area, gender + "", null, null);
				} else {
					ToastUtils.showlong(getActivity(), "不能输入特殊字符");
					return;
				}
			}
		});

		mTvadd.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				edttextDialog();
			}
		});
		mTvCity.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				CityActivity.launch(getActivity(), null, 0);
			}
		});

	}

	/**
	 * Fields are filled before widgets, because the region text falls back to the default province
	 * and city. An empty province and city yield "广东省>深圳市", and a district is appended only when
	 * present, giving "province>city>district".
	 */
	private void showContent(MineInfoBean mineInfoBean) {
		mNickName = mineInfoBean.getName();
		mJob = mineInfoBean.getJob();
		gender = mineInfoBean.getGender();
		// This reads the `bean` field rather than the parameter; `initData` passes that same
		// object, so the two agree.
		mAvatar = bean.getAvatar();
		mBg = bean.getBackgroundImg();
		mEdtName.setText(mineInfoBean.getName());
		mEdtJob.setText(mineInfoBean.getJob());
		if (mineInfoBean.getGender() == 0) {
			mRbMan.setChecked(true);
		} else {
			mRbWoman.setChecked(true);
		}
		StringBuffer sb = new StringBuffer();
		if (!TextUtils.isEmpty(mineInfoBean.getProvince())) {
			sb.append(mineInfoBean.getProvince()).append(">");
			province = mineInfoBean.getProvince();
		} else {
			sb.append(province).append(">");
		}

		if (!TextUtils.isEmpty(mineInfoBean.getCity())) {
			sb.append(mineInfoBean.getCity());
			mCity = mineInfoBean.getCity();
		} else {
			sb.append(mCity);
		}
		if (!TextUtils.isEmpty(mineInfoBean.getDistrict())) {
			sb.append(">").append(mineInfoBean.getDistrict());
			area = mineInfoBean.getDistrict();
		}

		mTvCity.setText(sb.toString());

		GearImageLoad.getSingleton(getActivity()).load(
				mineInfoBean.getAvatar(), mIvUploadAvatar);
		if (!TextUtils.isEmpty(mineInfoBean.getBackgroundImg())) {
			GearImageLoad.getSingleton(getActivity()).load(
					mineInfoBean.getBackgroundImg(), mIvUploadBg);
			// The width is fixed at 280 pixels only when a background exists to display.
			mIvUploadBg.getLayoutParams().width = 280;
		}
		// The job section is shown only when authorized and `type` is 1, and hidden when
		// authorized with another type. When not authorized, its visibility is left as the layout
		// sets it.
		if (mineInfoBean.getIsAuthorized() == 1) {
			if (mineInfoBean.getType() == 1) {
				mLayoutJob.setVisibility(View.VISIBLE);
				if (mineInfoBean.getOrganizationList() != null
						&& mineInfoBean.getOrganizationList().size() > 0) {
					for (MineOrganizationBean bean : mineInfoBean
							.getOrganizationList()) {
						addJobs(bean);
					}
				}
			} else {
				mLayoutJob.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Saves the name from the edit box and the current avatar, including a freshly uploaded one,
	 * into both the stored parent record and the application's user. The background is not copied
	 * to either.
	 */
	public void updateSuccess() {

		ParentBean parentBean = ClientPrefrences.getParenter(getActivity());
		parentBean.setName(mEdtName.getText().toString());
		parentBean.setAvatar(mAvatar);
		ClientPrefrences.storeParenter(getActivity(), parentBean);

		UserBean userBean = DarlingApplication.getInstance().getDataProvider()
				.getUser();
		userBean.setName(mEdtName.getText().toString());
		userBean.setAvatar(mAvatar);
		DarlingApplication.getInstance().getDataProvider().storeUser(userBean);
		ToastUtils.showlong(getActivity(), "修改成功");
		finish();
	}

	public void updateFailure(String errorMessage) {
		mTvSave.setEnabled(true);
		ToastUtils.showlong(getActivity(), errorMessage);
	}

	/**
	 * `removeAllViews` also detaches `mTvadd`, which is what allows it to be added again as the
	 * last child. Android rejects adding a view that still has a parent.
	 */
	public void addOrganization(ArrayList<MineOrganizationBean> list) {
		mLayoutAdd.removeAllViews();
		for (MineOrganizationBean bean : list) {
			addJobs(bean);
		}
		mLayoutAdd.addView(mTvadd);
	}

	public void deleteOrganization(ArrayList<MineOrganizationBean> list) {
		mLayoutAdd.removeAllViews();
		for (MineOrganizationBean bean : list) {
			addJobs(bean);
		}
		mLayoutAdd.addView(mTvadd);
	}

	/**
	 * `super` runs first; then the URL from `getImg` replaces either the avatar or the background,
	 * chosen by `mPhototype`.
	 */
	public void onNetDealBitmap(UploadImageBean bean) {
		super.onNetDealBitmap(bean);
		if (mPhototype) {
			mAvatar = bean.getImg();
			GearImageLoad.getSingleton(getActivity()).load(bean.getImg(),
					mIvUploadAvatar);
		} else {
			mBg = bean.getImg();
			GearImageLoad.getSingleton(getActivity()).load(bean.getImg(),
					mIvUploadBg);
		}

	}

	private void edttextDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_edttextview, null);
		mEdtJobs = (EditText) view.findViewById(R.id.edt_jobs);
		builder.setView(view)
				.setPositiveButton(
						getResources().getString(R.string.app_label_sure),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// Whatever was typed is passed on unchecked, including an empty
								// string.
								prerenter.addOrganization(mEdtJobs.getText()
										.toString());
								dialog.dismiss();
							}
						})
				.setNegativeButton(R.string.app_label_cancel,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
							}
						}).show();
	}

	private void addJobs(MineOrganizationBean bean) {
		View view = LayoutInflater.from(getActivity()).inflate(
				R.layout.item_job_listview, null);
		view.setPadding(20, 0, 0, 0);
		TextView mTv = (TextView) view.findViewById(R.id.tv_job);
		ImageView mIv = (ImageView) view.findViewById(R.id.iv_detele);
		mTv.setText(bean.getOrganizationName());
		// The tag carries the bean, so the shared click handler can read back which organization's
		// id to delete.
		mIv.setTag(bean);
		mIv.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				MineOrganizationBean bean = (MineOrganizationBean) v.getTag();
				prerenter.deleteOrganization(bean.getId() + "");
			}
		});
		// Inserting at index 0 puts each row above the earlier ones, so a list of A then B shows B
		// above A, with the add button after them.
		mLayoutAdd.addView(view, 0);
	}

	protected void onResume() {
		super.onResume();
		// A size above 1 means at least a province and a city were chosen. Index 0 sets the
		// province, 1 the city and 2 the district. `area` is reset first so that a two-entry
		// choice clears an old district. For example, ["P","C"] shows "P>C" with an empty area.
		if (DarlingApplication.getInstance().getCityString().size() > 1) {
			StringBuffer str = new StringBuffer();
			area = "";
			for (int i = 0; i < DarlingApplication.getInstance()
					.getCityString().size(); i++) {
				switch (i) {
				case 0:
					province = DarlingApplication.getInstance()
							.getCityString().get(i);
					str.append(
							DarlingApplication.getInstance().getCityString()
									.get(i)).append(">");
					break;
				case 1:
					mCity = DarlingApplication.getInstance().getCityString()
							.get(i);
					str.append(DarlingApplication.getInstance()
							.getCityString().get(i));

					break;
				case 2:
					area = DarlingApplication.getInstance().getCityString()
							.get(i);
					str.append(">").append(
							DarlingApplication.getInstance().getCityString()
									.get(i));
					break;
				}
			}
			mTvCity.setText(str.toString());
		}
	}

}
