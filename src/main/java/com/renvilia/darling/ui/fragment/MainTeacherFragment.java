package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.DynamicMyActivity;
import com.renvilia.darling.ui.activity.PersonalHonorActivity;
import com.renvilia.darling.ui.activity.SchoolActivity;
import com.renvilia.darling.ui.activity.SettingActivity;
import com.renvilia.darling.ui.activity.TeacherInfoActivity;
import com.renvilia.darling.ui.base.BaseFragment;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.entity.TeacherBean;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.presenter.MainTeacherPrerenter;

import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.CircleImageView;

/**
 * 教师Fragment
 */
public class MainTeacherFragment extends BaseFragment implements View.OnClickListener, MainTeacherPrerenter.MainTeacherView {
    private CircleImageView mAvatarIv;
    private TextView mParentNameTv, nameTv, schoolNameTV, classNameTV;

    private MainTeacherPrerenter mainTeacherPrerenter;

    public static MainTeacherFragment newInstance() {
        MainTeacherFragment mainFragment = new MainTeacherFragment();
        return mainFragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_teancher_layout;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        initViews();
        mainTeacherPrerenter = new MainTeacherPrerenter(getActivity(), this);
    }

    @Override
    public void onResume() {
        super.onResume();
        mainTeacherPrerenter.initilize();
    }

    private void initViews() {
        mAvatarIv = (CircleImageView) getView().findViewById(R.id.avatar_iv);
        nameTv = (TextView) getView().findViewById(R.id.name_tv);
        schoolNameTV = (TextView) getView().findViewById(R.id.school_name_tv);
        classNameTV = (TextView) getView().findViewById(R.id.class_name_tv);

        mAvatarIv.setUseDefaultStyle(false);
        getView().findViewById(R.id.kindergarten_ll).setOnClickListener(this);
        getView().findViewById(R.id.class_ll).setOnClickListener(this);
        getView().findViewById(R.id.honor_tv).setOnClickListener(this);
        getView().findViewById(R.id.photo_tv).setOnClickListener(this);
        getView().findViewById(R.id.setting_tv).setOnClickListener(this);
        getView().findViewById(R.id.info_ll).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.kindergarten_ll || view.getId() == R.id.class_ll) {// 学校
            TeacherBean teacherBean = ClientPrefrences.getTeacher(getActivity());
            StudentSchoolBean schoolBean = new StudentSchoolBean();
            schoolBean.setSchoolId(teacherBean.getSchoolId());
            schoolBean.setSchoolName(teacherBean.getSchoolName());
            SchoolActivity.launch(getActivity(), schoolBean);
        } else if (view.getId() == R.id.honor_tv) {// 荣誉
            PersonalHonorActivity.launch(getActivity());
        } else if (view.getId() == R.id.photo_tv) {// 照片
            DynamicMyActivity.launch(getActivity());
        } else if (view.getId() == R.id.setting_tv) {// 设置
            SettingActivity.launch(getActivity());
        } else if (view.getId() == R.id.info_ll) {// 个人信息
            TeacherInfoActivity.launch(getActivity());
        }
    }

    /**
     * 数据渲染
     */
    private void bindView(TeacherBean teacherBean) {
        if (teacherBean != null) {
            String url = teacherBean.getAvatar();
            GearImageLoad.getSingleton(getContext()).load(url, mAvatarIv, R.mipmap.image_defult_avatar);
            nameTv.setText(teacherBean.getName());
            schoolNameTV.setText(teacherBean.getSchoolName());
            classNameTV.setText(teacherBean.getClassroomName());


        }
    }

    @Override
    public void showContent(TeacherBean teacherBean) {
        bindView(teacherBean);
    }
}
