/*
 * Collects and submits an organization's certification application: text fields, a city from
 * MineApplyVCityActivity, a map point from MapViewLocationActivity, an organization type from a
 * dialog, and two uploaded images. The launch type sets the mode. Types 1, 3 and 4 load the user's
 * saved application through MainStudentPrerenter, which hands it to getApplyDetails and bindView
 * to fill the form; type 3 also locks the form and type 4 leaves it editable. On submit, verify
 * copies the fields into the string members, then types 1 and 4 call editapplyV and other types
 * call applyV, and the presenter answers through the ApplyVView callbacks. Organization types are
 * cached on DarlingApplication by initType and read back through getDialogData.
 */
package com.renvilia.darling.ui.activity;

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
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.wm.WmApi;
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

import rx.Subscriber;

/**
 * Relies on ImageUploadActivity for picking, cropping and uploading images: each picker sets its
 * isCut, mCutSize and isUpload before showImageLoadPannel, and the uploaded result arrives in
 * onNetDealBitmap.
 */
public class MineApplyVDetalisActivity extends ImageUploadActivity implements MainStudentPrerenter.ApplyVView {

    private LinearLayout mLayoutNormalUser;
    private EditText mEdtOrganization;
    private EditText mEdtAddres;
    private EditText mEdtTel;
    private EditText mEdtServiceContent;
    private TextView mTvCity;
    private LinearLayout mLayoutCity;
    private TextView mTvType;
    private LinearLayout mLayoutType;
    private TextView mTvLocation;
    private LinearLayout mLayoutLocation;
    private ImageView mIvUpload;
    private ImageView mIvComupload;
    private LinearLayout mLayoutCompany;
    private TextView mTvSubmit;
    private TextView mTvTipsUploadImg;
    /**
     * Values sent on submit. mCity starts with a default city, and mProvince and area start empty,
     * so they are non-null even if no city is picked or loaded; onResume and bindView overwrite
     * them.
     */
    private String mOrganization,
            mAddress,
            mTel,
            mContent,
            mCity = "深圳市",
            mProvince = "",
            area = "",
            mImage,
            mThumb;
    private MainStudentPrerenter prerenter;
    private String userId;
    private int type;
    /**
     * The mode goes in the "type" extra, which initData reads back under the same key.
     */
    public static void launch(Context c, int type) {
        Intent intent = new Intent(c, MineApplyVDetalisActivity.class);
        intent.putExtra("type", type);
        c.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_apply_detalis;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // Order matters: initData uses the presenter created at the end of initViews, and the
        // listeners use the views found there.
        initViews();
        initData();
        initType();
        initOnclickListener();


    }


    public void initViews() {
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
        // Created last so that initData, called next, can request the saved application.
        prerenter = new MainStudentPrerenter(getActivity(), this);
    }

    private void initData(){
        // Only 1, 3 and 4 are handled; any other value loads nothing and leaves the form blank for
        // a new application.
        type = getIntent().getExtras().getInt("type");
        switch (type){
            case 1:
                userId = DarlingApplication.getInstance().getDataProvider().getUserId();
                // The stored user id is a string and is parsed for the request; the string is kept
                // in userId for the later editapplyV call.
                prerenter.getApplyDetalis(Integer.valueOf(userId));
                break;
            case 3:
                userId = DarlingApplication.getInstance().getDataProvider().getUserId();
                prerenter.getApplyDetalis(Integer.valueOf(userId));
                // Under review: the tip is shown on a white background and isEable(false) disables
                // every input and the submit button, so no request can be sent from this screen.
                showErrorTip("审核中，暂不能修改资料");
                getErrorTipView().setBackgroundColor(getResources().getColor(R.color.white));
                isEable(false);
                break;
            case 4:
                userId = DarlingApplication.getInstance().getDataProvider().getUserId();
                prerenter.getApplyDetalis(Integer.valueOf(userId));
                // Rejected: same load and tip, but the form stays editable so the user can
                // resubmit through editapplyV.
                showErrorTip("审核不通过，请重新提交资料");
                getErrorTipView().setBackgroundColor(getResources().getColor(R.color.white));
                break;
        }

    }

    /**
     * Request code for the map picker, matched in onActivityResult.
     */
    private int LocationCode = 1001;
    /**
     * Stay 0 until a location is picked or loaded; bindView treats a latitude of exactly 0 as no
     * point marked.
     */
    private double latitude = 0.000000, longitiude = 0.000000;
    /**
     * 0 means no organization type is chosen, which verify rejects; set from the dialog or from
     * the loaded application.
     */
    private int subTypeId = 0;
    private OrganizationTypeAdapter adapter;
    /**
     * Tells onNetDealBitmap which image the next upload belongs to: true for the thumbnail view
     * mIvUpload, false for mIvComupload.
     */
    private boolean isThumb;

    /**
     * 初始化监听器
     */

    private void initOnclickListener() {
        mIvComupload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The main image is cropped square, and its URL goes to mImage.
                isCut = true;
                mCutSize = CutSize.size_1_1;
                isUpload = true;
                isThumb = false;
                showImageLoadPannel();
            }
        });
        mIvUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The thumbnail is cropped at a 140:100 ratio, and its URL goes to mThumb.
                isCut = true;
                mCutSize = CutSize.size_140_100;
                isUpload = true;
                isThumb = true;
                showImageLoadPannel();
            }
        });
        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // verify shows its own tip when it fails, so this branch needs no else.
                if (verify()) {
                    // Types 1 and 4 edit the existing application by user id; any other type
                    // creates a new one. Type 3 never reaches this because its submit button is
                    // disabled.
                    if(type == 1 ||type == 4){
                        // The three texts must pass VeriftyUtils.InputContent; the phone number is
                        // checked only by length in verify.
                        if(VeriftyUtils.InputContent(mOrganization) && VeriftyUtils.InputContent(mAddress) && VeriftyUtils.InputContent
                                (mContent)) {
                            // Disabled to block a double submission; applyVSuccess and
                            // applyVFailure enable it again.
                            mTvSubmit.setEnabled(false);
                            prerenter.editapplyV(userId, mOrganization, mProvince, mCity, area, mAddress, mTel, mContent, mImage, latitude,
                                    longitiude,mThumb);
                        }else {
                            ToastUtils.showlong(getActivity(),"不能输入特殊字符哦");

                        }
                    }else{
                        if(VeriftyUtils.InputContent(mOrganization) && VeriftyUtils.InputContent(mAddress) && VeriftyUtils.InputContent
                                (mContent)) {
                            mTvSubmit.setEnabled(false);
                            // A new application is sent with the fixed value 2 and the chosen
                            // organization type, and mCity is passed twice.
                            prerenter.applyV(2, mOrganization, mProvince, mCity, area, mAddress, mTel, mContent, mImage, latitude,
                                    longitiude, subTypeId + "", mCity,mThumb);
                        }else {
                            ToastUtils.showlong(getActivity(),"不能输入特殊字符哦");

                        }
                    }
                }
            }
        });
        mLayoutLocation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current coordinates to the map, and the result comes back under
                // LocationCode.
                MapViewLocationActivity.launch(getActivity(), latitude, longitiude, LocationCode);
            }
        });
        mLayoutType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTypeDialog();
            }
        });
        //城市选择
        mLayoutCity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The chosen city and area come back through StaticDataHepler and are read in
                // onResume, not through onActivityResult.
                MineApplyVCityActivity.launch(getActivity());
            }
        });
    }


    /**
     * 获取组织类型
     */

    private void initType() {
        // Fetches only while the shared cache is null. Errors are ignored, so the cache then stays
        // null and getDialogData returns an empty list.
        if (DarlingApplication.getInstance().getmUserOrganizationBeans() == null) {
            WmApi api = DataApiFactory.getInstance().createWmAPI(getActivity());

            api.getAuthTypeList().subscribe(new Subscriber<ArrayList<UserOrganizationTypeBean>>() {
                @Override
                public void onCompleted() {
                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ArrayList<UserOrganizationTypeBean> userOrganizationTypeBeen) {
                    DarlingApplication.getInstance().setmUserOrganizationBeans(userOrganizationTypeBeen);
                }
            });
        }

    }


    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        // A null result leaves both image values untouched.
        if (uploadImageBean != null) {
            if (isThumb) {
                mThumb = uploadImageBean.getImg();
                GearImageLoad.getSingleton(getActivity()).load(uploadImageBean.getImg(), mIvUpload);
                // The thumbnail view is resized to d140 by d100 to match the crop ratio, as
                // bindView does for a loaded thumbnail.
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvUpload.getLayoutParams();
                params.height = getResources().getDimensionPixelSize(R.dimen.d100);
                params.width = getResources().getDimensionPixelSize(R.dimen.d140);
                mIvUpload.setLayoutParams(params);
            } else {
                mImage = uploadImageBean.getImg();
                GearImageLoad.getSingleton(getActivity()).load(uploadImageBean.getImg(), mIvComupload);
            }

        }
    }

    @Override
    public void applyVSuccess() {
        mTvSubmit.setEnabled(true);
        ToastUtils.showlong(getActivity(), "申请认证成功，待审核通过。");
        finish();
    }

    @Override
    public void applyVFailure(String s) {
        mTvSubmit.setEnabled(true);
        ToastUtils.showlong(getActivity(), s);
    }

    @Override
    public void lookapply(ApplyDetailsBean applyDetailsBean) {

    }

    @Override
    public void getApplyDetails(ApplyBean applyBean) {
        // Called when the presenter returns the saved application requested in initData.
        bindView(applyBean);
    }

    @Override
    public void editApplySuccess() {
        // Unlike applyVSuccess, this does not enable the submit button again; the activity
        // finishes anyway.
        ToastUtils.showlong(getActivity(),"修改成功");
        finish();
    }

    /**
     * Reads the four text fields into the members that submit sends, then checks them in a fixed
     * order and shows only the first failing tip. Returns true only if all checks pass. The city
     * is not read from a view: mCity keeps its default, the loaded value or the value from
     * onResume.
     */
    private boolean verify() {
        boolean isVerify = true;
        mOrganization = mEdtOrganization.getText().toString();
        mAddress = mEdtAddres.getText().toString();
        mTel = mEdtTel.getText().toString();
        mContent = mEdtServiceContent.getText().toString();
        if (TextUtils.isEmpty(mOrganization)) {
            isVerify = false;
            showErrorTip("请填写机构名称");
        } else if (TextUtils.isEmpty(mCity)) {
            isVerify = false;
            showErrorTip("请选择城市");
        } else if (TextUtils.isEmpty(mAddress)) {
            isVerify = false;
            showErrorTip("请填写地址");
        } else if (TextUtils.isEmpty(mTel)) {
            isVerify = false;
            showErrorTip("请填写电话号码");
        } else if (mTel.length() < 7 || mTel.length() > 20) {
            isVerify = false;
            showErrorTip("请输入正确的手机号或者固话");
        } else if (TextUtils.isEmpty(mContent)) {
            isVerify = false;
            showErrorTip("请填写服务内容");
        } else if (subTypeId == 0) {
            showErrorTip("请选择机构类型");
            isVerify = false;
        }
        return isVerify;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and any request code other than LocationCode are ignored.
        if (resultCode == RESULT_OK) {

            if (requestCode == LocationCode) {
                // The coordinates and the picked address replace the current values; the label
                // only shows that a point is marked.
                latitude = data.getExtras().getDouble("latitude");
                longitiude = data.getExtras().getDouble("longitude");
                mAddress = data.getExtras().getString("adress");
                mTvLocation.setText("已标记");
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onInitialize and again on every return, for example from
        // MineApplyVCityActivity. For city "A" and area "B" the label reads "A>B". The label
        // changes only when the area is non-empty, while mCity can update on its own. bindView
        // overwrites these values when the saved application arrives.
        StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty(StaticDataHepler.getInstance().getCity())) {
            sb.append(StaticDataHepler.getInstance().getCity()).append(">");
            mCity = StaticDataHepler.getInstance().getCity();
        }
        if (!TextUtils.isEmpty(StaticDataHepler.getInstance().getArea())) {
            sb.append(StaticDataHepler.getInstance().getArea());
            area = StaticDataHepler.getInstance().getArea();
            mTvCity.setText(sb.toString());
        }
    }

    /**
     * 绑定数据
     * @param applyBean
     */
    private void bindView(ApplyBean applyBean) {
        // Type 2 hides mLayoutNormalUser and the upload tip, type 3 shows them, and other values
        // keep the layout's current visibility.
        if (applyBean.getType() == 2) {
            mLayoutNormalUser.setVisibility(View.GONE);
            mTvTipsUploadImg.setVisibility(View.GONE);
        } else if (applyBean.getType() == 3) {
            mLayoutNormalUser.setVisibility(View.VISIBLE);
            mTvTipsUploadImg.setVisibility(View.VISIBLE);
        }
        mEdtOrganization.setText(applyBean.getOrganization());
        mEdtAddres.setText(applyBean.getAddress());
        mEdtTel.setText(applyBean.getTelephone());
        mEdtServiceContent.setText(applyBean.getContent());
        // Stored even when empty, so an unchanged image is sent again on edit.
        mImage = applyBean.getImage();
        mThumb = applyBean.getThumbnail();

        if (!TextUtils.isEmpty(applyBean.getImage())) {
            GearImageLoad.getSingleton(getActivity()).load(applyBean.getImage(), mIvComupload);
        }
        if (!TextUtils.isEmpty(applyBean.getThumbnail())) {
            GearImageLoad.getSingleton(getActivity()).load(applyBean.getThumbnail(), mIvUpload);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mIvUpload.getLayoutParams();
            params.height = getResources().getDimensionPixelSize(R.dimen.d100);
            params.width = getResources().getDimensionPixelSize(R.dimen.d140);
            mIvUpload.setLayoutParams(params);
        }
        // Builds the label from the non-empty parts: province P, city C and district D give
        // "P>C>D", and with no province it gives "C>D". Each non-empty part also replaces the
        // value to submit.
        StringBuffer sb = new StringBuffer();
        if (!TextUtils.isEmpty(applyBean.getProvince())) {
            sb.append(applyBean.getProvince()).append(">");
            mProvince = applyBean.getProvince();
        }
        if (!TextUtils.isEmpty(applyBean.getCity())) {
            sb.append(applyBean.getCity());
            mCity = applyBean.getCity();
        }
        if (!TextUtils.isEmpty(applyBean.getDistrict())) {
            sb.append(">").append(applyBean.getDistrict());
            area = applyBean.getDistrict();
        }
        mTvCity.setText(sb.toString());
        latitude = applyBean.getLat();
        longitiude = applyBean.getLng();
        // Exact comparison, so only a stored latitude of exactly 0 counts as unmarked.
        if (latitude != 0.000000) {
            mTvLocation.setText("已标注");
        }

        // The type name is looked up in the cached list. If the list is not loaded yet, the loop
        // finds nothing and mTvType keeps its text, while subTypeId is still set.
        subTypeId = applyBean.getSubTypeId();
        ArrayList<UserOrganizationTypeBean> list = getDialogData();
        for (UserOrganizationTypeBean typeBean : list) {
            if (typeBean.getId() == subTypeId) {
                mTvType.setText(typeBean.getName());
                break;
            }
        }
    }

    private void split() {
        String str = mAddress;
        if (str.contains("省")) {
            String[] c = mAddress.split("省");
            mProvince = c[0] + "省";
            str = c[1];
        } else if (str.contains("市")) {
            String[] c = mAddress.split("市");
            mProvince = c[0] + "市";
        } else if (str.contains("区")) {
            String[] c = mAddress.split("区");
            mProvince = c[0] + "区";
            str = c[1];
        }

        if (str.contains("市")) {
            String[] c = str.split("市");
            mCity = c[0] + "市";
            str = c[1];
        } else if (str.contains("直辖市")) {
            String[] c = str.split("直辖市");
            mCity = c[0] + "直辖市";
            str = c[1];
        } else if (str.contains("省")) {
            String[] c = str.split("省");
            mCity = c[0] + "省";
            str = c[1];
        }

        if (str.contains("区")) {
            String[] c = str.split("区");
            area = c[0] + "区";
        } else if (str.contains("县")) {
            String[] c = str.split("县");
            area = c[0] + "县";
        } else if (str.contains("市")) {
            String[] c = str.split("市");
            area = c[0] + "市";
        }


    }

    /**
     * Builds a fresh adapter and dialog on each open; a tap stores the type's id and name and
     * closes the dialog.
     */
    private void showTypeDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_category_list, null);
        ListView mListView = (ListView) view.findViewById(R.id.listView_category);
        adapter = new OrganizationTypeAdapter(getActivity());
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
                // The adapter field holds this dialog's adapter because it is replaced on every
                // open.
                subTypeId = adapter.getItem(position).getId();
                mTvType.setText(adapter.getItem(position).getName());
                dialog.dismiss();
            }
        });
    }

    @NonNull
    private ArrayList<UserOrganizationTypeBean> getDialogData() {
        ArrayList<UserOrganizationTypeBean> list = DarlingApplication.getInstance().getmUserOrganizationBeans();
        // types are loaded asynchronously and may not be there yet
        if (list == null) {
            return new ArrayList<>();
        }
        // Drops the first entry named "全部" before the list is used. The break is required:
        // removing from an ArrayList inside a for-each loop can throw
        // ConcurrentModificationException if iteration continues.
        for (UserOrganizationTypeBean bean : list) {
            if (bean.getName().equals("全部")) {
                list.remove(bean);
                break;
            }
        }
        return list;
    }

    /**
     * Acts only when given false: it disables every text field, the city, type and location rows,
     * both image pickers and submit, and also makes mLayoutType unfocusable.
     */
    private void isEable(boolean isEable){
        if(!isEable){
            mEdtAddres.setEnabled(false);
            mEdtOrganization.setEnabled(false);
            mEdtServiceContent.setEnabled(false);
            mEdtTel.setEnabled(false);
            mLayoutCity.setEnabled(false);
            mLayoutType.setEnabled(false);
            mLayoutType.setFocusable(false);
            mLayoutLocation.setEnabled(false);
            mIvUpload.setEnabled(false);
            mIvComupload.setEnabled(false);
            mTvSubmit.setEnabled(false);
        }
    }
}
