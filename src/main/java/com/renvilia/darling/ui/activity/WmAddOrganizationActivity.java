/*
 * Fills in and submits an organization application form, either as a new application or as an edit
 * of an existing one, chosen by the "type" extra. For types 1, 3 and 4 the existing application is
 * fetched through the presenter and written into the form by getApplyDetails and bindView; type 3
 * also locks every input. Location, type and thumbnail come from a map screen result, a list
 * dialog and the image upload flow in the base class, and are kept in fields that verify checks
 * before the presenter is called. Submit is disabled while a request is in flight and turned back
 * on only by applyVFailure, while either success callback closes the screen.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.OrganizationTypeAdapter;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.ApplyBean;
import com.renvilia.darling.ui.entity.ApplyDetailsBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.entity.UserOrganizationTypeBean;
import com.renvilia.darling.ui.helper.StaticDataHepler;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.utils.VeriftyUtils;

import java.util.ArrayList;

import per.su.gear.control.GearImageLoad;
import per.su.gear.dialog.GearCustomDialog;

/**
 * 添加机构
 */
public class WmAddOrganizationActivity extends ImageUploadActivity implements MainStudentPrerenter.ApplyVView {

    private LinearLayout mLayoutNormalUser;
    private EditText mEdtOrganization,mEdtAddres,mEdtTel,mEdtServiceContent;
    private TextView mTvCity,mTvType,mTvLocation,mTvTipsUploadImg,mTvSubmit;
    private LinearLayout mLayoutCity,mLayoutType,mLayoutLocation,mLayoutCompany;
    private ImageView mIvUpload,mIvComupload;

    private MainStudentPrerenter prerenter;

    private String mOrganizationName;
    private String province, city, area, adress, mTel, mOrganizationContent;
    private OrganizationTypeAdapter adapter;
    private int subTypeId;
    /**
     * Other values (for example 0) leave the form empty and make submit create a new application.
     */
    private int type;// 3 审核中  4 审核不通过
    /**
     * Request code shared by the map screen launch and the check in onActivityResult; the two must
     * stay equal for the picked location to be accepted.
     */
    private int LocationCode = 1001;
    /**
     * Zero is used as "no location marked" by verify and bindView, so a real coordinate of exactly
     * 0 would count as unset.
     */
    private double latitude = 0;
    private double longitiude = 0;

    private String userId;
    /**
     * Starts empty so verify rejects submission until bindView or an upload fills it with an image
     * reference.
     */
    private String mThumb="";

    public static void launch(Context context,int type) {
        Intent intent = new Intent(context, WmAddOrganizationActivity.class);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_apply_detalis;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
        initClickListener();
        setBarTitle("填写机构资料");
    }

    private void initClickListener() {
        mLayoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //地址
                MapViewLocationActivity.launch(getActivity(), latitude, longitiude, LocationCode);
            }
        });

        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //机构类型
                showTypeDialog();

            }
        });

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //提交
                if (verify()) {

                    // Types 1 and 4 edit the stored application by userId; any other type submits
                    // a new one through applyV with a leading 3. Type 3 never gets here because
                    // isEable disables the button.
                    if (type != 1 && type != 4) {

                        // 提交
                        if (VeriftyUtils.InputContent(mOrganizationName) && VeriftyUtils.InputContent(adress) && VeriftyUtils.InputContent(mOrganizationContent)) {
                            // Disabled to stop double submission; applyVFailure is the only place
                            // that re-enables it.
                            mTvSubmit.setEnabled(false);
                            prerenter.applyV(3, mOrganizationName, province, city, area, adress, mTel, mOrganizationContent, null, latitude, longitiude, subTypeId + "", city, mThumb);
                        } else {
                            ToastUtils.showlong(getActivity(), "不能输入特殊字符哦");
                        }

                    } else {

                        if (VeriftyUtils.InputContent(mOrganizationName) && VeriftyUtils.InputContent(adress) && VeriftyUtils.InputContent(mOrganizationContent)) {
                            mTvSubmit.setEnabled(false);
                            prerenter.editapplyV(userId, mOrganizationName, province, city, area, adress, mTel, mOrganizationContent, null, latitude, longitiude, mThumb);
                        } else {
                            ToastUtils.showlong(getActivity(), "不能输入特殊字符哦");
                        }

                    }

                }

            }
        });

        mIvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击图片
                isUpload = true;
                // These base class fields ask for a cropped upload; the result comes back through
                // onNetDealBitmap.
                isCut = true;
                // Crop size named 140_100 matches the d140 by d100 box the thumbnail is later
                // shown in.
                mCutSize = CutSize.size_140_100;
                showImageLoadPannel();
            }
        });

        mLayoutCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择城市
                MineApplyVCityActivity.launch(getActivity());
            }
        });
    }

    public void initViews() {

        prerenter = new MainStudentPrerenter(getActivity(),this);
        mLayoutNormalUser = (LinearLayout) findViewById(R.id.layout_normal_user);
        mEdtOrganization = (EditText) findViewById(R.id.edt_organization);
        mEdtAddres = (EditText) findViewById(R.id.edt_addres);
        mEdtTel = (EditText) findViewById(R.id.edt_tel);
        mEdtServiceContent = (EditText) findViewById(R.id.edt_service_content);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mLayoutCity = (LinearLayout) findViewById(R.id.layout_city);
        mTvType = (TextView) findViewById(R.id.tv_type);
        mLayoutType = (LinearLayout) findViewById(R.id.layout_type);
        mTvLocation = (TextView) findViewById(R.id.tv_location);
        mLayoutLocation = (LinearLayout) findViewById(R.id.layout_location);
        mIvUpload = (ImageView) findViewById(R.id.iv_upload);
        mTvTipsUploadImg = (TextView) findViewById(R.id.tv_tips_upload_img);
        mIvComupload = (ImageView) findViewById(R.id.iv_Comupload);
        mLayoutCompany = (LinearLayout) findViewById(R.id.layout_company);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mLayoutNormalUser.setVisibility(View.GONE);
        mLayoutCompany.setVisibility(View.GONE);
    }

    private void initData() {
        // getExtras() is read directly, so this screen expects to be started through launch, which
        // always puts "type".
        type = getIntent().getExtras().getInt("type");
        switch (type) {
            case 1:
                userId = DarlingApplication.getInstance().getDataProvider().getUserId();
                // userId is parsed as an integer for the lookup and kept as a string for
                // editapplyV on submit.
                prerenter.getApplyDetalis(Integer.valueOf(userId));
                break;
            case 3:
                userId = DarlingApplication.getInstance().getDataProvider().getUserId();
                prerenter.getApplyDetalis(Integer.valueOf(userId));
                showErrorTip("审核中，暂不能修改资料");
                // The tip is restyled with a white background so the notice sits over the form
                // instead of replacing it visually.
                getErrorTipView().setBackgroundColor(getResources().getColor(R.color.white));
                isEable(false);
                break;
            case 4:
                userId = DarlingApplication.getInstance().getDataProvider().getUserId();
                prerenter.getApplyDetalis(Integer.valueOf(userId));
                showErrorTip("审核不通过，请重新提交资料");
                getErrorTipView().setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == LocationCode) {
            // Only the adress string is split into province, city and area; the coordinates are
            // stored unchanged for verify and submission.
            latitude = data.getExtras().getDouble("latitude");
            longitiude = data.getExtras().getDouble("longitude");
            adress = data.getExtras().getString("adress");
            // onActivityResult runs before onResume, so non-empty city and area from
            // StaticDataHepler will overwrite what split sets here.
            split();
            mTvLocation.setText("已标记");
        }
    }

    /**
     * 机构类型选择
     */
    private void showTypeDialog() {

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_category_list, null);
        ListView mListView = (ListView) view.findViewById(R.id.listView_category);
        adapter = new OrganizationTypeAdapter(getActivity());

        // The list is rebuilt on every open, so the "全部" entry is removed before the items are
        // shown as choices.
        ArrayList<UserOrganizationTypeBean> list = getDialogData();
        adapter.setList(list);

        mListView.setAdapter(adapter);
        final Dialog dialog = new GearCustomDialog.Builder(getActivity())
                .setContentView(view)
                .setBottomUp(false)
                .create();
        dialog.show();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // subTypeId becomes non-zero here, which is what verify checks for the type field.
                subTypeId = adapter.getItem(position).getId();
                mTvType.setText(adapter.getItem(position).getName());
                dialog.dismiss();
            }
        });
    }

    @NonNull
    private ArrayList<UserOrganizationTypeBean> getDialogData() {
        // Removes the first entry named "全部" from the returned list itself and returns that same
        // list; the loop stops right after removing to avoid iterating over a changed list.
        ArrayList<UserOrganizationTypeBean> list = DarlingApplication.getInstance().getmUserOrganizationBeans();

        for (UserOrganizationTypeBean bean : list) {
            String name = bean.getName();
            if (name.equals("全部")) {
                list.remove(bean);
                break;
            }
        }
        return list;
    }

    private boolean verify() {
        //验证(界面数据验证)
        boolean isVerify = true;
        // All four text fields are copied into fields here, so submission always sends what is on
        // screen at click time, not values set earlier by bindView.
        mOrganizationName = mEdtOrganization.getText().toString();
        mOrganizationContent = mEdtServiceContent.getText().toString();
        mTel = mEdtTel.getText().toString();
        adress = mEdtAddres.getText().toString();
        // Checks run in a fixed order and only the first failure is shown: name, description,
        // location, type, phone present, phone length, address, thumbnail.
        if (TextUtils.isEmpty(mOrganizationName)) {
            showErrorTip("请填写机构名称");
            isVerify = false;
        } else if (TextUtils.isEmpty(mOrganizationContent)) {
            showErrorTip("请填写公司简介");
            isVerify = false;
        } else if (latitude == 0) {
            showErrorTip("请先去标注地图位置");
            isVerify = false;
        } else if (subTypeId == 0) {
            showErrorTip("请选择机构类型");
            isVerify = false;
        } else if (TextUtils.isEmpty(mTel)) {
            showErrorTip("请填写电话");
            isVerify = false;
        } else if (mTel != null && mTel.length() < 7 || mTel.length() > 20) {
            showErrorTip("请输入正确的电话或者固话");
            isVerify = false;
        } else if (TextUtils.isEmpty(adress)) {
            showErrorTip("请填写地址");
            isVerify = false;
        } else if (TextUtils.isEmpty(mThumb)) {
            isVerify = false;
            showErrorTip("请选择缩略图");
        }

        return isVerify;
    }

    /**
     * Cuts the map address into province, city and area by the first 省, 市 or 区 markers. Example
     * "广东省深圳市南山区科技园": split on 省 gives province "广东省" and rest "深圳市南山区科技园"; split on 市 gives city
     * "深圳市" and rest "南山区科技园"; split on 区 gives area "南山区".
     */
    private void split() {
        //切割
        String address = adress;
        if (address.contains("省")) {
            String[] split = adress.split("省");

            province = split[0] + "省";
            address = split[1];

        } else if (address.contains("市")) {
            String[] split = adress.split("市");
            province = split[0] + "市";
        } else if (address.contains("区")) {
            String[] split = adress.split("区");
            province = split[0] + "区";
            address = split[1];

        }
        if (address.contains("市")) {
            // The -1 limit keeps a trailing empty piece, so an address ending in 市 still has a
            // second element to read.
            String[] split = address.split("市", -1);
            city = split[0] + "市";
            address = split[1];
        } else if (address.contains("直辖市")) {
            String[] split = address.split("直辖市");
            city = split[0] + "直辖市";
            address = split[1];
        } else if (address.contains("省")) {
            String[] split = address.split("省");
            city = split[0] + "省";
            address = split[1];
        }

        if (address.contains("区")) {
            String[] split = address.split("区");
            area = split[0] + "区";
        } else if (address.contains("县")) {
            String[] split = address.split("县");
            area = split[0] + "县";
        } else if (address.contains("市")) {
            String[] split = address.split("市");
            area = split[0] + "市";
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The label is rebuilt only when an area is present, giving "city>area"; city alone
        // updates the field but not the text.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(StaticDataHepler.getInstance().getCity())) {
            sb.append(StaticDataHepler.getInstance().getCity());
            sb.append(">");
            // Runs on every resume, so a city chosen on MineApplyVCityActivity replaces the value
            // taken from the map address or loaded details.
            city = StaticDataHepler.getInstance().getCity();
        }

        if (!TextUtils.isEmpty(StaticDataHepler.getInstance().getArea())) {
            sb.append(StaticDataHepler.getInstance().getArea());
            area = StaticDataHepler.getInstance().getArea();
            mTvCity.setText(sb.toString());
        }
    }

    @Override
    public void applyVSuccess() {
        ToastUtils.showshort(getActivity(),"机构申请成功");
        finish();
    }

    @Override
    public void lookapply(ApplyDetailsBean bean) {

    }

    @Override
    public void getApplyDetails(ApplyBean bean) {
        // Called for types 1, 3 and 4 once the stored application has been fetched in initData.
        bindView(bean);
    }

    @Override
    public void editApplySuccess() {
        ToastUtils.showlong(getActivity(),"修改成功");
        finish();
    }

    /**
     * Only the false case does anything; passing true does not re-enable the views.
     */
    private void isEable(boolean isEable) {
        if(isEable == false){
            mEdtAddres.setEnabled(false);
            mEdtOrganization.setEnabled(false);
            mEdtServiceContent.setEnabled(false);
            mEdtTel.setEnabled(false);

            mLayoutCity.setEnabled(false);
            mLayoutType.setEnabled(false);
            // Focus is removed as well so the type row cannot be reached to open the dialog.
            mLayoutType.setFocusable(false);
            mLayoutLocation.setEnabled(false);

            mIvUpload.setEnabled(false);
            mIvComupload.setEnabled(false);

            // Also covers submit, so a type 3 application cannot be resent while it is under
            // review.
            mTvSubmit.setEnabled(false);
        }
    }

    @Override
    public void applyVFailure(String s) {
        ToastUtils.showshort(getActivity(), s);
        mTvSubmit.setEnabled(true);
    }

    private void bindView(ApplyBean applyDetailsBean) {

        mEdtOrganization.setText(applyDetailsBean.getOrganization());
        mEdtAddres.setText(applyDetailsBean.getAddress());
        mEdtTel.setText(applyDetailsBean.getTelephone());
        mEdtServiceContent.setText(applyDetailsBean.getContent());
        // Stored before the empty check so an application without a thumbnail still fails verify
        // until a new image is uploaded.
        mThumb = applyDetailsBean.getThumbnail();

        if(!TextUtils.isEmpty(applyDetailsBean.getThumbnail())){
            GearImageLoad.getSingleton(getActivity()).load(applyDetailsBean.getThumbnail(),mIvUpload);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mIvUpload.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d100);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.d140);
            mIvUpload.setLayoutParams(layoutParams);
        }

        // Builds "province>city>district", adding each part only when present; the separator
        // before the district is added only when a district exists.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(applyDetailsBean.getProvince())) {
            sb.append(applyDetailsBean.getProvince());
            sb.append(">");
            province = applyDetailsBean.getProvince();
        }

        if (!TextUtils.isEmpty(applyDetailsBean.getCity())) {
            sb.append(applyDetailsBean.getCity());
            city = applyDetailsBean.getCity();
        }
        if (!TextUtils.isEmpty(applyDetailsBean.getDistrict())) {
            sb.append(">");
            sb.append(applyDetailsBean.getDistrict());
            area = applyDetailsBean.getDistrict();
        }

        mTvCity.setText(sb.toString());
        latitude = applyDetailsBean.getLat();
        longitiude = applyDetailsBean.getLng();

        // Zero latitude is treated as unmarked, matching the check in verify.
        if (latitude != 0) {
            mTvLocation.setText("已标记");
        }
        subTypeId = applyDetailsBean.getSubTypeId();

        // Looks up the stored subTypeId in the type list to show its name; if no id matches, the
        // type label stays unchanged while subTypeId is still set.
        for(UserOrganizationTypeBean typeBean : getDialogData()){
            if (typeBean.getId() == subTypeId){
                mTvType.setText(typeBean.getName());
                break;
            }
        }

    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null) {
            // Saving the uploaded image reference here is what lets the thumbnail check in verify
            // pass.
            mThumb = uploadImageBean.getImg();
            mIvUpload.setScaleType(ImageView.ScaleType.CENTER_CROP);
            GearImageLoad.getSingleton(getActivity()).load(uploadImageBean.getImg(),mIvUpload);
            // Resized to the same d140 by d100 box as in bindView so loaded and freshly uploaded
            // thumbnails look the same.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)mIvUpload.getLayoutParams();
            layoutParams.height = getResources().getDimensionPixelSize(R.dimen.d100);
            layoutParams.width = getResources().getDimensionPixelSize(R.dimen.d140);
            mIvUpload.setLayoutParams(layoutParams);
        }
    }
}
