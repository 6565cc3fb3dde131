/*
 * Posts a new question to a circle, with a title, text and up to 8 pictures. The picture grid
 * always ends with an add tile, and every edit keeps that tile last. Publishing first uploads the
 * picked pictures one by one. It then joins the returned URLs into one comma-separated string and
 * asks CirclePresenter to create the topic. The publish button stays disabled from the tap until
 * success, an upload error or a creation error, which blocks repeat posts.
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
import com.renvilia.darling.parent.event.CircleAddQuestionEvent;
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
 * 提出问题
 */
public class CircleAddQuestionActivity extends FileUploadActivity implements
		CirclePresenter.CreateView {

	public static void launch(Context context, CircleBean bean) {
		Intent intent = new Intent(context, CircleAddQuestionActivity.class);
		// The circle is passed as a Serializable extra; its id is used when the topic is created.
		intent.putExtra("bean", bean);
		context.startActivity(intent);
	}

	private NoScrollGridView mNoScrGridView;
	private AddPicAdapter addPicAdapter;
	private EditText mEdtTitle;
	private EditText mEdtContent;

	private CirclePresenter presenter;
	private CircleBean mBean;
	private String mTitle;
	private String mHeadLine;
	private String mImages;
	private String mContent;
	private View mTvSumbit;

	private ArrayList<String> imageDisplayList;
	private ArrayList<String> imageUploadList;

	@Override
	public int getLayoutResId() {
		return R.layout.activity_circle_add_question;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		isShowLoadView = false;
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		setBarTitle("提问");
		initData();
		initViews();
		initOnClickListener();
	}

	/**
	 * Backs the grid's adapter. It may be replaced by a cached list in initData, and it always
	 * gets the add tile appended last.
	 */
	private ArrayList<UploadImageBean> picList = new ArrayList<UploadImageBean>();

	public void initViews() {
		mEdtTitle = (EditText) findViewById(R.id.edt_title);
		mEdtContent = (EditText) findViewById(R.id.edt_content);
		mNoScrGridView = (NoScrollGridView) findViewById(R.id.noScrGridView);
		presenter = new CirclePresenter(getActivity(), this);

		addPicAdapter = new AddPicAdapter(getActivity());
		addPicAdapter.setList(picList);
		mNoScrGridView.setAdapter(addPicAdapter);
		
		// 点击发送
		mTvSumbit = LayoutInflater.from(getActivity()).inflate(
				R.layout.view_publish, null);
		getHeadBarView().addRightItem(mTvSumbit, new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (verifty()) {
					// Disables publishing to block a second submit. It is turned back on in
					// onCreateSuccess or when the upload or creation fails.
					mTvSumbit.setEnabled(false);
					// imageDisplayList is set only after pictures are picked in this screen.
					// Without it nothing is uploaded and the topic is created with an empty image
					// string.
					if (imageDisplayList != null) {
						UpdateImage();
					} else {
						showProgressDialog("上传中，请稍后");
						createTopic();
					}
				}
			}
		});
	}
	
	public void initOnClickListener() {
		mNoScrGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> p, View v, int position,
					long id) {
				// The last position is the add tile; any other position opens the preview screen
				// with request code 1201.
				if (position == addPicAdapter.getList().size() - 1) {
					// Nine entries means 8 pictures plus the add tile, the stated maximum.
					if (addPicAdapter.getList().size() != 9) {
						isUpload = true;
						isMultiSelect = true;
						selectImageSize = 8;
						showMoreSelect();
					} else {
						ToastUtils.showshort(getActivity(), "最多添加8张图片");
					}
				} else {
					DisplayActivity.launch(getActivity(), getListData(), 1201);
				}
			}
		});
	}

	private void initData() {
		// Restores pictures saved in the circle-question cache, if there are any.
		CricleCaheBean cahe = AppPreferences.getInstance(getActivity())
				.getCircleQuestionList();
		if (cahe != null) {
			if (cahe.getPicList() != null) {
				picList = cahe.getPicList();
			}
		}

		// Appended after the cached pictures so the add tile is the last entry.
		picList.add(new UploadImageBean());// 加号
		mBean = (CircleBean) getIntent().getSerializableExtra("bean");
	}

	@Override
	public void onNetDealBitmap(UploadImageBean uploadImageBean) {
		super.onNetDealBitmap(uploadImageBean);
		// Inserts before the last index so the add tile stays at the end.
		if (uploadImageBean != null) {
			// 添加到最后一张之前
			addPicAdapter.getList().add(addPicAdapter.getList().size() - 1,
					uploadImageBean);
			addPicAdapter.notifyDataSetChanged();
		}
	}

	// ----------------------------业务处理回调接口-----------------------------------

	@Override
	public void onCreateSuccess(CircleBean circleBean) {
		dismissProgressDialog();
		// Opens the new question's page, then closes this one. The event lets other subscribers
		// react to the new post.
		CircleQuestionActivity.launch(getActivity(), circleBean);
		ToastUtils.showshort(getActivity(), "发布成功");
		mTvSumbit.setEnabled(true);
		finish();
		EventBus.getDefault().post(new CircleAddQuestionEvent());
	}

	@Override
	public void onErrorEvent(String msg) {
		dismissProgressDialog();
		mTvSumbit.setEnabled(true);
		ToastUtils.showshort(getActivity(), msg);
	}

	@Override
	public void onErrorEvent(int code, String msg) {
		mTvSumbit.setEnabled(true);
	}

	private boolean verifty() {
		boolean flag = true;
		String content = mEdtContent.getText().toString().trim();
		String title = mEdtTitle.getText().toString().trim();
		// An empty title fails the check, but the title, content and headline are still stored.
		if (TextUtils.isEmpty(title)) {
			showErrorTip("请输入问题标题");
			flag = false;
		}
		mTitle = title;
		mContent = content;
		// The headline is the first 55 characters of the trimmed content. For an 80-character text
		// it is characters 0 to 54; shorter text is used whole.
		if (content.length() > 55) {
			mHeadLine = content.substring(0, 55);
		} else {
			mHeadLine = content;
		}
		return flag;
	}
	
	@Override
	public void onLoadImageList(ArrayList<String> imageDisplayList) {
		super.onLoadImageList(imageDisplayList);
		// An empty selection leaves both the grid and the earlier selection unchanged.
		if (imageDisplayList.size() > 0) {
			this.imageDisplayList = imageDisplayList;
			// Removes every picture but keeps the add tile. For example, [a, b, +] becomes [+],
			// then the new picks are inserted before it to give [x, y, z, +].
			if (addPicAdapter.getList().size() > 1) {
				addPicAdapter.getList().subList(0,
						addPicAdapter.getList().size() - 1).clear();
			}
			addPicAdapter.getList().addAll(
					addPicAdapter.getList().size() - 1,
					StringToUploadImageBean(this.imageDisplayList));
			addPicAdapter.notifyDataSetChanged();
		}
	}

	private ArrayList<UploadImageBean> StringToUploadImageBean(
			ArrayList<String> displayList) {
		// Wraps each path in a bean with only the image set, which is the form the grid's adapter
		// holds.
		ArrayList<UploadImageBean> uploadImageBeans = new ArrayList<UploadImageBean>();
		for (int i = 0; i < displayList.size(); i++) {
			UploadImageBean uploadImageBean = new UploadImageBean();
			uploadImageBean.setImg(displayList.get(i));
			uploadImageBeans.add(uploadImageBean);
		}
		return uploadImageBeans;
	}

	ArrayList<FileTypeBean> fileList;
	/**
	 * Index of the file being uploaded. It is reset to 0 when the chain ends or fails, so a later
	 * submit starts from the first file.
	 */
	private int currentImage = 0;

	// 上传图片
	private void UpdateImage() {
		showProgressDialog("上传中，请稍后");
		// Files are produced from the display list of the latest selection, not from the grid
		// entries.
		fileList = decodeSampledBitmapFromFile(imageDisplayList);
		imageUploadList = new ArrayList<String>();
		UploadImage(fileList.get(currentImage).getFile());
	}

	private void UploadImage(File file) {
		BaseRepository.getInstans(getActivity()).uploadFile(file)
				.subscribe(new Subscriber<UploadImageBean>() {
					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
						dismissProgressDialog();
						currentImage = 0;
						mTvSumbit.setEnabled(true);
						ToastUtils.showshort(getActivity(), "网络异常,请重新提交");
					}

					@Override
					public void onNext(UploadImageBean result) {
						// Each returned URL is collected in upload order. The next file is started
						// only from here, so uploads never overlap.
						imageUploadList.add(result.getImg());

						// For 3 files, indexes 0 and 1 start the next upload, and index 2 ends the
						// chain and creates the topic.
						if (currentImage < fileList.size() - 1) {
							currentImage++;
							UploadImage(fileList.get(currentImage).getFile());
						} else {
							currentImage = 0;
							createTopic();
						}
					}
				});
	}

	private void createTopic() {
		// Called either directly or after the last upload, so imageUploadList then holds every
		// returned URL.
		presenter.createTopic(mBean.getId(), mTitle, mHeadLine, getImageList(),
				mContent);
	}

	private String getImageList() {
		StringBuilder builder = new StringBuilder();
		if (imageUploadList != null) {
			for (int i = 0; i < imageUploadList.size(); i++) {
				// Joins URLs without a leading comma, so ["u1", "u2"] gives "u1,u2". A null or
				// empty list gives an empty string.
				if (i == 0) {
					builder.append(imageUploadList.get(i));
				} else {
					builder.append(",").append(imageUploadList.get(i));
				}
			}
		}
		return builder.toString();
	}

	private ArrayList<String> getListData() {
		ArrayList<String> img = new ArrayList<String>();
		// Stops one before the end to leave out the add tile.
		for (int i = 0; i < addPicAdapter.getList().size() - 1; i++) {
			img.add(addPicAdapter.getList().get(i).getImg());
		}
		return img;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && requestCode == 1201) {
			ArrayList<String> img = data.getStringArrayListExtra("img");
			if (img.size() > 0) {
				for (int i = 0; i < img.size(); i++) {
					// Drops grid entries that no longer match the returned list at the same index.
					// For grid [a, b, c, +] and result [a, c], b is removed at i = 1. The index
					// then steps back so c is compared at that position.
					if (!img.get(i).equals(
							addPicAdapter.getList().get(i).getImg())) {
						addPicAdapter.getList().remove(i);
						i--;
					}
				}
				// 删除多余的图片，保留最后的加号
				while (img.size() < (addPicAdapter.getList().size() - 1)) {
					addPicAdapter.getList().remove(img.size());
				}
				// Only an existing selection is replaced, so the null check in the publish handler
				// keeps its meaning.
				if (imageDisplayList != null) {
					imageDisplayList = img;
				}
				addPicAdapter.notifyDataSetChanged();
			} else {
				// Removing every picture rebuilds the grid from the cache plus a fresh add tile
				// and forgets the selection.
				addPicAdapter.getList().clear();
				imageDisplayList = null;
				initData();
				addPicAdapter.setList(picList);
				addPicAdapter.notifyDataSetChanged();
			}
		}
	}
}
