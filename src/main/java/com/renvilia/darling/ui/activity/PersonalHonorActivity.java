/*
 * Shows a grid of honor images with an add tile, and uploads a new image picked through the panel
 * inherited from ImageUploadActivity. The presenter is set up once in onInitialize. It is asked
 * for the list on each onResume and after each successful upload, and showList then rebuilds the
 * grid. Taking an image ends in onLocalDealBitmap, which writes it to the inherited mImagefile and
 * submits it as a single file part.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.HonorAdapter;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.HonorBean;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.presenter.PersonalHonorPrerenter;
import com.renvilia.darling.ui.utils.FileImageUtlis;

import java.util.ArrayList;

import per.su.gear.widget.NoScrollGridView;

/**
 * 个人的荣誉
 */
public class PersonalHonorActivity extends ImageUploadActivity implements PersonalHonorPrerenter.PersonalHonorView {

    /**
     * 上传图片的控件
     */
    private NoScrollGridView mPicGv;
    /**
     * Grid contents are HonorBean entries followed by one String entry for the add tile, so the
     * element type is Object.
     */
    private ArrayList<Object> mUrls;
    private HonorAdapter honorAdapter;
    private PersonalHonorPrerenter personalHonorPrerenter;
    /**
     * Holds the same beans as the grid, in the same order, so a grid position can be used directly
     * as an index here.
     */
    private ArrayList<HonorBean> honorBeans = new ArrayList<HonorBean>();

    public static void launch(Context context) {
        Intent intent = new Intent(context, PersonalHonorActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_personal_honor;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        personalHonorPrerenter = new PersonalHonorPrerenter(getActivity(), this);
        personalHonorPrerenter.initialize();
    }

    @Override
    protected void onResume() {
        super.onResume();
        personalHonorPrerenter.requestData();
    }

    private void initViews() {
        mPicGv = (NoScrollGridView) findViewById(R.id.pic_gv);
        honorAdapter = new HonorAdapter(getActivity());
        mPicGv.setAdapter(honorAdapter);
        refreshData();
        honorAdapter.setImageOnClickListener(new HonorAdapter.OnClickImageListener() {
            @Override
            public void onClickAddImage(View v) {
                showImageLoadPannel();
            }


            @Override
            public void onClickImage(View v, int position) {
                ArrayList<String> urlList = new ArrayList<String>();
                for (HonorBean bean : honorBeans) {
                    urlList.add(bean.getImages());
                }
                HonorImageActivity.launch(getActivity(), honorBeans, position);
            }
        });
    }

    /**
     * 刷新
     */
    private void refreshData() {
        mUrls = new ArrayList<>();
        // Before any data arrives the grid holds only the add tile, made from the icon's resource
        // id turned into a String.
        mUrls.add(R.mipmap.ic_image_add + "");
        honorAdapter.setList(mUrls);
    }

    @Override
    public void onLocalDealBitmap(Bitmap bitmap) {
        super.onLocalDealBitmap(bitmap);
        FileImageUtlis.bitmapTofile(mImagefile, bitmap);
        ArrayList<InputFile> list = new ArrayList<>();
        InputFile file = new InputFile("file", mImagefile);
        list.add(file);
        personalHonorPrerenter.submit(list);
    }

    @Override
    public void successSumit(HonorBean honorBean) {
        personalHonorPrerenter.requestData();
    }

    @Override
    public void showList(ArrayList<HonorBean> honorBeans) {
        mUrls = new ArrayList<>();
        mUrls.add(R.mipmap.ic_image_add + "");
        this.honorBeans.clear();
        for (HonorBean honorBean : honorBeans) {
            // Inserting each bean at index 0 reverses the server order and keeps the add tile
            // last: beans A, B, C give [C, B, A, add tile]. honorBeans is filled the same way, so
            // grid position 0 and honorBeans index 0 are both C.
            mUrls.add(0, honorBean);
            this.honorBeans.add(0, honorBean);
        }
        honorAdapter.setList(mUrls);
    }
}
