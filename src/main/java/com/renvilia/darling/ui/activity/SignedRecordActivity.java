/*
 * Shows a calendar of a child's sign-in and sign-out records, plus the details for a chosen day.
 * initViews installs three DateView callbacks, and then the presenter is created and asked to
 * queryData. When records arrive, showContent redraws the calendar; the redraw callback asks the
 * presenter's getBeanByDate for each day and colours the cell. Tapping a day writes it into the
 * header and calls choiceDay; the presenter answers with onChoice, which rebuilds mSignLlayout as
 * a sign-in and sign-out pair or as an empty-state text.
 */
package com.renvilia.darling.ui.activity;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.entity.SignedRecordBean;
import com.renvilia.darling.ui.presenter.SignedRecordPrerenter;
import com.renvilia.darling.ui.widget.DateView;

import java.util.ArrayList;
import java.util.Date;

import per.su.gear.control.GearImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;

/**签到记录
 *
 */
public class SignedRecordActivity extends BaseActivity implements SignedRecordPrerenter.SignedRecordView{

    @Override
    public int getLayoutResId() {
        return R.layout.activity_signed_record;
    }

    DateView mDateView;
    private LinearLayout mSignLlayout;
    private SignedRecordPrerenter mSignedRecordPrerenter;
    private ArrayList<SignedRecordBean> mSignedRecordBeanList;
    private TextView mTimeTV;

    /**
     * The DateView callbacks are installed before the presenter is created. queryData's result
     * comes back through showContent.
     */
    @Override
    protected void onInitialize(Bundle savedInstanceState) {


        initViews();

        mSignedRecordPrerenter = new SignedRecordPrerenter(getActivity(), this);
        mSignedRecordPrerenter.initilaze();

        mSignedRecordPrerenter.queryData();


    }


    public void initViews() {

        mDateView = (DateView) findViewById(R.id.dateView);
        mSignLlayout = (LinearLayout) findViewById(R.id.ll_sign);
        mTimeTV = (TextView) findViewById(R.id.tv_time);

        mDateView.setOnReDrawListerner(new DateView.onReDrawDateView() {

            @Override
            public void ondraw(TextView textView, Date date) {
                // Only days where this comparison with the current date returns exactly 1 are
                // recoloured; any other result leaves the cell as DateView drew it.
                if (DateUtil.getCurrentOfDate().compareTo(date) == 1) {
                    // A day with no record from the presenter gets the yellow shape and a day with
                    // a record gets the blue one; both use white text.
                    if (mSignedRecordPrerenter.getBeanByDate(date) == null) {
                        textView.setBackgroundResource(R.drawable.shape_date_yellow);
                        textView.setTextColor(getResources().getColor(R.color.app_white));
                    } else {
                        textView.setBackgroundResource(R.drawable.shape_date_bule);
                        textView.setTextColor(getResources().getColor(R.color.app_white));
                    }
                }
            }
        });

        mDateView.setOnDateViewOnclicklisterner(new DateView.OnDateClick() {

            @Override
            public void onClick(TextView textView, Date date) {
                // The header shows the tapped date in YYYY_MM_DD style. choiceDay then looks up
                // that day, and the presenter replies through onChoice.
                mTimeTV.setText(DateUtil.DateToString(date, DateStyle.YYYY_MM_DD));
                mSignedRecordPrerenter.choiceDay(date);

            }
        });
        mDateView.setOnMonthChangelisterner(new DateView.onMonthChangeCallBack() {

            @Override
            public void onMonthChange(String date) {

                if (mSignedRecordBeanList != null){
                }


            }
        });

        // 设置不能点击具体某一天

        mDateView.setMaxDate(DateUtil.getLastDayOfCurrMonth(new Date()));

        // The header starts on the current date until a day is tapped.
        mTimeTV.setText(DateUtil.getCurrentDate());


    }

    private void mathDate(){
    }

    /**
     * Builds a vertical container with two item_sign_data rows from a single bean: first the
     * sign-in fields, then the sign-out fields. Each row fills status, time, method name, a name
     * line formatted from app_sign_two_word_mode with the baby's and the signer's names, an
     * optional card number and an avatar.
     */
    private LinearLayout addSignDate(SignedRecordBean backBean){


        String signTxTMode = getResources().getString(R.string.app_sign_two_word_mode);

        LinearLayout LlSignLl = new LinearLayout(getActivity());
        LlSignLl.setOrientation(LinearLayout.VERTICAL);



        LayoutInflater inflater = LayoutInflater.from(getActivity());

        View convertView = null;
        // Inflated with a null parent, so the row's size comes from the LayoutParams passed to
        // addView below.
        convertView = inflater.inflate(R.layout.item_sign_data, null);
        TextView mTvSignStatus = (TextView) convertView.findViewById(R.id.tv_status);
        mTvSignStatus.setText(getResources().getString(R.string.signed_signning));

        TextView mTvSignTime = (TextView) convertView.findViewById(R.id.tv_time);
        mTvSignTime.setText(backBean.getSignInTime());

        TextView mTvSignType = (TextView) convertView.findViewById(R.id.tv_content);
        mTvSignType.setText(getSignTypeName(backBean.getSignInType()));


        TextView mTvName = (TextView) convertView.findViewById(R.id.tv_name);
        mTvName.setText(String.format(signTxTMode,backBean.getBabyName(),backBean.getSignInName()));


        // The card-number line appears only for type 1 and is filled from app_sign_two_card_no;
        // every other type hides it.
        if(backBean.getSignInType() == 1){
            convertView.findViewById(R.id.tv_card).setVisibility(View.VISIBLE);
            TextView mTvCard = (TextView) convertView.findViewById(R.id.tv_card);
            mTvCard.setText(String.format(getString(R.string.app_sign_two_card_no),backBean.getSignInCardNo()));
        }else{
            convertView.findViewById(R.id.tv_card).setVisibility(View.GONE);
        }

        String signInImageUrl = backBean.getSignInImageUrl();

        ImageView ivHead = (ImageView) convertView.findViewById(R.id.iv_avatar);
        // The avatar loads through GearImageLoad, with the default avatar resource passed
        // alongside the URL.
        GearImageLoad.getSingleton(getActivity()).load(signInImageUrl,ivHead,R.mipmap.image_defult_avatar);

        LlSignLl.addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));


        // The first row is already attached to LlSignLl, so reusing convertView for the sign-out
        // row leaves it in place.
        convertView  = inflater.inflate(R.layout.item_sign_data, null);

        TextView mTvSignOutStatus = (TextView) convertView.findViewById(R.id.tv_status);
        mTvSignOutStatus.setText(getResources().getString(R.string.signed_sigout));

        TextView mTvSignOutTime = (TextView) convertView.findViewById(R.id.tv_time);
        mTvSignOutTime.setText(backBean.getSignOutTime());

        TextView mTvOutType = (TextView) convertView.findViewById(R.id.tv_content);
        mTvOutType.setText(getSignTypeName(backBean.getSignOutType()));


        TextView mSignOutName = (TextView) convertView.findViewById(R.id.tv_name);
        mSignOutName.setText(String.format(signTxTMode,backBean.getBabyName(),backBean.getSignOutName()));




        if(backBean.getSignOutType() == 1){
            convertView.findViewById(R.id.tv_card).setVisibility(View.VISIBLE);
            TextView mTvCard = (TextView) convertView.findViewById(R.id.tv_card);
            mTvCard.setText(String.format(getString(R.string.app_sign_two_card_no),backBean.getSignOutCardNo()));
        }else{
            convertView.findViewById(R.id.tv_card).setVisibility(View.GONE);
        }

        String signOutImageUrl = backBean.getSignOutImageUrl();

        ImageView mSignImg = (ImageView) convertView.findViewById(R.id.iv_avatar);
        GearImageLoad.getSingleton(getActivity()).load(signOutImageUrl,mSignImg,R.mipmap.image_defult_avatar);



        LlSignLl.addView(convertView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        return LlSignLl;
    }

    /**
     * 0 maps to the teacher label and any other value to the card label. A type of 2, for example,
     * reads as card, yet its card-number line stays hidden, because addSignDate shows that line
     * only for 1.
     */
    private String getSignTypeName(int type) {


        String typeName;
        if(type == 0){
            typeName = getString(R.string.app_sign_type_teacher);
        }else{
            typeName = getString(R.string.app_sign_type_card);
        }


        return typeName;
    }

    /**
     * The list is not kept here; refreshView makes the redraw callback look each day up through
     * getBeanByDate.
     */
    @Override
    public void showContent( ArrayList<SignedRecordBean> list) {
        mDateView.refreshView();
    }

    /**
     * Both branches empty the container first, so it only ever holds the chosen day's content. A
     * null bean gives a centred text that fills the container.
     */
    @Override
    public void onChoice(SignedRecordBean bean) {

        if(bean != null){
            mSignLlayout.removeAllViews();



            mSignLlayout.addView(addSignDate(bean), new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }else{

            mSignLlayout.removeAllViews();

            TextView mTvEmpty = new TextView(getActivity());
            mTvEmpty.setText("暂无签到记录");

            mTvEmpty.setGravity(Gravity.CENTER);
            mSignLlayout.addView(mTvEmpty, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));


        }

    }
}
