/*
 * Composes a new post with text and up to 12 images. mUrls backs the image grid: picked images are
 * saved to File objects and inserted at the front, while the add-image placeholder is added first
 * and so sits behind them. The save button in the head bar checks the text and wraps the files
 * before the placeholder as InputFile parts named file. It hands them with the text to
 * DynamicAddPrerenter.submit under a progress dialog. Success posts an UpdateDynameEvent and
 * closes the screen, and the error paths dismiss the dialog first.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.DynamicPicAdapter;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.event.UpdateDynameEvent;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.presenter.DynamicAddPrerenter;
import com.renvilia.darling.ui.utils.FileImageUtlis;
import com.renvilia.darling.ui.utils.ToastUtils;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import per.su.gear.widget.NoScrollGridView;

/**
 * DESCRIPTION: 发布动态
 */

public class DynamicAddActivity extends ImageUploadActivity implements DynamicAddPrerenter.DynamicAddView {
    private EditText mContentTv;
    private NoScrollGridView mPicGv;
    private DynamicPicAdapter mDynamicPicAdapter;
    private DynamicAddPrerenter mDynamicAddPrerenter;
    /**
     * Image limit, shared by the adapter and verifyImagesCount; the placeholder is not counted.
     */
    private final int IMAGE_MAX_SIZE = 12;
    private TextView mSubmitView;
    /**
     * Holds File objects for picked images followed by one String placeholder, hence Object as the
     * element type.
     */
    private ArrayList<Object> mUrls;

    public static void launch(Context context) {
        Intent intent = new Intent(context, DynamicAddActivity.class);
        // NEW_TASK lets launch work from a Context that is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dynamic_add;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        mDynamicAddPrerenter = new DynamicAddPrerenter(getActivity(),this);
        mDynamicAddPrerenter.initialize();
    }

    public void initViews(){
        mSubmitView = new TextView(getActivity());
        mSubmitView.setText(getString(R.string.app_label_save));
        mSubmitView.setGravity(Gravity.CENTER);
        mSubmitView.setTextAppearance(getActivity(), R.style.app_text_body_z);
        mSubmitView.setTextColor(getResources().getColor(R.color.app_color_B_2_1));
        mSubmitView.setPadding(getResources().getDimensionPixelSize(R.dimen.d10), 0, getResources().getDimensionPixelSize(R.dimen.d10), 0);
        mSubmitView.setBackgroundResource(R.drawable.selector_app_white_square);
        mSubmitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyInput()){
                    String content = mContentTv.getText().toString();
                    ArrayList<InputFile> inputFiles = new ArrayList<>();
                    // Size minus one skips the trailing placeholder String, which is not a File
                    // and would fail the cast. Example: two images give [file, file, placeholder],
                    // size 3, and two InputFile parts.
                    int size = mUrls.size()-1;
                    for(int i=0;i<size;i++){
                        inputFiles.add(new InputFile("file",(File)mUrls.get(i)));
                    }
                    showProgressDialog(getString(R.string.tip_dynamic_adding));
                    mDynamicAddPrerenter.submit(content,inputFiles);
                }
            }
        });
        // The button is added before its margins are set, because a new view has no LayoutParams
        // until a parent gives it some; the cast expects LinearLayout params from the head bar.
        getHeadBarView().addRightItem(mSubmitView);
        ((LinearLayout.LayoutParams) mSubmitView.getLayoutParams()).setMargins(10, 10, 10, 10);
        mContentTv = (EditText) findViewById(R.id.content_tv);
        mPicGv = (NoScrollGridView) findViewById(R.id.pic_gv);
        mDynamicPicAdapter = new DynamicPicAdapter(getActivity());
        mDynamicPicAdapter.setImagesMaxCount(IMAGE_MAX_SIZE);
        mPicGv.setAdapter(mDynamicPicAdapter);
        mUrls = new ArrayList<Object>();
        //添加图片按钮
        mUrls.add(R.mipmap.ic_image_add + "");
        mDynamicPicAdapter.setList(mUrls);
        mDynamicPicAdapter.setImageOnClickListener(new DynamicPicAdapter.OnClickImageListener() {
            @Override
            public void onClickAddImage(View view) {
                if(verifyImagesCount()){
                    showImageLoadPannel();
                }
            }

            @Override
            public void onClickDeleteImage(View view ,int position) {
                mUrls.remove(position);
                mDynamicPicAdapter.notifyDataSetChanged();
            }
        });
    }

    private boolean verifyImagesCount(){
        boolean submit = true;
        // Example: with 12 images mUrls has 13 entries, and 13 minus 1 reaches the limit, so the
        // picker stays closed and a toast is shown.
        if(mUrls.size()-1>=IMAGE_MAX_SIZE){
            submit = false;
            ToastUtils.showshort(getActivity(),"抱歉，上传图片数量不能多于12张.");
        }
        return submit;
    }

    private boolean verifyInput() {
        boolean submit = true;
        String content = mContentTv.getText().toString();
        // Only empty text blocks submission; a post with no images is allowed.
        if (TextUtils.isEmpty(content)) {
            showErrorTip(getString(R.string.tip_verify_content_empty));
            return false;
        }
        return submit;
    }
    @Override
    public void successSubmit() {
        dismissProgressDialog();
        ToastUtils.showshort(getActivity(),getString(R.string.tip_dynamic_add_success));
        EventBus.getDefault().post(new UpdateDynameEvent());
        finish();
    }

    @Override
    public void onError(String error){
        // Errors can arrive while the submit dialog is open, so it is dismissed before the base
        // handling runs.
        dismissProgressDialog();
        super.onError(error);
    }

    @Override
    public void showErrorTip(String error){
        dismissProgressDialog();
        super.showErrorTip(error);
    }

    @Override
    public void onLocalDealBitmap(Bitmap bitmap) {
        super.onLocalDealBitmap(bitmap);
        // The bitmap is written to the base class's mImagefile, and that File is inserted at index
        // 0 ahead of the placeholder, so the newest image shows first.
        FileImageUtlis.bitmapTofile(mImagefile, bitmap);
        mUrls.add(0,mImagefile);
        mDynamicPicAdapter.notifyDataSetChanged();

    }
}
