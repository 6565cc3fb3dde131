/*
 * Composes a reply to the circle topic passed in the launching intent, with text and optional
 * pictures, and publishes it through CirclePresenter. The picture grid's adapter list is kept
 * ending with an empty placeholder item that acts as the add button, so real pictures sit at
 * indexes 0 to size-2. Picking images fills imageDisplayList. Publishing uploads each picked file
 * in turn, collects the returned addresses in imageUploadList, and calls createComment only after
 * the last upload. The presenter answers through onCreateSuccess or onErrorEvent; on success the
 * reply is posted on EventBus and the screen closes.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.adapter.AddPicAdapter;
import com.renvilia.darling.parent.base.FileUploadActivity;
import com.renvilia.darling.parent.bean.CircleBean;
import com.renvilia.darling.parent.bean.CricleCaheBean;
import com.renvilia.darling.parent.bean.FileTypeBean;
import com.renvilia.darling.parent.cahe.AppPreferences;
import com.renvilia.darling.parent.event.ReplyQusetionEvent;
import com.renvilia.darling.parent.net.BaseRepository;
import com.renvilia.darling.parent.net.UploadImageBean;
import com.renvilia.darling.parent.presenter.CirclePresenter;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;

import com.renvilia.darling.ui.utils.ToastUtils;
import per.su.gear.widget.NoScrollGridView;

/**
 * Desc   : 回复圈子相关问题
 */
public class CircleAddReplyActivity extends FileUploadActivity implements CirclePresenter.CreateView {
    private NoScrollGridView mNoScrGridView;

    private EditText mEdtContent;

    /**
     * Local paths of the picked pictures; null means none are picked, and publishing then skips
     * the upload step.
     */
    private ArrayList<String> imageDisplayList;
    /**
     * Server addresses returned by the uploads, in upload order; getImageList joins them.
     */
    private ArrayList<String> imageUploadList;
    /**
     * Files prepared from imageDisplayList by decodeSampledBitmapFromFile and indexed by
     * currentImage during the upload chain.
     */
    ArrayList<FileTypeBean> fileList;

    /**
     * Topic being replied to, read from the "bean" extra; it supplies the group and topic ids for
     * createComment.
     */
    private CircleBean mBean;

    private AddPicAdapter addPicAdapter;

    private String mContent;
    private String mHeadLine;
    private String mImages;

    private CirclePresenter presenter;
    /**
     * Backing list for the grid; initData replaces it with the cached list when one exists.
     */
    private ArrayList<UploadImageBean> picList = new ArrayList<>();

    /**
     * Index of the file being uploaded; it is reset to 0 after the last upload or on an error, so
     * a retry starts from the first file.
     */
    private int currentImage = 0;

    /**
     * Stores the topic under the "bean" key that initData reads back with getSerializableExtra.
     */
    public static void launch(Context context, CircleBean mBean) {
        Intent intent = new Intent(context, CircleAddReplyActivity.class);
        intent.putExtra("bean", mBean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_circle_reply_question;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the value is in place when the base class's onCreate runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initData();
        initOnClickListener();
    }

    public void initViews() {
        mEdtContent = (EditText) findViewById(R.id.edt_content);

        mNoScrGridView = (NoScrollGridView) findViewById(R.id.noScrGridView);
        addPicAdapter = new AddPicAdapter(getActivity());
        presenter = new CirclePresenter(getActivity(), this);

        View view = LayoutInflater.from(getActivity()).inflate(R.layout.view_publish, null);
        // The publish item validates the text, then uploads pictures if any were picked, otherwise
        // creates the comment with no image addresses.
        getHeadBarView().addRightItem(view, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (verifty()) {
                    if (imageDisplayList != null) {
                        UpdateImage();
                    } else {
                        createComment();
                    }
                    showProgressDialog("发布中,请稍后");
                }
            }
        });
    }

    public void initOnClickListener() {
        mNoScrGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The last cell is the add placeholder, so a list of 9 means 8 pictures plus
                // placeholder. With 3 pictures the size is 4, and tapping position 3 opens the
                // picker.
                if (position == addPicAdapter.getList().size() - 1) {
                    if (addPicAdapter.getList().size() != 9)//最后一项为添加按钮
                    {
                        isMultiSelect = true;
                        // Each pick may return up to 8 paths; onLoadImageList then replaces the
                        // pictures already shown with the returned list.
                        selectImageSize = 8;
                        showMoreSelect();
                    } else {
                        ToastUtils.showshort(getActivity(), "最多添加8张图片");
                    }
                } else {
                    // Other cells open the preview with every real picture path; request 1201
                    // brings the kept paths back to onActivityResult.
                    DisplayActivity.launch(getActivity(), getListData(), 1201);//进入大图模式
                }
            }
        });
    }

    private void initData() {
        mBean = (CircleBean) getIntent().getSerializableExtra("bean");
        // Restores pictures cached in AppPreferences. This also runs again from onActivityResult
        // after the list is cleared, rebuilding the grid from the cache plus one placeholder.
        CricleCaheBean baseCricleCaheBean = AppPreferences.getInstance(getActivity()).getCircleReplyQuestionList();
        if (baseCricleCaheBean != null && baseCricleCaheBean.getPicList() != null) {
            picList = baseCricleCaheBean.getPicList();
        }
        picList.add(new UploadImageBean());
        addPicAdapter.setList(picList);
        mNoScrGridView.setAdapter(addPicAdapter);
    }

    /**
     * Trims the text and fails on an empty result. mContent and mHeadLine are set either way; the
     * headline keeps at most 55 characters, so a 70-character text gives a headline of characters
     * 0 to 54 and the full 70 as content.
     */
    private boolean verifty() {
        boolean isVerifty = true;
        String content = mEdtContent.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            showErrorTip("请输入问题内容");
            isVerifty = false;
        }
        mContent = content;
        if (content.length() > 55) {
            mHeadLine = content.substring(0, 55);
        } else {
            mHeadLine = content;
        }
        return isVerifty;
    }

    /**
     * 服务器处理图片成功后回调
     */
    @Override
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {
        super.onNetDealBitmap(uploadImageBean);
        if (uploadImageBean != null) {
            // Inserting at size-1 keeps the placeholder last: [A, +] becomes [A, B, +].
            addPicAdapter.getList().add(addPicAdapter.getList().size() - 1, uploadImageBean);
            addPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 加载图片完之后回调
     * 本地加载图片存放地址
     */
    @Override
    public void onLoadImageList(ArrayList<String> displayList) {
        super.onLoadImageList(displayList);
        // An empty pick changes nothing. Otherwise every real picture is cleared, leaving only the
        // placeholder, and the new ones go in before it. For example, [A, B, +] with pick [C]
        // becomes [+] and then [C, +].
        if (displayList.size() > 0) {
            imageDisplayList = displayList;
            if (addPicAdapter.getList().size() > 1) {
                addPicAdapter.getList().subList(0, addPicAdapter.getList().size() - 1).clear();
            }
            addPicAdapter.getList().addAll(addPicAdapter.getList().size() - 1, StringToUploadImageBean(imageDisplayList));
            addPicAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Wraps each path in an UploadImageBean with only img set, keeping the order.
     */
    private ArrayList<UploadImageBean> StringToUploadImageBean(ArrayList<String> list) {
        ArrayList<UploadImageBean> beenList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            UploadImageBean bean = new UploadImageBean();
            bean.setImg(list.get(i));
            beenList.add(bean);
        }
        return beenList;
    }

    /**
     * Rebuilds the file list and the address list, then starts the upload chain at currentImage.
     */
    private void UpdateImage() {
        showProgressDialog("上传中，请稍后");
        fileList = decodeSampledBitmapFromFile(imageDisplayList);
        imageUploadList = new ArrayList<>();

        UploadImage(fileList.get(currentImage).getFile());
    }

    private void UploadImage(File file) {
        // Each onNext records the returned address, then starts the next file or, after the last,
        // creates the comment. The chain is sequential, so addresses keep file order. With 3 files
        // currentImage goes 0, 1, 2; at 2 (size-1) it resets to 0 and calls createComment.
        BaseRepository.getInstans(getActivity()).uploadFile(file).subscribe(new Subscriber<UploadImageBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The chain stops here; UpdateImage starts a fresh address list when the user
                // publishes again.
                dismissProgressDialog();
                currentImage = 0;
                ToastUtils.showshort(getActivity(), "网络异常,请重新提交");
            }

            @Override
            public void onNext(UploadImageBean imageBean) {

                imageUploadList.add(imageBean.getImg());
                if (currentImage < fileList.size() - 1) {
                    currentImage++;
                    UploadImage(fileList.get(currentImage).getFile());
                } else {
                    currentImage = 0;
                    createComment();
                }
            }
        });
    }

    private void createComment() {
        // Sends the ids from mBean, the headline and content from verifty, and the comma-joined
        // image addresses.
        presenter.createComment(mBean.getGroupId(), mBean.getTopicId(), mHeadLine, mContent, getImageList());
    }

    /**
     * Joins the addresses with commas and no trailing comma, so [a, b] gives "a,b". A null or
     * empty list gives an empty result.
     */
    private String getImageList() {
        StringBuilder builder = new StringBuilder();
        if (imageUploadList != null) {
            for (int i = 0; i < imageUploadList.size(); i++) {
                if (i == 0) {
                    builder.append(imageUploadList.get(i));
                } else {
                    builder.append(",").append(imageUploadList.get(i));
                }
            }
        }
        return builder.toString();
    }

    /**
     * Collects img from every item except the trailing placeholder.
     */
    private ArrayList<String> getListData() {
        ArrayList<String> strings = new ArrayList<>();
        for(int i=0;i<addPicAdapter.getList().size()-1;i++){
            strings.add(addPicAdapter.getList().get(i).getImg());
        }
        return strings;
    }

    @Override
    public void onCreateSuccess(CircleBean bean) {
        dismissProgressDialog();
        ToastUtils.showshort(getActivity(), "发布成功");
        // Posts the created reply on the default EventBus before closing.
        EventBus.getDefault().post(new ReplyQusetionEvent(bean));
        finish();
    }

    @Override
    public void onErrorEvent(String s) {
        dismissProgressDialog();
        ToastUtils.showshort(getActivity(), s);
    }

    @Override
    public void onErrorEvent(int type, String s) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The preview returns the paths the user kept under the "img" extra.
        if (resultCode == RESULT_OK && requestCode == 1201) {
            ArrayList<String> deleteList = data.getStringArrayListExtra("img");
            if(deleteList.size()>0){
                for(int i=0;i<deleteList.size();i++){
                    // Walks the kept paths and removes any list item that does not match,
                    // rechecking the same index after each removal. With [A, B, C, +] and kept [A,
                    // C], B is removed at i=1, giving [A, C, +], and C then matches.
                    if(!deleteList.get(i).equals(addPicAdapter.getList().get(i).getImg())){
                        addPicAdapter.getList().remove(i);
                        i--;
                    }
                }
                // Trims trailing pictures the walk did not reach. With [A, B, C, +] and kept [A,
                // B], the item at index 2 is removed, giving [A, B, +].
                if(deleteList.size() != addPicAdapter.getList().size()-1){
                    while(addPicAdapter.getList().size()-1 > deleteList.size()){
                        addPicAdapter.getList().remove(deleteList.size());
                    }
                }
                addPicAdapter.notifyDataSetChanged();
                // Rebuilt from the grid so a later upload sends only the kept pictures.
                imageDisplayList = getListData();
            }else{
                // Every picture was removed, so publishing skips uploads and the grid is rebuilt
                // through initData.
                imageDisplayList = null;
                imageUploadList = null;
                addPicAdapter.getList().clear();
                initData();
            }

        }
    }
}
