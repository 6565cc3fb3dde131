/*
 * Shows a drop-down list of the stored school-student pairs, followed by one entry that opens the
 * nearby-schools screen. The popup and its list view are built on the first showPop call and then
 * reused. Each later call toggles the popup, and the adapter is rebuilt from preferences before
 * showing, so the labels follow the stored data. Picking a pair records its index in the
 * application's data provider and posts an UpdateBabyEvent on the default EventBus, so label order
 * must match the stored list order.
 */
package com.renvilia.darling.ui.pop;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.activity.SchoolNearbyActivity;
import com.renvilia.darling.ui.adapter.PopSelectOrganizationAdapter;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.entity.StudentSchoolBean;
import com.renvilia.darling.ui.event.UpdateBabyEvent;
import com.renvilia.darling.ui.preferences.ClientPrefrences;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class SelectOrganizationPop {

    private PopupWindow mSwitchPopupWindow;
    private Context mContext;
    /**
     * Assigned only while the popup is first built; the show branch below relies on that having
     * happened.
     */
    ListView mListView;

    public SelectOrganizationPop(Context context) {
        this.mContext = context;
    }


    public void showPop(View view) {

        if (mSwitchPopupWindow == null) {
            View switchView = LayoutInflater.from(mContext).inflate(R.layout.pop_select_organization, null);

            mListView = (ListView) switchView.findViewById(R.id.lv_list);

            PopSelectOrganizationAdapter popSelectOrganizationAdapter = new PopSelectOrganizationAdapter(mContext);
            popSelectOrganizationAdapter.setList(getData());
            // Highlights the pair whose index the data provider currently holds.
            popSelectOrganizationAdapter.setSelectPosition(DarlingApplication.getInstance().getDataProvider().getCurrentBabyIndex());
            mListView.setAdapter(popSelectOrganizationAdapter);
            mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The label list always ends with the nearby entry, so the last position opens
                    // that screen; with two stored pairs, position 2 opens it and positions 0 and
                    // 1 select a pair.
                    if (position == parent.getAdapter().getCount() - 1) {
                        // last entry opens the nearby schools screen
                        SchoolNearbyActivity.launch(mContext);
                    } else {
                        // Re-read at click time and indexed by the clicked position, which lines
                        // up with getData's order as long as the stored list has not changed since
                        // the adapter was built.
                        ArrayList<StudentSchoolBean> list = ClientPrefrences.getStudentSchoolList(mContext);
                        DarlingApplication.getInstance().getDataProvider().setCurrentBabyIndex(position);
                        EventBus.getDefault().post(new UpdateBabyEvent(list.get(position)));
                    }
                    // Runs after both branches, so any click closes the popup.
                    mSwitchPopupWindow.dismiss();
                }
            });
            mListView.setSelection(DarlingApplication.getInstance().getDataProvider().getCurrentBabyIndex());
            // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full width, with the height of the
            // content.
            mSwitchPopupWindow = new PopupWindow(switchView, -1, -2);
            mSwitchPopupWindow.setTouchable(true);
            mSwitchPopupWindow.setOutsideTouchable(true);
            mSwitchPopupWindow.setFocusable(true);
            // PopupWindow needs a background for outside touches to dismiss it on older Android
            // versions; an empty ColorDrawable supplies one without any visible color.
            mSwitchPopupWindow.setBackgroundDrawable(new ColorDrawable());
        }

        // Calling showPop while the popup is visible closes it, so one anchor view can both open
        // and close it.
        if (mSwitchPopupWindow.isShowing()) {
            mSwitchPopupWindow.dismiss();
        } else {
            // A new adapter picks up any change to the stored pairs since the last show; the
            // current index is then marked through the list's checked state.
            PopSelectOrganizationAdapter popSelectOrganizationAdapter = new PopSelectOrganizationAdapter(mContext);
            popSelectOrganizationAdapter.setList(getData());
            mListView.setAdapter(popSelectOrganizationAdapter);
            mListView.setItemChecked(DarlingApplication.getInstance().getDataProvider().getCurrentBabyIndex(), true);
            mSwitchPopupWindow.showAsDropDown(view);
        }
    }

    private ArrayList<String> getData() {
        ArrayList<String> arrayList = new ArrayList<>();
        // May be null when nothing is stored; the list then shows only the nearby entry.
        ArrayList<StudentSchoolBean> studentBeanList = ClientPrefrences.getStudentSchoolList(mContext);
        if (studentBeanList != null) {

            for (StudentSchoolBean studentSchoolBean : studentBeanList) {
                // Labels read "schoolName-name", so school "Sunny" and student "Tom" give
                // "Sunny-Tom".
                arrayList.add(studentSchoolBean.getSchoolName() + "-" + studentSchoolBean.getName());
            }
        }

        // Always appended last; the click handler identifies this entry by its position.
        arrayList.add("查看周边幼儿园和机构");
        return arrayList;
    }


    /**
     * Callback shape for reporting a chosen position together with its StudentBean.
     */
    public interface OnItemOrganizationListener {
        void onItemClick(int position, StudentBean studentBean);
    }

}
