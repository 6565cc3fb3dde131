/*
 * Creates a pickup agent for a child: the user picks a child, chooses a relation from a pop-up
 * list, takes a square photo and submits. The photo goes from the camera (request 1004) into
 * mAgentFile, then through the system crop action (request 1006), whose returned bitmap is scaled
 * and written back to the same file. submit sends the relation field's text, the chosen child's id
 * and mAgentFile to PickupNewPrerenter, which calls successSubmit to close the screen. The
 * relation pop-up is built on demand and closed by text changes or by touches on the activity.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DataRepository;
import com.renvilia.darling.ui.entity.StudentBean;
import com.renvilia.darling.ui.net.InputFile;
import com.renvilia.darling.ui.presenter.PickupNewPrerenter;
import com.renvilia.darling.ui.utils.BitmapUtils;
import com.renvilia.darling.ui.utils.FileImageUtlis;

import java.io.File;
import java.util.ArrayList;

import per.su.gear.adapter.ArrayListAdapter;
import per.su.gear.widget.NoScrollListView;

/**
 * 委托代理人创建
 */
public class PickupAddActivity extends BaseActivity implements PickupNewPrerenter.AgentSureNewView {

    /**
     * 选择小孩
     */
    private LinearLayout mLayoutSelectBaby;


    /**
     * Filled from the relation pop-up; its text is what submit sends as the name.
     */
    private EditText mEdtSelectBaby;

    /**
     * 图片的图标
     */
    private ImageView mImgCamera;

    /**
     * 提交按钮
     */
    private Button mSubmitBtn;

    /**
     * 选中的宝贝
     */
    private TextView mSelectTv;

    /**
     * 弹出菜单：辅助显示
     */
    private PopupWindow mPopWindow;

    /**
     * 委托人的头像
     */
    private File mAgentFile;

    /**
     * 选择的小孩
     */
    private StudentBean studentBean;

    private PickupNewPrerenter pickupNewPrerenter;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PickupAddActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_pickup_add;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        initViews();
        initClickListener();
        pickupNewPrerenter = new PickupNewPrerenter(getActivity(), this);
        pickupNewPrerenter.initialize();
    }

    public void initViews() {
        mLayoutSelectBaby = (LinearLayout) findViewById(R.id.layout_select_baby);
        mEdtSelectBaby = (EditText) findViewById(R.id.edt_select_baby);
        mImgCamera = (ImageView) findViewById(R.id.img_camera);
        mSubmitBtn = (Button) findViewById(R.id.submit_btn);
        mSelectTv = (TextView) findViewById(R.id.tv_select);
        // The photo file is made up front so the camera intent has a path to write to and submit
        // has a file to send.
        mAgentFile = FileImageUtlis.createImgFile(getApplication());
    }

    public void initClickListener() {

        mImgCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getImgByCamera();
            }
        });

        mEdtSelectBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click while the pop-up is already showing does nothing, so repeated taps do
                // not show it again.
                if (mPopWindow != null && mPopWindow.isShowing()) {
                } else {
                    showPopWindow();
                }
            }
        });

        mEdtSelectBaby.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // Any change to the text closes the pop-up, including the setText made when a list
                // item is picked.
                if (mPopWindow != null) {
                    mPopWindow.dismiss();
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        mLayoutSelectBaby.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StudentSelectActivity.launch(getActivity());
            }
        });

        mSubmitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * 提交
     */
    private void submit() {
        // Only the child choice is checked; the relation text goes out as typed or picked.
        String name = mEdtSelectBaby.getText().toString();
        // studentBean is set only when the request-1007 result arrives.
        if (studentBean == null) {
            showErrorTip("请选择宝宝");
            return;
        }
        String babyId = studentBean.getStudentId();
        ArrayList<InputFile> files = new ArrayList<>();
        files.add(new InputFile("file", mAgentFile));
        pickupNewPrerenter.submit(name, babyId, files);
    }


    /**
     * 通过相机获取图片
     */
    private void getImgByCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // EXTRA_OUTPUT makes the camera write the full picture into mAgentFile instead of
        // returning it in the result, which is why the 1004 branch reads the file by its Uri.
        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileImageUtlis.getImagUri(mAgentFile));
        startActivityForResult(intent, 1004);
    }

    /**
     * 设置图片的大小
     *
     * @param uri
     * @param size
     */
    private void startPhotoZoom(Uri uri, int size) {
        //图片裁剪
        Intent intent = new Intent("com.android.camera.action.CROP");
        //设置图片为1：1的大小
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX and aspectY of 1 keep the crop square, and outputX/outputY set its pixel size;
        // with return-data true the cropped bitmap comes back in the result extras under data,
        // which the 1006 branch reads.
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", size);
        intent.putExtra("outputY", size);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, 1006);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results are ignored for every request code, but super is still
        // called below.
        if (resultCode == RESULT_OK) {
            // Once the camera has written mAgentFile, its file Uri goes to the crop step at 150
            // pixels.
            if (requestCode == 1004) {
                //获取当前图片的路径
                startPhotoZoom(Uri.fromFile(mAgentFile), 150);
            } else if (requestCode == 1006) {
                //设置图片
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap mBitmap = (Bitmap) bundle.getParcelable("data");
                        // The crop result is scaled to 150 by 150, then written over mAgentFile,
                        // so the submitted file is the cropped picture and not the raw camera
                        // shot.
                        mBitmap = BitmapUtils.decodeSampledBitmapFromBitmap(mBitmap, 150, 150);
                        FileImageUtlis.bitmapTofile(mAgentFile, mBitmap);
                        mImgCamera.setImageBitmap(mBitmap);
                    }
                }
            } else if (requestCode == 1007) {
                // The child arrives as a Serializable extra under babybean; its name is shown here
                // and its id is used by submit.
                studentBean = (StudentBean) data.getSerializableExtra("babybean");
                mSelectTv.setText(studentBean.getName());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 弹出关系选择列表
     */
    private void showPopWindow() {
        View popView = LayoutInflater.from(getActivity()).inflate(R.layout.view_popwindow_list, null);
        NoScrollListView noScrollListView = (NoScrollListView) popView.findViewById(R.id.NSlistView);

        ArrayListAdapter<String> adapter = new ArrayListAdapter<String>(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    convertView = LayoutInflater.from(getActivity()).inflate(R.layout.item_popwindow_list, null);
                }
                TextView textView = findViewById(convertView, R.id.tv_pop);
                textView.setText(this.getList().get(position));
                return convertView;
            }
        };
        // Rows come from DataRepository.getRelationList, one string per row, each shown in tv_pop.
        ArrayList<String> list = DataRepository.getRelationList();
        adapter.setList(list);
        noScrollListView.setAdapter(adapter);
        // Only created when null, so one window is kept across calls until onTouchEvent clears it.
        if (mPopWindow == null) {
            mPopWindow = new PopupWindow(popView, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // Drops below the relation field, shifted 350 pixels to the right.
        mPopWindow.showAsDropDown(mEdtSelectBaby, 350, 0);
        mPopWindow.setOutsideTouchable(true);
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mEdtSelectBaby.setText(parent.getAdapter().getItem(position).toString());
                mPopWindow.dismiss();
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A touch that no child view handles closes the pop-up and drops it, so the next
        // showPopWindow builds a new window.
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
            mPopWindow = null;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public void successSubmit() {
        // Called by the presenter after the agent is saved; the screen just closes.
        finish();
    }
}
