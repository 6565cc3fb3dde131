/*
 * Edits a rich HTML description. The intent's content is loaded into a RichEditor, and toolbar
 * buttons apply bold and centre alignment or insert an uploaded image. Save sends the editor's
 * HTML through MainStudentPrerenter.updateInfo. Picking and uploading images are handled by the
 * ImageUploadActivity base, whose upload result arrives in onNetDealBitmap. A successful update
 * shows a toast and closes the screen.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.MineOrganizationBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

/**
 * DESCRIPTION: 详情页面
 */

public class DetailsInfomationActivity extends ImageUploadActivity implements MainStudentPrerenter.UpdateInfoView{
    private RichEditor mEditor;
    private TextView mTvSave;
    private TextView mTvBold;
    private TextView mTvCenter;
    private TextView mTvUpdateImg;
    private String content;
    private MainStudentPrerenter prerenter;

    public static void launch(Context context,String content) {
        Intent intent = new Intent(context, DetailsInfomationActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);

    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_detalis_info;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("详细介绍");
        initViews();
        initClickListener();
        initData();
    }


    public void initViews(){
        mTvUpdateImg= (TextView) findViewById(R.id.tv_update_img);
        mTvBold= (TextView) findViewById(R.id.tv_bold);
        mTvCenter= (TextView) findViewById(R.id.tv_center);
        mEditor= (RichEditor) findViewById(R.id.editor);
        mTvSave= (TextView) findViewById(R.id.tv_save);
        // Editor setup: pixel padding, a fixed editor height of 400 and a font size of 14, with
        // the text colour taken from resources.
        mEditor.setPadding(20, 10, 20, 10);
        mEditor.setEditorHeight(400);
        mEditor.setEditorFontSize(14);
        mEditor.setEditorFontColor(getResources().getColor(R.color.app_text_color_s));
        prerenter = new MainStudentPrerenter(getActivity(),this);
    }

    private void initData() {
        content = getIntent().getStringExtra("content");
        // With no content extra, the editor starts empty.
        if (content != null){
            mEditor.setHtml(content);
        }
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        // A null upload result inserts nothing. Otherwise the returned img path is appended to
        // BaseApi.ROOT_URL to form the image address, with the given text as alt.
        if(uploadImageBean!=null){
            mEditor.insertImage(BaseApi.ROOT_URL+uploadImageBean.getImg(),"detalisInfo");
        }
    }

    @Override
    public void updateSuccess() {
        ToastUtils.showlong(getActivity(),"修改详细介绍成功");
        finish();
    }

    @Override
    public void updateFailure(String msg) {

    }

    @Override
    public void addOrganization(ArrayList<MineOrganizationBean> list) {

    }

    @Override
    public void deleteOrganization(ArrayList<MineOrganizationBean> list) {

    }

    private void initClickListener(){
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the last argument, the editor's HTML, carries a value; all nine earlier
                // fields are passed as null. The answer comes back through updateSuccess or
                // updateFailure.
                prerenter.updateInfo(null, null, null, null, null, null, null, null, null, mEditor.getHtml());
            }
        });
        mTvBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setBold();
            }
        });
        mTvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEditor.setAlignCenter();
            }
        });
        mTvUpdateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets the inherited isCut and isUpload flags before opening the picker panel, so
                // the base class sees the mode chosen for this pick.
                isCut = false;
                isUpload = true;
                showImageLoadPannel();
            }
        });
    }
}
