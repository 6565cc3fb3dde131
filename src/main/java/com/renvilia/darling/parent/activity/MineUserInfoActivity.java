/*
 * Profile editing screen that binds the cached user bean into rows (avatar, name, introduction,
 * banner, gender, region, QR code). Each edit goes to the server through UserInfoPresenter.updata,
 * with null in every field that is not being changed. The field updataType records which row the
 * latest request is for. The presenter's onUpdata callback reads it to copy the matching pending
 * value (mAvatar, mBackGround, mNickName, mIntroduction, mSex or cityList) into the view. Values
 * arrive by four routes: text from InputContentActivity results with request codes 2013 and 2014,
 * images from the upload base class through onNetDealBitmap, gender from a list dialog, and region
 * ids from a SelectCityEvent that are sent on the next onResume.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.FileUploadActivity;
import com.renvilia.darling.parent.base.WaShaiApplication;
import com.renvilia.darling.parent.bean.CityCaheBean;
import com.renvilia.darling.parent.bean.ImageCutBean;
import com.renvilia.darling.parent.bean.UserBean;
import com.renvilia.darling.parent.event.SelectCityEvent;
import com.renvilia.darling.parent.helper.BDLocationHelper;
import com.renvilia.darling.parent.net.UploadImageBean;
import com.renvilia.darling.parent.presenter.UserInfoPresenter;
import com.renvilia.darling.parent.utils.CreateQRImageTest;

import java.util.ArrayList;

import per.su.gear.dialog.GearCustomDialog;
import z.ld.utils.photo.FrescoImageLoad;
import com.renvilia.darling.ui.utils.ToastUtils;
import de.greenrobot.event.Subscribe;

public class MineUserInfoActivity extends FileUploadActivity implements View.OnClickListener,
        UserInfoPresenter.UpdataView {
    private GearCustomDialog mSexdialog;
    private TextView mTvAddress;
    private SimpleDraweeView mIvAvatar;
    private LinearLayout mLayoutAvatar;
    private TextView mTvName;
    private LinearLayout mLayoutName;
    private TextView mTvIntroduction;
    private LinearLayout mLayoutIntroduction;
    private ImageView mIvQrcode;
    private LinearLayout mLayoutQcCode;
    private TextView mTvPic;
    private SimpleDraweeView mIvBanner;
    private RelativeLayout mLayoutBanner;
    private TextView mTvSex;
    private LinearLayout mLayoutSex;
    private LinearLayout mLayoutAddress;
    private UserInfoPresenter presenter;
    private UserBean mUserBean;
    /**
     * Holds 1 or 2 from the gender dialog; onUpdata shows 1 as "男" and any other value as "女".
     */
    private int mSex;
    private String mAvatar;
    private String mIntroduction;
    private String mBackGround;
    private String mNickName;


    /**
     * Marks which field the last request changes, so onUpdata knows which view to refresh.
     */
    private enum UpdataType {avatar, bg, name, introduce, sex, address}

    private UpdataType updataType;
    private String mProvince;
    private String mCity;
    private String mAddress;
    /**
     * Set from SelectCityEvent with three entries: province, city and district, in that order.
     */
    private ArrayList<CityCaheBean> cityList;
    /**
     * Set when a region is picked and cleared once onResume has sent it, so each pick is sent
     * once.
     */
    private boolean updata;

    public static void launch(Context context) {
        Intent intent = new Intent(context, MineUserInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onErrorEvent(String string) {
        ToastUtils.showshort(getActivity(), string);
    }

    @Override
    public void onErrorEvent(int type, String string) {

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_mine_userinfo;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the base class sees false during its setup.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("修改用户资料");
        initViews();
        initData();
        initOnClickListener();
    }


    public void initViews() {
        mIvAvatar = (SimpleDraweeView) findViewById(R.id.iv_avatar);
        mLayoutAvatar = (LinearLayout) findViewById(R.id.layout_avatar);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mLayoutName = (LinearLayout) findViewById(R.id.layout_name);
        mTvIntroduction = (TextView) findViewById(R.id.tv_introduction);
        mLayoutIntroduction = (LinearLayout) findViewById(R.id.layout_introduction);
        mIvQrcode = (ImageView) findViewById(R.id.iv_qrcode);
        mLayoutQcCode = (LinearLayout) findViewById(R.id.layout_qcCode);
        mTvPic = (TextView) findViewById(R.id.tv_pic);
        mIvBanner = (SimpleDraweeView) findViewById(R.id.iv_banner);
        mLayoutBanner = (RelativeLayout) findViewById(R.id.layout_banner);
        mTvSex = (TextView) findViewById(R.id.tv_sex);
        mLayoutSex = (LinearLayout) findViewById(R.id.layout_sex);
        mTvAddress = (TextView) findViewById(R.id.tv_address);
        mLayoutAddress = (LinearLayout) findViewById(R.id.layout_address);
        // The presenter is created at the end of initViews and before initData, because bindView
        // may already send a request.
        presenter = new UserInfoPresenter(getActivity(), this);
    }

    private void initData() {
        // mUserBean keeps the bean read when the screen opens and is not reassigned in this class.
        // It only prefills the text input screens.
        UserBean bean = WaShaiApplication.getInstance().getAppPrefrences().getUserBean();
        mUserBean = bean;
        bindView(bean);
    }

    private void bindView(final UserBean bean) {
        // An empty value leaves the layout's default in place instead of loading or writing blank
        // content.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            FrescoImageLoad.getInstance(getActivity()).load(bean.getAvatar(), mIvAvatar);
        }
        if (!TextUtils.isEmpty(bean.getUserName())) {
            mTvName.setText(bean.getUserName());
        }
        if (!TextUtils.isEmpty(bean.getIntroduce())) {
            mTvIntroduction.setText(bean.getIntroduce());
        }
        if (!TextUtils.isEmpty(bean.getBackground())) {
            FrescoImageLoad.getInstance(getActivity()).load(bean.getBackground(), mIvBanner);
        }
        // A gender of 1 shows "男"; every other value, including 0, shows "女".
        if (bean.getGender() == 1) {
            mTvSex.setText("男");
        } else {
            mTvSex.setText("女");
        }
        // Builds "province>city>district". An empty city or district is skipped, so "A", "A>B" or
        // "A>C" are possible.
        final StringBuffer sb=new StringBuffer();
        if (!TextUtils.isEmpty(bean.getProvince())) {
            sb.append(bean.getProvince());
            if (!TextUtils.isEmpty(bean.getCity())) {
                sb.append(">").append(bean.getCity());
            }
            if (!TextUtils.isEmpty(bean.getDistrict())) {
                sb.append(">").append(bean.getDistrict());
            }
        }else {
            // With no stored province, the located province, city and district fill the label and
            // are sent at once as names, not ids. updataType is set to address, so the success
            // callback shows its toast without changing the text.
            sb.append(BDLocationHelper.getInstance().getmBDLocation().getProvince());
            sb.append(">").append(BDLocationHelper.getInstance().getmBDLocation().getCity());
            sb.append(">").append(BDLocationHelper.getInstance().getmBDLocation().getDistrict());
            updataType = UpdataType.address;
            updata(null, null, null, null, null, null, null,
                    null, BDLocationHelper.getInstance().getmBDLocation().getProvince(),
                    BDLocationHelper.getInstance().getmBDLocation().getCity(),
                    BDLocationHelper.getInstance().getmBDLocation().getDistrict());
        }
        mTvAddress.setText(sb.toString());
        // The QR image encodes the download value from the cached user and is drawn at 300 by 300.
        CreateQRImageTest.createQRImage(WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getDownload(), mIvQrcode, 300, 300);
    }

    private void initOnClickListener() {
        mLayoutAvatar.setOnClickListener(this);
        mLayoutAddress.setOnClickListener(this);
        mLayoutBanner.setOnClickListener(this);
        mLayoutIntroduction.setOnClickListener(this);
        mLayoutName.setOnClickListener(this);
        mLayoutQcCode.setOnClickListener(this);
        mLayoutSex.setOnClickListener(this);
    }

    private void updata(String name, String avatar, String introduce, String background, String gender,
                        String provinceId, String cityId, String districtId, String province,String city,String district) {
        // Argument order: name, avatar, introduce, background, gender, three region ids, then
        // three region names. Callers pass null in every position they leave unchanged.
        presenter.updata(name, avatar, introduce, background, gender, provinceId, cityId, districtId, province,city,district);
    }

    private void showSexDialog(){
        // The dialog is built on first use and then reused on later taps.
        if (mSexdialog == null) {
            mSexdialog = new GearCustomDialog.Builder(getActivity())
                    .addListView(new String[]{"男", "女"}, R.layout.select_text, R.style.app_list_view_normal, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // Position 0 sends gender 1 and position 1 sends gender 2. The label
                            // changes only when onUpdata reports success.
                            switch (position) {
                                case 0:
                                    updataType = UpdataType.sex;
                                    mSex = 1;
                                    updata(null, null, null, null, "" + mSex, null, null,
                                            null, null,null,null);
                                    mSexdialog.dismiss();
                                    break;
                                case 1:
                                    updataType = UpdataType.sex;
                                    mSex = 2;
                                    updata(null, null, null, null, "" + mSex, null, null,
                                            null, null,null,null);
                                    mSexdialog.dismiss();
                                    break;

                            }
                        }
                    }).create();
        }
        mSexdialog.show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.layout_name:
                updataType = UpdataType.name;
                // Request codes 2013 and 2014 match the branches in onActivityResult; the current
                // value is passed in to prefill the input.
                InputContentActivity.launch(getActivity(), 2013, mUserBean.getUserName());
                break;
            case R.id.layout_introduction:
                updataType = UpdataType.introduce;
                InputContentActivity.launch(getActivity(), 2014, mUserBean.getIntroduce());
                break;
            case R.id.layout_avatar:
                updataType = UpdataType.avatar;
                // These flags are set for the upload base class; the avatar is cropped to 140 by
                // 140.
                isUpload = true;
                isAvatar = true;
                isCut = true;
                imageCutBean = new ImageCutBean(140, 140);
                showImageLoadPannel();
                break;
            case R.id.layout_qcCode:
                MineZXingActivity.launch(getActivity(), WaShaiApplication.getInstance().getAppPrefrences().getUserBean().getDownload());
                break;
            case R.id.layout_banner:
                updataType = UpdataType.bg;
                isUpload = true;
                isCut = true;
                // The banner crop size is 750 by 360.
                imageCutBean = new ImageCutBean(750, 360);
                showImageLoadPannel();
                break;
            case R.id.layout_sex:
                showSexDialog();
                break;
            case R.id.layout_address:
                updataType = UpdataType.address;
                // The picked region comes back through SelectCityEvent, which stores ids for
                // onResume to send.
                SelectCity.launch(getActivity(),null,3010,null);
                break;
        }
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        // A null upload result sends nothing. An avatar edit sends the image as the avatar; any
        // other type sends it as the background.
        if (uploadImageBean != null) {
            if (updataType == UpdataType.avatar) {
                mAvatar = uploadImageBean.getImg();
                updata(null, mAvatar, null, null, null, null, null, null,
                        null,null,null);
            } else {
                mBackGround = uploadImageBean.getImg();
                updata(null, null, null, mBackGround, null, null, null,
                        null,null,null,null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are used; the new text is read from the "content" extra.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2013) {
                String str = data.getStringExtra("content");
                mNickName = str;
                updata(mNickName, null, null, null, null, null, null, null,
                         null,null,null);
            } else if (requestCode == 2014) {
                String str = data.getStringExtra("content");
                mIntroduction = str;
                updata(null, null, mIntroduction, null, null, null, null, null,
                         null,null,null);
            }
        }
    }

    @Override
    public void onUpdata(String string) {
        // Runs after a successful request and shows the pending value kept for the type recorded
        // in updataType.
        switch (updataType) {
            case avatar:
                FrescoImageLoad.getInstance(getActivity()).load(mAvatar, mIvAvatar);
                break;
            case bg:
                FrescoImageLoad.getInstance(getActivity()).load(mBackGround, mIvBanner);
                break;

            case name:
                mTvName.setText(mNickName);
                break;
            case introduce:
                mTvIntroduction.setText(mIntroduction);
                break;
            case sex:
                if (mSex == 1) {
                    mTvSex.setText("男");
                } else {
                    mTvSex.setText("女");
                }
                break;
            case address:
                // A picked region: cityList holds province, city, district. The located one sent
                // from bindView already shows, with no cityList.
                if (cityList != null) {
                    mTvAddress.setText(cityList.get(0).getValue()+">"+cityList.get(1).getValue()+">"+cityList.get(2).getValue());
                }
                break;
        }
        // The toast appears after every successful update, whatever its type.
        ToastUtils.showshort(getActivity(), "修改成功");
    }

    @Override
    @Subscribe
    public void onEventMainThread(SelectCityEvent event) {
        // An event with no list keeps the previously picked cityList.
        if (event.getList() != null) {
            cityList = event.getList();
        }
        // The ids become strings, so an id of 12 is sent as "12".
        mProvince = "" + cityList.get(0).getId();
        mCity = "" + cityList.get(1).getId();
        mAddress = "" + cityList.get(2).getId();
        // The request is not sent here but deferred to onResume, which runs when this screen
        // returns to the front.
        updata = true;
    }

    @Override
    protected void onResume() {
        // Sends only the three ids with names null, then clears the flag so the same pick is not
        // sent again.
        if (updata){
            updata(null, null, null, null, null, mProvince, mCity, mAddress,
                     null,null,null);
            updata = false;
        }
        super.onResume();
    }
}
