/*
 * Shows a child's school in a SchoolFragment, with the school name as the title. In the parent
 * client the title gets a switch icon and opens SelectOrganizationPop when tapped. When an
 * UpdateBabyEvent arrives, the title and the fragment are refreshed with the school from the
 * event's student.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.event.UpdateBabyEvent;
import com.renvilia.darling.ui.fragment.SchoolFragment;
import com.renvilia.darling.ui.pop.SelectOrganizationPop;

import de.greenrobot.event.Subscribe;

/**
 *  我的学校
 */
public class SchoolActivity extends BaseActivity {

    private SelectOrganizationPop selectOrganizationPop;
    private StudentSchoolBean organizationBean; // 当前班级

    private SchoolFragment schoolFragment;

    public static void launch(Context context, StudentSchoolBean organizationBean) {
        Intent intent = new Intent(context, SchoolActivity.class);
        intent.putExtra("bean", organizationBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_fragment;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        selectOrganizationPop = new SelectOrganizationPop(getActivity());
        // The "bean" extra must be present, because its school name is read at once for the title.
        organizationBean = (StudentSchoolBean) getIntent().getSerializableExtra("bean");
        setBarTitle(organizationBean.getSchoolName());
        schoolFragment = SchoolFragment.newInstance(organizationBean);
        replaceFragment(R.id.fl_content, schoolFragment);
        // 切换宝宝只在家长端
        if (DarlingApplication.isParentClient) {
            // Puts the switch icon to the right of the title and makes the title tappable.
            mTitleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.ic_organization_switch, 0);
            mTitleTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectOrganizationPop.showPop(getHeadBarView());
                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(UpdateBabyEvent event) {
        // Only the title and the fragment change; organizationBean still holds the school from the
        // launch intent.
        mTitleTextView.setText(event.getStudentBean().getSchoolName());
        // 班级切换
        schoolFragment.refreshSchoolData(event.getStudentBean());
    }
}
