/*
 * Shows one student's profile, loaded by a StudentInfoPrerenter for the id passed to launch. The
 * presenter delivers the record through showContent, which binds every field. After an edit, the
 * presenter calls updateFieldByKey to refresh just that field. Remark edits go through
 * UpdateFieldActivity and come back through updateField. Avatar changes come back as an uploaded
 * image through onNetDealBitmap. Birthday changes come from an in-place date picker. In each case
 * the new value is passed to the matching presenter update method.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.dialog.ReDatePickerDialog;
import com.renvilia.darling.ui.entity.FieldType;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.UpdateTypeBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.presenter.StudentInfoPrerenter;

import java.util.Calendar;

import per.su.gear.control.GearImageLoad;
import per.su.gear.dialog.GearCustomDialog;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.CircleImageView;

public class StudentInfoActivity extends ImageUploadActivity implements View.OnClickListener, StudentInfoPrerenter.BabyInfoView {

    private CircleImageView mAvatarIv;
    // 姓名
    private TextView mBabyNameTv;
    private LinearLayout mBabyNameLl;
    // 性别
    private TextView mBabySexTv;
    private LinearLayout mBabySexLl;
    // 生日
    private TextView mBabyBirthdayTv;
    private LinearLayout mBabyBirthdayLl;
    // 幼儿园名称
    private TextView mBabyKindergartenTv;
    private LinearLayout mBabyKindergartenLl;
    // 班级名称
    private TextView mBabyClassTv;
    // 个性签名
    private TextView mBabySignatureTv;
    private LinearLayout mBabySignatureLl;
    /**
     * This is the last record received from the presenter, and it stays null until showContent
     * runs. The birthday case of updateFieldByKey also writes into it.
     */
    private StudentSchoolBean mStudentBean;
    private StudentInfoPrerenter mStudentInfoPrerenter;
    //弹出的选择对话框
    private Dialog mDialog;
    //日期选择框
    private DatePickerDialog mDatePickerDialog;

    /**
     * The id is stored under the "id" extra, which onInitialize reads back before creating the
     * presenter.
     */
    public static void launch(Activity context, String id) {
        Intent intent = new Intent(context, StudentInfoActivity.class);
        intent.putExtra("id", id);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_student_info;
    }


    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        String id = getIntent().getStringExtra("id");
        initViews();
        // initViews must run first so the presenter's later callbacks find the views already
        // assigned.
        mStudentInfoPrerenter = new StudentInfoPrerenter(getActivity(), this, id);
        mStudentInfoPrerenter.initialize();
    }



    /**
     * 初始化布局
     */
    private void initViews() {
        mAvatarIv = (CircleImageView) findViewById(R.id.iv_avatar);
        mBabyNameTv = (TextView) findViewById(R.id.name_tv);
        mBabyNameLl = (LinearLayout) findViewById(R.id.name_ll);
        mBabySexTv = (TextView) findViewById(R.id.sex_tv);
        mBabySexLl = (LinearLayout) findViewById(R.id.sex_ll);
        mBabyBirthdayTv = (TextView) findViewById(R.id.birthday_tv);
        mBabyBirthdayLl = (LinearLayout) findViewById(R.id.birthday_ll);
        mBabyKindergartenTv = (TextView) findViewById(R.id.kindergarten_tv);
        mBabyKindergartenLl = (LinearLayout) findViewById(R.id.kindergarten_ll);
        mBabyClassTv = (TextView) findViewById(R.id.class_tv);
        mBabySignatureTv = (TextView) findViewById((R.id.signature_tv));
        mBabySignatureLl = (LinearLayout) findViewById(R.id.signature_ll);

        mAvatarIv.setUseDefaultStyle(false);
        mAvatarIv.setOnClickListener(this);
        mBabySignatureLl.setOnClickListener(this);
        mBabyBirthdayLl.setOnClickListener(this);
    }

    private void bindView() {
        // A null record leaves every view untouched and skips onCompleted.
        if (mStudentBean != null) {
            //绑定头像
            String url = mStudentBean.getAvatar();
            // The avatar is loaded only for a non-empty URL, and the placeholder image stands in
            // until loading finishes.
            if (!TextUtils.isEmpty(url))
                GearImageLoad.getSingleton(getActivity()).load(url, mAvatarIv, R.mipmap.image_defult_avatar);
            //绑定姓名
            mBabyNameTv.setText(mStudentBean.getName());
            //绑定性别
            mBabySexTv.setText((getResources().getTextArray(R.array.arr_sex))[mStudentBean.getGender()]);
            //绑定生日
            mBabyBirthdayTv.setText(mStudentBean.getBirthday());
            //绑定学校名称
            mBabyKindergartenTv.setText(mStudentBean.getSchoolName());
            //绑定班级名
            mBabyClassTv.setText(mStudentBean.getClassroomName());
            //绑定备注
            mBabySignatureTv.setText(mStudentBean.getRemark());

            onCompleted();

        }


    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_avatar) {
            // The isUpload flag is set before the image panel opens, and the inherited upload flow
            // later answers through onNetDealBitmap.
            isUpload = true;
            showImageLoadPannel();
        } else if (view.getId() == R.id.signature_ll) {
            // The current text is passed as the starting value, and the edited result returns
            // through updateField with FieldType.REMARK.
            UpdateFieldActivity.launch(getActivity(), new UpdateTypeBean(getString(R.string.parent_label_signature), FieldType.REMARK, false, mBabySignatureTv.getText().toString()));
        } else if (view.getId() == R.id.name_ll) {
            UpdateFieldActivity.launch(getActivity(), new UpdateTypeBean(getString(R.string.parent_label_name), FieldType.NAME, false, mBabyNameTv.getText().toString()));
        }
        else if (view.getId() == R.id.birthday_ll) {
            showDatePanel();
        }
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        // Nothing is sent to the server unless the upload returned a non-empty image path.
        if (uploadImageBean != null && !TextUtils.isEmpty(uploadImageBean.getImg())) {
            mStudentInfoPrerenter.updateAvatar(FieldType.AVATAR, uploadImageBean.getImg());
        }
    }

    @Override
    protected void updateField(FieldType key, String field) {
        super.updateField(key, field);
        // Only NAME and REMARK are forwarded here. Birthday and avatar changes reach the presenter
        // along their own paths.
        switch (key) {
            case NAME:
                mStudentInfoPrerenter.updateName(key, field);
                break;
            case REMARK:
                mStudentInfoPrerenter.updateRemark(key, field);
                break;
        }
    }

    /**
     * 显示编辑性别面板
     */
    private void showEidtSexPannel() {
        ListView listView = new ListView(getActivity());
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.select_app_tick, getResources().getStringArray(R.array.arr_sex));
        listView.setAdapter(adapter);
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setItemChecked(mStudentBean.getGender(), true);
        //点击完成编辑事件且不提交服务器请求
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                mDialog.dismiss();

            }
        });
        mDialog = new GearCustomDialog.Builder(getActivity()).setContentView(listView).create();
        mDialog.show();
    }

    /**
     * 显示编辑日期面板
     */
    private void showDatePanel() {
        // Without a loaded record there is no birthday to start from, so the click is ignored.
        if (mStudentBean == null) {
            return;
        }
        //如果无生日，则默认是当前日期
        String date = null;
        if (TextUtils.isEmpty(mStudentBean.getBirthday())) {
            date = DateUtil.getCurrentDate();//2017-04-12
        } else {
            date = mStudentBean.getBirthday();//2000-01-01
        }
        // The date is expected in year-month-day form joined by dashes. For example, "2000-01-01"
        // becomes year 2000, month 1 and day 1. A part that is not a number makes Integer.valueOf
        // throw NumberFormatException.
        String[] arr = date.split("-");//数据组2000  01 01
        // The starting date is read only when the dialog is first created, and later clicks reopen
        // the same dialog.
        if (mDatePickerDialog == null) {
            int year = Integer.valueOf(arr[0]);
            int month = Integer.valueOf(arr[1]);
            int day = Integer.valueOf(arr[2]);
            mDatePickerDialog = new ReDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                @Override
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // DatePicker months are zero-based, so one is added back. Parts are not
                    // zero-padded, so 2010, month index 4 and day 3 become "2010-5-3".
                    String dateStr = new StringBuilder("" + year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
                    mStudentInfoPrerenter.updateBirthday(FieldType.BIRTHDAY, dateStr);
                }
            }, year, month - 1, day);
        }
        DatePicker datePicker = mDatePickerDialog.getDatePicker();

        // The allowed range runs from ten years ago to two years ago, counted from the moment the
        // dialog opens. It is recomputed on every click.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -10);
        datePicker.setMinDate(calendar.getTimeInMillis());
        calendar = Calendar.getInstance();
        calendar.add(Calendar.YEAR, -2);
        datePicker.setMaxDate(calendar.getTimeInMillis());
        mDatePickerDialog.show();
    }
    @Override
    public void showContent(StudentSchoolBean studentBean) {
        this.mStudentBean = studentBean;
        // The record is stored before binding because bindView reads it from the field.
        bindView();
    }

    @Override
    public void updateFieldByKey(FieldType key, String value) {
        // Only the view for the changed key is refreshed; any other key is ignored.
        switch (key) {
            case NAME:
                mBabyNameTv.setText(value);
                break;
            case REMARK:
                mBabySignatureTv.setText(value);
                break;
            case BIRTHDAY:
                //更新缓存中用户对象
                mBabyBirthdayTv.setText(value);
                // The cached record is kept in step with the shown birthday.
                mStudentBean.setBirthday(value);
                break;
            case AVATAR:
                GearImageLoad.getSingleton(getActivity()).load(value, mAvatarIv, R.mipmap.image_defult_avatar);
                break;
            default:
                break;
        }
    }

}
