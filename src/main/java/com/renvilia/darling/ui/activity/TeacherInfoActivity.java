/*
 * Shows a teacher's profile (avatar, name, gender, birthday, education, graduate school and
 * remark) and lets the user edit each field. On every resume the presenter reloads the profile and
 * hands it to showContent, which caches it in mTeacherBean and fills the views. Edits start in
 * three ways: text fields open UpdateFieldActivity, gender, education and birthday open in-place
 * dialogs, and the avatar goes through the inherited image-upload panel. Each path ends in a
 * presenter update call, and the presenter reports success through postUpdateFieldByKey, which
 * refreshes one view and, for most keys, the cached bean.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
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
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.entity.UpdateTypeBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.presenter.TeacherInfoPrerenter;

import per.su.gear.control.GearImageLoad;
import per.su.gear.dialog.GearCustomDialog;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.CircleImageView;

public class TeacherInfoActivity extends ImageUploadActivity implements View.OnClickListener, TeacherInfoPrerenter.TeacherInfoView {

    /**
     * Created in onInitialize and used from onResume onward, so onResume depends on onInitialize
     * having run first.
     */
    private TeacherInfoPrerenter teacherInfoPrerenter;

    private CircleImageView mAvatarIv;
    private TextView mBabyNameTv, mBabySexTv, mBabyBirthdayTv, mBabySignatureTv, mSchoolTv, mEducationTv;
    private LinearLayout mBabyNameLl, mBabySexLl, mBabyBirthdayLl, mBabySignatureLl, mEducationLl;
    /**
     * Shared by the gender and education panels; each opening builds a new dialog and overwrites
     * this field, and the item listeners dismiss whatever dialog it holds.
     */
    private Dialog mDialog;
    /**
     * Built lazily on the first birthday tap and reused after that, so its starting date comes
     * from the birthday at that first opening.
     */
    private DatePickerDialog mDatePickerDialog;

    /**
     * Stays null until showContent runs. The sex and date panels do not open before the first
     * load.
     */
    private TeacherBean mTeacherBean;

    /**
     * Starts the screen with no extras; all data comes from the presenter.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, TeacherInfoActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_teacher_info_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        // The presenter receives the application context and this activity as its view callback.
        teacherInfoPrerenter = new TeacherInfoPrerenter(getApplication(), this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including a return from UpdateFieldActivity, so the profile is
        // reloaded each time.
        teacherInfoPrerenter.initialize();
    }

    private void initViews() {
        mAvatarIv = (CircleImageView) findViewById(R.id.iv_avatar);
        mBabyNameTv = (TextView) findViewById(R.id.name_tv);
        mBabyNameLl = (LinearLayout) findViewById(R.id.name_ll);
        mBabySexTv = (TextView) findViewById(R.id.sex_tv);
        mBabySexLl = (LinearLayout) findViewById(R.id.sex_ll);
        mBabyBirthdayTv = (TextView) findViewById(R.id.birthday_tv);
        mBabyBirthdayLl = (LinearLayout) findViewById(R.id.birthday_ll);
        mEducationTv = (TextView) findViewById(R.id.education_tv);
        mEducationLl = (LinearLayout) findViewById(R.id.education_ll);
        mSchoolTv= (TextView) findViewById(R.id.school_tv);
        mBabySignatureTv = (TextView) findViewById(R.id.signature_tv);
        mBabySignatureLl = (LinearLayout) findViewById(R.id.signature_ll);

        mAvatarIv.setUseDefaultStyle(false);

        mEducationLl.setOnClickListener(this);
        mBabySignatureLl.setOnClickListener(this);
        mBabyNameLl.setOnClickListener(this);
        mBabySexLl.setOnClickListener(this);
        mBabyBirthdayLl.setOnClickListener(this);
        findViewById(R.id.school_ll).setOnClickListener(this);
        mAvatarIv.setOnClickListener(this);
    }

    /**
     * Does nothing until a bean has arrived. When the avatar URL is empty, no load is started and
     * the image view keeps its current content.
     */
    private void bindView() {
        if (mTeacherBean != null) {
            String url = mTeacherBean.getAvatar();
            if (!TextUtils.isEmpty(url)) {
                GearImageLoad.getSingleton(getActivity()).load(url, mAvatarIv, R.mipmap.image_defult_avatar);
            }
            mBabyNameTv.setText(mTeacherBean.getName());
            // Gender is used directly as an index into arr_sex. For example, gender 1 shows the
            // second entry, so the value must lie within that array's bounds.
            mBabySexTv.setText(getResources().getTextArray(R.array.arr_sex)[mTeacherBean.getGender()]);
            mBabyBirthdayTv.setText(mTeacherBean.getBirthday());
            mEducationTv.setText(mTeacherBean.getEducation());
            mSchoolTv.setText(mTeacherBean.getGraduateSchool());
            mBabySignatureTv.setText(mTeacherBean.getRemark());
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.education_ll) {
            showEducationPannel();
        } else if (view.getId() == R.id.signature_ll) {
            // Text fields pass a label, their FieldType, a false flag and the currently displayed
            // text as the starting value.
            UpdateFieldActivity.launch(getActivity(), new UpdateTypeBean(getString(R.string.parent_label_signature), FieldType.REMARK, false, mBabySignatureTv.getText().toString()));
        } else if (view.getId() == R.id.name_ll) {
            UpdateFieldActivity.launch(getActivity(), new UpdateTypeBean(getString(R.string.parent_label_name), FieldType.NAME, false, mBabyNameTv.getText().toString()));
        } else if (view.getId() == R.id.sex_ll) {
            showEidtSexPannel();
        } else if (view.getId() == R.id.birthday_ll) {
            showDatePanel();
        } else if (view.getId() == R.id.school_ll) {
            UpdateFieldActivity.launch(getActivity(), new UpdateTypeBean(getString(R.string.teacher_label_graduate_school), FieldType.GRADUATE_SCHOOL, false, mSchoolTv.getText().toString()));
        } else if (view.getId() == R.id.iv_avatar) {
            isUpload = true;
            showImageLoadPannel();
        }
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        // The base handling runs first. Only a non-null upload result is forwarded, and its image
        // value is saved as the AVATAR field.
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null) {
            teacherInfoPrerenter.updateAvatar(FieldType.AVATAR, uploadImageBean.getImg());
        }
    }

    @Override
    protected void updateField(FieldType key, String field) {
        super.updateField(key, field);
        // Only NAME, REMARK and GRADUATE_SCHOOL are forwarded here; every other key is ignored
        // after the base call.
        switch (key) {
            case NAME:
                teacherInfoPrerenter.updateName(key, field);
                break;
            case REMARK :
                teacherInfoPrerenter.updateRemark(key, field);
                break;
            case GRADUATE_SCHOOL :
                teacherInfoPrerenter.updateGraduateSchool(key, field);
                break;
        }
    }

    /**
     * Needs the loaded bean to preselect the current gender, so it returns silently before the
     * first load.
     */
    private void showEidtSexPannel() {
        if (mTeacherBean == null) {
            return;
        }
        ListView listView = new ListView(getActivity());
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.select_app_tick, getResources().getStringArray(R.array.arr_sex));
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        // Checks the row that matches the stored gender index, which gives single-choice mode its
        // initial selection.
        listView.setItemChecked(mTeacherBean.getGender(), true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The tapped position is sent as the new gender in text form; for example, the
                // second row sends "1", which postUpdateFieldByKey parses back to an int.
                teacherInfoPrerenter.updateGender(FieldType.GENDER, "" + position);
                mDialog.dismiss();
            }
        });

        mDialog = new GearCustomDialog.Builder(getActivity())
                .setContentView(listView)
                .create();
        mDialog.show();
    }

    /**
     * Does not read the bean, so unlike the gender panel it opens even before the first load and
     * starts with no row checked.
     */
    private void showEducationPannel() {
        ListView listView = new ListView(getActivity());
        ArrayAdapter adapter = new ArrayAdapter(getActivity(), R.layout.select_app_tick, getResources().getStringArray(R.array.arr_education));
        listView.setAdapter(adapter);
        listView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The text of the chosen entry is saved as the education value, not its index.
                String education = getResources().getTextArray(R.array.arr_education)[position].toString();
                teacherInfoPrerenter.updateEducation(FieldType.EDUCATION, education);
                mDialog.dismiss();
            }
        });

        mDialog = new GearCustomDialog.Builder(getActivity())
                .setContentView(listView)
                .create();
        mDialog.show();
    }

    /**
     * Needs the loaded bean for the starting date, so it returns silently before the first load.
     */
    private void showDatePanel() {
        if (mTeacherBean == null) {
            return;
        }
        String birthday = mTeacherBean.getBirthday();
        // The birthday is split on "-" into year, month and day. An empty birthday falls back to
        // 2000-01-01. For example, "1990-5-20" gives 1990, 5 and 20, and the month becomes 4 below
        // because DatePickerDialog counts months from zero.
        String[] arr = (TextUtils.isEmpty(birthday) ? "2000-01-01" : birthday).split("-");
        if (mDatePickerDialog == null) {
            mDatePickerDialog = new ReDatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
                public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                    // Adds one back to the zero-based month and does no zero padding. For example,
                    // year 1990, month index 4 and day 5 produce "1990-5-5".
                    String dateStr = new StringBuilder().append(year).append("-").append(monthOfYear + 1).append("-").append(dayOfMonth).toString();
                    teacherInfoPrerenter.updateBirthday(FieldType.BIRTHDAY, dateStr);
                }
            }, Integer.valueOf(arr[0]), Integer.valueOf(arr[1]) - 1, Integer.valueOf(arr[2]));
        }
        DatePicker datePicker = mDatePickerDialog.getDatePicker();
        // Reapplied before every show, so no date after 2000-01-01 can be picked.
        datePicker.setMaxDate(DateUtil.StringToDate("2000-01-01").getTime());
        mDatePickerDialog.show();
    }

    @Override
    public void showContent(TeacherBean teacherBean) {
        // This is the only place the cached bean is set; the sex and date panels depend on it.
        mTeacherBean = teacherBean;
        bindView();
    }

    @Override
    public void postUpdateFieldByKey(FieldType key, String field) {
        // NAME and REMARK update only the text views. The other text keys also write into
        // mTeacherBean, so those cases require the profile to have been loaded.
        switch (key) {
            case NAME:
                mBabyNameTv.setText(field);
                break;
            case REMARK:
                mBabySignatureTv.setText(field);
                break;
            case GRADUATE_SCHOOL:
                mTeacherBean.setGraduateSchool(field);
                mSchoolTv.setText(field);
                break;
            case EDUCATION:
                mTeacherBean.setEducation(field);
                mEducationTv.setText(field);
                break;
            case GENDER:
                // The string sent by the gender panel is parsed back to an int, and the label is
                // then looked up with the same index rule as bindView.
                mTeacherBean.setGender(Integer.valueOf(field));
                mBabySexTv.setText(getResources().getTextArray(R.array.arr_sex)[mTeacherBean.getGender()]);
                break;
            case BIRTHDAY:
                mBabyBirthdayTv.setText(field);
                mTeacherBean.setBirthday(field);
                break;
            case AVATAR:
                // The returned field is treated as the new image URL and loaded with the default
                // avatar as placeholder.
                GearImageLoad.getSingleton(getActivity()).load(field, mAvatarIv, R.mipmap.image_defult_avatar);
                break;
        }
    }
}
