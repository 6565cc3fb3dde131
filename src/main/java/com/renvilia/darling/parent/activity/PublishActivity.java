/*
 * Screen for publishing a post made of a required title, an optional description and attachments:
 * either up to eight images or a single video or audio file. Attachments live in the adapter's
 * list, where an empty trailing bean serves as the add tile. Grid taps, picker callbacks and
 * viewer results all insert or remove entries before that tile. Publishing first validates the
 * form. It then uploads the images one after another, or uploads the media file followed by the
 * inherited thumbnail. Finally it hands the returned URLs to the presenter, whose success callback
 * opens the confirmation screen.
 */
package com.renvilia.darling.parent.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.PublishAdapter;
import com.renvilia.darling.parent.base.FileUploadActivity;
import com.renvilia.darling.parent.bean.FileTypeBean;
import com.renvilia.darling.parent.bean.ShowBean;
import com.renvilia.darling.parent.helper.DialogHepler;
import com.renvilia.darling.parent.net.BaseRepository;
import com.renvilia.darling.parent.net.UIProgressRequestListener;
import com.renvilia.darling.parent.net.UploadFileBean;
import com.renvilia.darling.parent.net.UploadImageBean;
import com.renvilia.darling.parent.presenter.ShowKidPrerenter;
import com.renvilia.darling.parent.utils.ConnectUtilis;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;

import com.renvilia.darling.ui.net.InputFile;
import per.su.gear.dialog.GearCustomDialog;
import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.widget.NoScrollGridView;

/**
 * 发布问题界面
 */
public class PublishActivity extends FileUploadActivity implements ShowKidPrerenter.CreateView {

    private EditText mEdtTitle;
    private EditText mEdtContent;
    private NoScrollGridView mNoScrGridView;
    private PublishAdapter adapter;
    private ShowKidPrerenter prerenter;
    private String mTitle;
    private String mDescription;
    /**
     * Server path returned by the media upload in UploadFile, later sent to the presenter next to
     * the thumbnail URL.
     */
    private String mPath;
    /**
     * Request codes given to DisplayActivity so onActivityResult can tell an image-viewer result
     * from a media-viewer result.
     */
    private final int LOOK_PIC = 1201;
    private final int LOOK_Media = 1202;// 媒体文件
    private Dialog addPublishTypeDialog;
    /**
     * Starts as def, meaning no attachment kind has been chosen; until it changes, grid taps keep
     * reopening the type dialog.
     */
    private PublishType mType = PublishType.def;
    /**
     * Handed to the adapter in initData together with its single empty placeholder bean.
     */
    private ArrayList<FileTypeBean> list = new ArrayList<>();
    private enum PublishType {
        image, video, voice,def
    }
    public static void launch(Context context) {
        Intent intent = new Intent(context, PublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate, so the flag is already in place when the inherited
        // creation logic runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("发布内容");
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mEdtTitle = (EditText) findViewById(R.id.edt_title);
        mEdtContent = (EditText) findViewById(R.id.edt_content);
        mNoScrGridView = (NoScrollGridView) findViewById(R.id.noScrGridView);
        adapter = new PublishAdapter(getActivity());
        prerenter = new ShowKidPrerenter(getActivity(), this);

        // add view
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_publish, null);
        // The header item acts as the publish button. Images go straight to UpdateImage. For
        // media, a network check of -1 stops silently and 1 uploads at once. Any other value shows
        // a dialog warning about a mobile connection, and only its confirm button starts
        // UploadFile.
        getHeadBarView().addRightItem(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifty()) {
                    hideErrorTip();
                    if (mType == PublishType.image)
                        UpdateImage();
                    else {
                            if (ConnectUtilis.isNetworkConnected(getActivity()) != -1) {
                                if (ConnectUtilis.isNetworkConnected(getActivity()) == 1) {
                                    UploadFile();
                                } else {
                                    DialogHepler.getInstance(getActivity()).setOperateListener(new DialogHepler.OperateListener() {
                                        @Override
                                        public void onTrue(DialogInterface dialog) {
                                            UploadFile();
                                        }

                                        @Override
                                        public void onCancel(DialogInterface dialog) {
                                            dialog.dismiss();
                                        }
                                    }).showCancelDialog("您使用的是移动网络，是否上传");
                                }
                            }

                    }

                }
            }
        });

    }

    private void initData() {

        // This empty bean is the add tile at the end of the grid; size checks throughout the class
        // subtract one for it, so a size of 1 means no attachments.
        list.add(new FileTypeBean());
        adapter.setList(list);
        mNoScrGridView.setAdapter(adapter);
    }

    private void initOnClickListener() {

        mNoScrGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // More than one entry means an attachment kind is in use, so taps are routed by
                // mType; mType is only ever changed from the dialog, hence the dialog check.
                // Otherwise the type dialog is shown again.
                if (adapter.getList().size() > 1) {
                    if (addPublishTypeDialog != null && mType!=PublishType.def) {
                        switch (mType) {
                            case image:
                                limitImageSkip(i);
                                break;
                            default:
                                limitMediaSkip(i);
                                break;
                        }
                    } else
                        showPublishTypeDialog();

                } else {
                    showPublishTypeDialog();
                }

            }
        });
    }

    // 图片limit跳转
    private void limitImageSkip(int i) {
        // Only the last position is the add tile. A size of 9 means eight images plus the
        // placeholder, which is the cap; with 5 images the size is 6, so the picker opens. The
        // picker allows 8 because its result replaces all current images (see onLoadImageList).
        // Any other position opens the viewer under LOOK_PIC.
        if (i == adapter.getList().size() - 1) {
            if (adapter.getList().size() != 9) {
                isUpload= true;
                isMultiSelect = true;
                selectImageSize = 8;
                showMoreSelect();
            } else {
                ToastUtils.showshort(getActivity(), "最多添加8张图片");
            }
        } else {
            DisplayActivity.launch(getActivity(), getListData(),LOOK_PIC);
        }
    }


    // 音频或者视频limit跳转
    private void limitMediaSkip(int i) {
        // Only one media file fits. With one present (size above 1), tapping it opens the viewer
        // under LOOK_Media and tapping the add tile only shows the limit toast. With none present,
        // the add tile starts the file picker for the chosen kind, and its result arrives in
        // onEndFile.
        if (adapter.getList().size() > 1) {
            if (i != adapter.getList().size() - 1) {
                DisplayActivity.launch(getActivity(), getListData(),LOOK_Media);
            } else {
                ToastUtils.showshort(getActivity(), "最多添加1个音频或者视频");
            }
        } else {
            if (i == adapter.getList().size() - 1) {

                if (mType == PublishType.voice)
                    setFileType(FileType.voice);
                else
                    setFileType(FileType.video);
            }

        }
    }

    // show showPublishTypeDialog
    private void showPublishTypeDialog() {
        // Built lazily on first use and reused afterwards; the grid click handler also relies on
        // its existence before trusting mType.
        if (addPublishTypeDialog == null) {
            addPublishTypeDialog = new GearCustomDialog.Builder(getActivity()).addListView(new String[]{"图片", "小视频"}, R.layout.select_text, R.style.app_list_view_normal, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    addPublishTypeDialog.dismiss();
                    // Index 0 starts the multi-image picker (result in onLoadImageList) and index
                    // 1 the video picker (result in onEndFile), each recording the chosen kind in
                    // mType.
                    switch (i) {
                        case 0:// image
                            isUpload= true;
                            selectImageSize = 8;
                            showMoreSelect();
                            mType = PublishType.image;
                            break;
                        case 1:// video
                            setFileType(FileType.video);
                            mType = PublishType.video;
                            break;
                        case 2:// voice
                            setFileType(FileType.voice);
                            mType = PublishType.voice;
                            break;
                    }

                }
            }).create();
        }

        addPublishTypeDialog.show();

    }

    // 验证
    private boolean verifty() {
        // Both checks always run, so both messages can appear together; title and description are
        // stored even when validation fails.
        boolean isVerifty = true;

        String content = mEdtContent.getText().toString().trim();

        String title = mEdtTitle.getText().toString().trim();

        if (TextUtils.isEmpty(title)) {
            showErrorTip("请输入问题标题");
            isVerifty = false;
        }

        mTitle = title;
        mDescription = content;

        // A size below 2 means only the placeholder is present, that is, no attachment.
        if (adapter.getList().size() < 2) {
            ToastUtils.showshort(getActivity(), "不能发布纯文字内容");
            isVerifty = false;
        }
        return isVerifty;
    }

    private void setProgressSize(final int size) {
        showProgressDialog("发布中,请稍后 " + size + "%");
    }

    /**
     * 上传视频文件
     */
    private void UploadFile() {
        // 上傳
        setProgressSize(0);
        ArrayList<InputFile> files = new ArrayList<>();
        // Stops before the trailing placeholder bean, so only real attachments go into the upload
        // list.
        for (int i = 0; i < adapter.getList().size() - 1; i++) {
            FileTypeBean bean = adapter.getList().get(i);
            InputFile file = new InputFile(bean.getKey(), bean.getFile());
            files.add(file);
        }

        BaseRepository.getInstans(getActivity()).uploadCommonFile(files, new UIProgressRequestListener() {
            @Override
            public void onUIRequestProgress(long bytesWrite, long contentLength, boolean done) {
                // The product is computed in long arithmetic before the cast, so 512 of 2048 bytes
                // gives 25 without int overflow on large files.
                int progress = (int) (100 * bytesWrite / contentLength);
                setProgressSize(progress);
            }
        }).subscribe(new Subscriber<UploadFileBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                ToastUtils.showshort(getActivity(), "网络异常,请重新提交");
            }

            @Override
            public void onNext(UploadFileBean uploadFileBean) {
                mPath = uploadFileBean.getFilePath();

                // Second step: after the media file is stored, the inherited thumFile is uploaded,
                // and only its success reaches createShowKid. A failure in either step dismisses
                // the dialog and leaves the form as it was for another attempt.
                BaseRepository.getInstans(getActivity()).uploadFile(thumFile).subscribe(new Subscriber<UploadImageBean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        dismissProgressDialog();
                        currentImage = 0;
                        ToastUtils.showshort(getActivity(), "网络异常,请重新提交");
                    }

                    @Override
                    public void onNext(UploadImageBean uploadImageBean) {


                        // Video maps to "3" and voice to "2"; image stays null here because images
                        // are published through UploadImage, which passes "1" itself.
                        String type = null;
                        switch (mType) {
                            case image:
                                break;
                            case video:
                                type="3";
                                break;
                            case voice:
                                type="2";
                                break;
                        }
                        // Arguments are title, thumbnail URL, media path, description and kind
                        // code; onCreateSuccess or onErrorEvent reports the outcome.
                        prerenter.createShowKid(mTitle, uploadImageBean.getImg(), mPath, mDescription, type);
                    }
                });
            }
        });
    }


    // 视频或音频选择完成
    @Override
    public void onEndFile(InputFile file, FileType type) {
        super.onEndFile(file, type);

        // The chosen file becomes a bean tagged 12 for video or 13 for audio and is inserted at
        // index 0, ahead of the placeholder, which is the slot the LOOK_Media result removes.
        FileTypeBean bean = new FileTypeBean();
        if (type == FileType.video) {
            bean.setType(12);// 为视频
            bean.setKey(file.getKey());
            bean.setFile(file.getFile());
            bean.setPath(file.getFile().getPath());
        } else if (type == FileType.voice) {
            bean.setType(13);// 为音频
            bean.setKey(file.getKey());
            bean.setFile(file.getFile());
            bean.setPath(file.getFile().getPath());
        }

        adapter.getList().add(0, bean);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadImageList(ArrayList<String> list) {
        super.onLoadImageList(list);

        // An empty selection leaves the grid unchanged. Otherwise every image before the
        // placeholder is replaced by the new paths, so each picker result is the full image set.
        // imageDisplayList is what UpdateImage later decodes and uploads.
        if (list.size() > 0) {
            imageDisplayList = list;
            if (adapter.getList().size() > 1)
                adapter.getList().subList(0, adapter.getList().size() - 1).clear();
            adapter.getList().addAll(adapter.getList().size() - 1, StringToUploadImageBean(list));
            adapter.notifyDataSetChanged();

        }
    }

    /**
     * Turns picked paths into beans tagged 11 (image) with only the path set; the upload File
     * comes later from decodeSampledBitmapFromFile.
     */
    private ArrayList<FileTypeBean> StringToUploadImageBean(ArrayList<String> list) {
        ArrayList<FileTypeBean> beans = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            FileTypeBean bean = new FileTypeBean();
            bean.setPath(list.get(i));
            bean.setType(11);// 为图片
            beans.add(bean);
        }
        return beans;
    }


    // 图片上传
    ArrayList<FileTypeBean> fileList;// 存放图片文件
    /**
     * Index of the image being uploaded in fileList; reset to 0 on completion and on error so the
     * next attempt starts from the first image.
     */
    private int currentImage = 0;
    private ArrayList<String> imageUploadList;// 上传返回数据的集合
    private ArrayList<String> imageDisplayList;

    private void UpdateImage() {
        showProgressDialog("上传中，请稍后");

        // The inherited decoder turns the displayed paths into upload files; the chain starts at
        // currentImage and continues inside UploadImage's callback.
        fileList = decodeSampledBitmapFromFile(imageDisplayList);
        imageUploadList = new ArrayList<>();

        UploadImage(fileList.get(currentImage).getFile());
    }

    private void UploadImage(File file) {

        // Uploads are chained rather than parallel: each success appends the returned URL and
        // starts the next file, so imageUploadList keeps fileList's order. With three files,
        // indices 0, 1 and 2 go out in turn, and the third success triggers publishing.
        BaseRepository.getInstans(getActivity()).uploadFile(file).subscribe(new Subscriber<UploadImageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                dismissProgressDialog();
                currentImage = 0;
                ToastUtils.showshort(getActivity(), "网络异常,请重新提交");
            }

            @Override
            public void onNext(UploadImageBean uploadImageBean) {

                imageUploadList.add(uploadImageBean.getImg());
                if (currentImage < fileList.size() - 1) {
                    currentImage++;
                    UploadImage(fileList.get(currentImage).getFile());
                } else {
                    // The first uploaded URL doubles as the cover image, and all URLs are joined
                    // for the list argument, with kind code "1".
                    currentImage = 0;
                    // 上传信息
                    prerenter.createShowKid(mTitle, imageUploadList.get(0), getImageList(), mDescription, "1");

                }

            }
        });
    }

    /**
     * Joins with commas and no spaces, for example a, b, c becomes "a,b,c"; an empty list gives an
     * empty string.
     */
    private String getImageList() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < imageUploadList.size(); i++) {
            if (i == 0) {
                sb.append(imageUploadList.get(i));
            } else {
                sb.append(",").append(imageUploadList.get(i));
            }
        }
        return sb.toString();
    }

    /**
     * Paths of every entry except the trailing placeholder, as handed to the viewer.
     */
    private ArrayList<String> getListData() {
        ArrayList<String> img = new ArrayList<>();
        for (int i = 0; i < adapter.getList().size() - 1; i++) {
            img.add(adapter.getList().get(i).getPath());
        }
        return img;
    }

    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        // Inserts a network-processed image just before the placeholder, using the returned URL as
        // its path; a null result adds nothing.
        if (uploadImageBean != null) {
            FileTypeBean bean = new FileTypeBean();
            bean.setType(11);
            bean.setPath(uploadImageBean.getImg());
            adapter.getList().add(adapter.getList().size() - 1, bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreateSuccess(ShowBean bean) {
        // Closes the progress dialog, opens the confirmation screen and finishes so the filled
        // form is not returned to.
        dismissProgressDialog();
        ToastUtils.showlong(getActivity(), "发布成功");
        PublishSuccessActivity.launch(getActivity());
        finish();
    }

    @Override
    public void onFailure(String s) {

    }

    @Override
    public void onErrorEvent(String s) {
        // Shows the presenter's message and closes the progress dialog, leaving the form ready for
        // a retry.
        ToastUtils.showshort(getActivity(), s);
        dismissProgressDialog();
    }

    @Override
    public void onErrorEvent(int i, String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode==LOOK_PIC) {
                ArrayList<String> list = data.getStringArrayListExtra("img");
                imageDisplayList = list;
                // Entries whose path differs from the returned list at the same index are removed,
                // and i steps back to recheck that index. Example: adapter A, B, C, placeholder
                // with returned A, C; at i=1 B is removed, then C matches.
                if (list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        if (!list.get(i).equals(adapter.getList().get(i).getPath())) {
                            adapter.getList().remove(i);
                            i--;
                        }
                    }
                    // 移除多余的图片，保留最后的添加项
                    while (adapter.getList().size() - 1 > list.size()) {
                        adapter.getList().remove(list.size());
                    }
                    adapter.notifyDataSetChanged();

                } else {// 清空所有图片
                    // All images were deleted: the list is emptied and initData re-adds the
                    // placeholder and reattaches the adapter.
                    adapter.getList().clear();
                    initData();
                }
            }
            else if(requestCode==LOOK_Media){
                ArrayList<String> list =data.getStringArrayListExtra("media");
                // An empty returned list means the single media file was deleted in the viewer; it
                // sits at index 0 because onEndFile inserts there.
                if(list.size()==0){
                    adapter.getList().remove(0);
                    adapter.notifyDataSetChanged();
                }
            }


        }
    }
}
