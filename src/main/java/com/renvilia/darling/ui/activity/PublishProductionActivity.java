/*
 * Lets a user write a product post, made of a title and a rich-text HTML body with uploaded
 * images, and either publishes it as new or edits an existing one. Which one depends on whether a
 * ProductBean came in the launch intent. Uploaded images go into imgList as relative paths, and
 * their full URLs go into the editor. On submit, mathImages keeps only the paths still found in
 * the HTML and joins them with commas. The header's publish item disables itself while a request
 * is pending, and the presenter answers through publishSuccess, editSuccess or Error, of which
 * only Error turns it back on.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.entity.PublishImgBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.utils.LogUtils;
import com.renvilia.darling.ui.utils.ToastUtils;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

/**
 * 发布产品
 */

public class PublishProductionActivity extends ImageUploadActivity implements MainStudentPrerenter.ProductView {
    private TextView mTvUpdateImg;
    private TextView mTvBold;
    private TextView mTvCenter;
    private RichEditor mEditor;
    private TextView mAddTopic;
    private EditText mEdtTitle;
    private MainStudentPrerenter prerenter;

    /**
     * Passing a bean opens edit mode and passing null opens the blank publish form, because
     * initData branches on whether the "bean" extra is null.
     */
    public static void launch(Context context, ProductBean bean) {
        Intent intent = new Intent(context, PublishProductionActivity.class);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    private ProductBean bean;   //编辑带的对象

    /**
     * Images known to this post, as relative upload paths; uploads add to it, edit mode fills it
     * from the bean's saved list, and mathImages prunes it.
     */
    private ArrayList<PublishImgBean> imgList = new ArrayList<>();

    @Override
    public int getLayoutResId() {
        return R.layout.activity_production_publish;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // initViews must run first, because initData writes into mEditor and mEdtTitle and the
        // publish listener uses prerenter.
        initViews();
        initData();
        initClickListener();
        addRightView();
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null) {
            // The relative path is stored while the editor gets ROOT_URL plus that path; since the
            // inserted URL contains the path, the substring search in mathImages still finds it.
            PublishImgBean bean = new PublishImgBean();
            bean.setUploadPath(uploadImageBean.getImg());
            imgList.add(bean);
            LogUtils.e("输出的img：", BaseApi.ROOT_URL + uploadImageBean.getImg());
            mEditor.insertImage(BaseApi.ROOT_URL + uploadImageBean.getImg(), "html");
        }
    }

    private void initViews() {
        mEdtTitle = (EditText) findViewById(R.id.edt_title);
        mTvUpdateImg = (TextView) findViewById(R.id.tv_update_img);
        mTvBold = (TextView) findViewById(R.id.tv_bold);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mEditor = (RichEditor) findViewById(R.id.editor);
        mEditor.setPadding(20, 10, 20, 10);
        mEditor.setEditorHeight(400);
        mEditor.setEditorFontSize(14);
        mEditor.setEditorFontColor(getResources().getColor(R.color.app_text_color_s));
        // The presenter reports back to this activity through the ProductView callbacks below.
        prerenter = new MainStudentPrerenter(getActivity(), this);
    }

    private void initData() {
        bean = (ProductBean) getIntent().getSerializableExtra("bean");
        if (bean == null) {
            setBarTitle("发布产品");
        } else {
            setBarTitle("编辑产品");
            mEditor.setHtml(bean.getContent());
            mEdtTitle.setText(bean.getTitle());
            // The saved image field is a comma-separated list of relative paths, so "a.jpg,b.jpg"
            // becomes two entries and images already in the body survive a resubmit.
            if (bean.getImage() != null) {
                String[] imagePaths = bean.getImage().split(",");
                for (int i = 0; i < imagePaths.length; i++) {
                    PublishImgBean bean = new PublishImgBean();
                    bean.setUploadPath(imagePaths[i]);
                    imgList.add(bean);
                }

            }
        }
    }

    //添加发布按钮
    private void addRightView() {
        mAddTopic = new TextView(getActivity());
        mAddTopic.setText("发布");
        mAddTopic.setGravity(Gravity.CENTER);
        mAddTopic.setTextAppearance(getActivity(), R.style.app_text_body_z);
        mAddTopic.setTextColor(getActivity().getResources().getColor(R.color.app_text_color_b));
        mAddTopic.setPadding(30, 0, 30, 0);
        mAddTopic.setBackgroundResource(R.drawable.shape_semiccircle_white_gary);
        mAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode sends the existing id with the update, and the else branch creates a
                // new product; both need a non-empty title and cap the HTML string, tags included,
                // at 5000 characters.
                if (bean != null) {
                    if (!TextUtils.isEmpty(mEdtTitle.getText().toString()) && mEditor.getHtml() != null) {
                        if (mEditor.getHtml().length() <= 5000) {
                            prerenter.editProduction(bean.getId() + "", mEdtTitle.getText().toString(), mathImages(), mEditor.getHtml());
                            // Disabling stops a second submission while the request runs; success
                            // closes the screen and Error enables the item again.
                            mAddTopic.setEnabled(false);
                        } else {
                            ToastUtils.showlong(getActivity(), "话题内容不能超过5000字");
                        }

                    } else {
                        ToastUtils.showlong(getActivity(), "不能发布空产品");
                    }
                } else {
                    if (!TextUtils.isEmpty(mEdtTitle.getText().toString()) && mEditor.getHtml() != null) {
                        if (mEditor.getHtml().length() <= 5000) {
                            prerenter.publishProduction(mEdtTitle.getText().toString(), mathImages(), mEditor.getHtml());
                            mAddTopic.setEnabled(false);
                        } else {
                            ToastUtils.showlong(getActivity(), "话题内容不能超过5000字");
                        }
                    } else {
                        ToastUtils.showlong(getActivity(), "不能发布空产品");
                    }
                }

            }
        });

        getHeadBarView().addRightItem(mAddTopic);
        ((LinearLayout.LayoutParams) mAddTopic.getLayoutParams()).setMargins(10, 10, 10, 10);
    }

    private void initClickListener() {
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
                // Focusing first gives the editor a cursor, so the image inserted after upload
                // lands in the body; isCut and isUpload are inherited fields set before the picker
                // panel opens.
                mEditor.focusEditor();
                isCut = false;
                isUpload = true;
                showImageLoadPannel();
            }
        });
    }

    // 只保留仍出现在正文中的图片，逗号分隔
    private String mathImages() {
        String images;
        // An empty list, or one where no path appears in the body, yields an empty string.
        if (imgList.size() == 0) {
            images = "";
        } else {
            StringBuffer stringBuffer = new StringBuffer();
            String value = mEditor.getHtml();
            for (int i = 0; i < imgList.size(); i++) {
                // Removing at i shifts later items left, so i-- checks the same index again; for
                // paths a.jpg, b.jpg, c.jpg with only a and c in the HTML, the buffer is
                // "a.jpg,c.jpg," and is trimmed to "a.jpg,c.jpg", while b.jpg leaves imgList for
                // good.
                if (value.indexOf(imgList.get(i).getUploadPath()) == -1) {
                    imgList.remove(imgList.get(i));
                    i--;
                } else {
                    stringBuffer.append(imgList.get(i).getUploadPath()).append(",");
                }
            }
            if (stringBuffer.length() == 0) {
                images = "";
            } else {
                images = stringBuffer.toString().substring(0, stringBuffer.length() - 1);
            }
        }
        return images;
    }

    @Override
    public void showLoadMore(ArrayList<ProductBean> data) {

    }

    @Override
    public void publishSuccess() {
        ToastUtils.showlong(getActivity(), "发布产品成功");
        finish();
    }

    @Override
    public void editSuccess() {
        ToastUtils.showlong(getActivity(), "修改产品成功");
        finish();
    }

    @Override
    public void Error(String message) {
        // Enabling the item again lets the user retry after a failed publish or edit.
        mAddTopic.setEnabled(true);
        ToastUtils.showlong(getActivity(), message);

    }

}
