/*
 * Editor screen that creates a new topic, or edits one passed in the launch intent, using a
 * rich-text HTML editor with bold, center and image-insert tools. When editing, initData fills the
 * title, body, category and the list of already uploaded image paths. Uploads handled by the base
 * class arrive in onNetDealBitmap, which records the path and inserts the image into the HTML. The
 * header publish button checks the title and body length, then calls createTopic or editTopic with
 * only the image paths still present in the HTML, disables itself and shows a progress dialog
 * until createSuccess, editSuccess or Error re-enables it.
 */
package com.renvilia.darling.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.CategoryListAdapter;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.base.ImageUploadActivity;
import com.renvilia.darling.ui.entity.PublishImgBean;
import com.renvilia.darling.ui.entity.TopicBean;
import com.renvilia.darling.ui.entity.TopicCategoryBean;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.presenter.TopicPrerenter;
import com.renvilia.darling.ui.utils.LogUtils;
import com.renvilia.darling.ui.utils.ToastUtils;

import java.util.ArrayList;

import jp.wasabeef.richeditor.RichEditor;

import per.su.gear.dialog.GearCustomDialog;

public class PublishActivity extends ImageUploadActivity implements TopicPrerenter.CreateTopicView {
    private LinearLayout mLayoutCategory;
    private TextView mTvCenter;
    private TextView mTvBold;
    private TextView mTvUpdateImg;
    private EditText mEdtTitle;
    private RichEditor richEditor;
    private TextView mTvCategory, mAddTopic;

    private TopicPrerenter prerenter;

    private StringBuffer sb = new StringBuffer();
    /**
     * Category id sent with the topic; it is 0 until one is picked in the dialog or loaded from
     * the topic being edited.
     */
    private int mCategoryId;
    /**
     * Row last picked in the category dialog, used to pre-check it when the dialog reopens; it
     * indexes the filtered list and starts at 0.
     */
    private int mpositon;

    private TopicBean mContent;
    /**
     * Server-relative paths of images, both those loaded from the edited topic and new uploads;
     * mathImages prunes the entries no longer in the HTML.
     */
    private ArrayList<PublishImgBean> imgList=new ArrayList<>();

    public static void launch(Context context,TopicBean content) {
        Intent intent = new Intent(context, PublishActivity.class);
        intent.putExtra("content",content);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_topic_publish;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
        initClick();
    }

    public void initViews() {
        mLayoutCategory = (LinearLayout) findViewById(R.id.layout_category);
        mTvUpdateImg = (TextView) findViewById(R.id.tv_update_img);
        mTvBold = (TextView) findViewById(R.id.tv_bold);
        mTvCenter = (TextView) findViewById(R.id.tv_center);
        mEdtTitle = (EditText) findViewById(R.id.edt_title);
        richEditor = (RichEditor) findViewById(R.id.editor);
        mTvCategory = (TextView) findViewById(R.id.tv_category);

        richEditor.setPadding(20, 10, 20, 10);
        richEditor.setEditorHeight(400);
        richEditor.setEditorFontSize(14);
        richEditor.setEditorFontColor(getResources().getColor(R.color.app_text_color_s));
        richEditor.setFocusable(true);

        prerenter = new TopicPrerenter(getActivity(), this);

        addRightView();
    }

    private void initData() {
        // A null extra means create mode; a non-null one means edit mode and also decides which
        // presenter call the publish button makes.
        mContent= (TopicBean) getIntent().getSerializableExtra("content");
        if(mContent==null){
            setBarTitle("发布话题");
        }else {//则为编辑
            setBarTitle("编辑话题");
            richEditor.setHtml(mContent.getContent());
            mEdtTitle.setText(mContent.getTitle());
            mCategoryId = mContent.getCategoryId();
            mTvCategory.setText(mContent.getCategoryName());
            if(mContent.getImage()!=null){
                // The image field is a comma-separated list, so "a.jpg,b.jpg" yields two entries.
                String[] c=mContent.getImage().split(",");
                for(int i=0;i<c.length;i++){
                    PublishImgBean bean=new PublishImgBean();
                    bean.setUploadPath(c[i]);
                    imgList.add(bean);
                }
            }
        }
    }

    public void initClick() {
        mTvBold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                richEditor.setBold();
            }
        });
        mTvCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                richEditor.setAlignCenter();
            }
        });

        mTvUpdateImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                richEditor.focusEditor();
                showImageLoadPannel();
                isCut = false;
                isUpload = true;
            }
        });
        mLayoutCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCategoryDialog();
            }
        });
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        // The list keeps the relative path while the editor gets ROOT_URL plus that path, so the
        // stored path stays a substring of the HTML and mathImages can find it with indexOf.
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null) {
            //获取到的ulr,返回到服务器
            PublishImgBean bean=new PublishImgBean();
            bean.setUploadPath(uploadImageBean.getImg());
            imgList.add(bean);

            LogUtils.e("输出的img：",BaseApi.ROOT_URL+uploadImageBean.getImg());
            richEditor.insertImage(BaseApi.ROOT_URL+uploadImageBean.getImg(),"html");
        }
    }

    @Override
    public void createSuccess() {
        mAddTopic.setEnabled(true);
        dismissProgressDialog();
        ToastUtils.showlong(getActivity(), "发布话题成功");
        TopicMeActivity.launch(getActivity());
        finish();
    }

    @Override
    public void editSuccess() {
        mAddTopic.setEnabled(true);
        dismissProgressDialog();
        ToastUtils.showlong(getActivity(), "修改话题成功");
        TopicMeActivity.launch(getActivity());
        finish();
    }

    @Override
    public void Error(String str) {
        mAddTopic.setEnabled(true);
        dismissProgressDialog();
        ToastUtils.showlong(getActivity(), str);

    }

    private void addRightView() {
        mAddTopic = new TextView(getActivity());
        mAddTopic.setText("发布");
        mAddTopic.setGravity(Gravity.CENTER);
        mAddTopic.setTextAppearance(getActivity(), R.style.app_text_body_z);
        mAddTopic.setTextColor(getActivity().getResources().getColor(R.color.app_text_color_b));
        mAddTopic.setPadding(30, 0, 30, 0);
        mAddTopic.setBackgroundResource(R.drawable.shape_square_app_white_gray);

        mAddTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mContent!=null){
                    // Both branches apply the same checks: non-empty title, non-null HTML, and
                    // HTML of at most 5000 characters, markup included. The button stays disabled
                    // until a presenter callback re-enables it, so a second tap cannot send again
                    // before the result.
                    if (!TextUtils.isEmpty(mEdtTitle.getText().toString()) && richEditor.getHtml() != null) {
                        if(richEditor.getHtml().length()<=5000) {
                            // The topic id is turned into a String by concatenation for editTopic.
                            prerenter.editTopic(""+mContent.getId(),mEdtTitle.getText().toString(), mCategoryId, richEditor.getHtml(),mathImages());
                            mAddTopic.setEnabled(false);
                            showProgressDialog("修改话题中。。。");
                        }else {
                            ToastUtils.showlong(getActivity(),"话题内容不能超过5000字");
                        }
                    } else {
                        ToastUtils.showlong(getActivity(), "不能发布空话题");
                    }
                }else {
                    if (!TextUtils.isEmpty(mEdtTitle.getText().toString()) && richEditor.getHtml() != null) {
                        if(richEditor.getHtml().length()<=5000) {
                            prerenter.createTopic(mEdtTitle.getText().toString(), mCategoryId, richEditor.getHtml(),mathImages());
                            mAddTopic.setEnabled(false);
                            showProgressDialog("发布话题中。。。");
                        }else {
                            ToastUtils.showlong(getActivity(),"话题内容不能超过5000字");
                        }
                    } else {
                        ToastUtils.showlong(getActivity(), "不能发布空话题");
                    }
                }
            }
        });

        getHeadBarView().addRightItem(mAddTopic);

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mAddTopic.getLayoutParams();
        params.setMargins(10, 10, 10, 10);
    }

    /**
     * 选择话题分类的Dialog
     */
    private void showCategoryDialog() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_category_list, null);
        ListView mListView = (ListView) view.findViewById(R.id.listView_category);
        final CategoryListAdapter adapter = new CategoryListAdapter(getActivity());
        // The application's list is copied so removing one entry here leaves the shared list
        // intact, and the loop breaks right after the removal because a for-each loop cannot
        // continue after the list changes.
        ArrayList<TopicCategoryBean> list = new ArrayList<>(DarlingApplication.getInstance().getmCategoryBeans());
        for (TopicCategoryBean bean : list) {
            if (bean.getName().equals("产品库")) {
                list.remove(bean);
                break;
            }
        }
        adapter.setList(list);
        mListView.setAdapter(adapter);
        adapter.setCheck(mpositon);

        final Dialog dialog = new GearCustomDialog.Builder(getActivity())
                .setContentView(view)
                .setBottomUp(false)
                .create();
        dialog.show();

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mTvCategory.setText(adapter.getItem(position).getName());
                // The id comes from the adapter's item, not the row number, so it stays right for
                // the filtered list.
                mCategoryId = adapter.getItem(position).getId();
                adapter.setCheck(position);
                mpositon = position;
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the rich editor's resources after the activity's own teardown.
        richEditor.destroy();
    }

    /**
     * 返回编辑器中仍在使用的已上传图片路径，以逗号分隔；没有则返回null
     */
    private String mathImages(){
        // Pruning removes entries from imgList for good, so later calls see the shorter list. For
        // example, with entries a, b, c and HTML containing only a and c, b is dropped and the
        // result is "a,c".
        if(imgList.size()==0){
            return null;
        }else {
            StringBuffer stringBuffer=new StringBuffer();
            String html=richEditor.getHtml();
            for(int i=0;i<imgList.size();i++){
                if(html.indexOf(imgList.get(i).getUploadPath())==-1){
                    imgList.remove(imgList.get(i));
                    // Stepping i back rechecks this index, because the removal shifted the next
                    // entry into it.
                    i--;
                }else {
                    stringBuffer.append(imgList.get(i).getUploadPath()).append(",");
                }
            }
            if(stringBuffer.length()==0){
                return null;
            }
            // Drops the trailing comma left by the loop.
            String s=stringBuffer.toString().substring(0,stringBuffer.length() - 1);
            return s;
        }

    }
}
