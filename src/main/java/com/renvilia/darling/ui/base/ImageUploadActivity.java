/*
 * Abstract activity base that lets a subclass get an image from the camera or the gallery,
 * optionally crop it, and scale it to the size chosen by mCutSize. showImageLoadPannel creates
 * mImagefile and shows a bottom dialog. The chosen button starts an activity whose result comes
 * back to onActivityResult, where the request code picks the branch. Each branch ends in
 * onLocalDealBitmap, or in uploadFile and then onNetDealBitmap or onNetDealBitmapError, depending
 * on isUpload. Subclasses set isCut, isUpload and mCutSize before opening the panel. mImagefile is
 * shared by every step and is kept in the saved instance state so the path outlives recreation of
 * the activity.
 */
package com.renvilia.darling.ui.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.api.BaseRepository;
import com.renvilia.darling.ui.entity.UploadImageBean;
import com.renvilia.darling.ui.utils.BitmapUtils;
import com.renvilia.darling.ui.utils.FileImageUtlis;

import java.io.File;

import per.su.gear.dialog.GearCustomDialog;

import rx.Subscriber;

/**
 * 处理图片上传选择界面
 *
 */
public abstract class ImageUploadActivity extends BaseActivity {

    /**
     * Request codes given to startActivityForResult; onActivityResult uses them to tell camera,
     * gallery and crop results apart.
     */
    public final static int CAMERA_CODE = 100;
    public final static int GALLERY_CODE = 200;
    public final static int PHOTO_REQUEST_CUT = 300;// 剪裁

    /**
     * True sends the final bitmap to uploadFile; false hands it to onLocalDealBitmap.
     */
    protected boolean isUpload;

    /**
     * True routes camera and gallery results through the crop screen first; false scales them
     * directly.
     */
    protected boolean isCut = true;

    /**
     * Set by showImageLoadPannel. The camera writes into it, the gallery branch copies the picked
     * image into it, and uploadFile writes the bitmap into it before sending.
     */
    protected File mImagefile;

    /**
     * Chooses the crop aspect ratio, the crop output size and the scaling target in
     * decodeSampledBitmapFromBitmap.
     */
    protected CutSize mCutSize = CutSize.size_1_1;

    public enum CutSize {
        size_1_1, size_720_400,size_140_100
    }

    /**
     * Hook for the non-upload path, called with the scaled bitmap; the default does nothing.
     */
    public void onLocalDealBitmap(Bitmap bitmap) {

    };

    /**
     * Hook called with the server response when the upload succeeds.
     */
    public void onNetDealBitmap(UploadImageBean uploadImageBean) {

    }

    /**
     * Hook called after the error tip when the upload fails, with the throwable's message.
     */
    public void onNetDealBitmapError(String message) {

    }

    /**
     * Writes the bitmap into mImagefile through FileImageUtlis, passes the resulting file to
     * BaseRepository.uploadFile, and reports the outcome through the subscriber below.
     */
    protected void uploadFile(Bitmap bitmap) {
        FileImageUtlis.bitmapTofile(mImagefile, bitmap);
        BaseRepository
                .getInstans(getActivity())
                .uploadFile(
                        FileImageUtlis.bitmapTofile(mImagefile, bitmap))
                .subscribe(new Subscriber<UploadImageBean>() {

                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        // The user sees the message first, then the subclass hook gets the same
                        // text.
                        showErrorTip(e.getMessage());
                        onNetDealBitmapError(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadImageBean parentBean) {
                        onNetDealBitmap(parentBean);

                    }
                });
    }

    protected void showImageLoadPannel() {
        // A file is created each time the panel opens, before the dialog is built, so the camera
        // button has a target to write to.
        mImagefile = FileImageUtlis.createImgFile(getActivity());
        getLayoutInflater();
        LayoutInflater inflater =LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.view_dialog_avatr, null);
        final Dialog dialog = new GearCustomDialog.Builder(getActivity())
                .setContentView(view).setBottomUp(true).create();

        view.findViewById(R.id.ViewDialogCamera).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        // EXTRA_OUTPUT makes the camera write the photo into mImagefile, so
                        // onActivityResult reads that file rather than the returned intent.
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, FileImageUtlis.getImagUri(mImagefile));
                        startActivityForResult(intent, CAMERA_CODE);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.ViewDialogGallery).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // ACTION_PICK on external images returns the chosen content Uri in
                        // data.getData().
                        Intent intent = new Intent(
                                Intent.ACTION_PICK,
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, GALLERY_CODE);
                        dialog.dismiss();
                    }
                });
        view.findViewById(R.id.ViewDialogDismiss).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

        dialog.show();
    }

    /**
     * Launches the system crop activity on the given Uri. "return-data" asks for the cropped
     * bitmap in the result extras under "data", which the PHOTO_REQUEST_CUT branch reads.
     */
    private void startPhotoZoom(Uri uri, int size) {

        // 裁剪框的比例，1：1
        int aspectX = 1;
        int aspectY = 1;
        // 裁剪后输出图片的尺寸大小
        int outputX = 0;
        int outputY = 0;

        // Example: size_140_100 gives aspect 7:5; size_720_400 gives 9:5.
        switch (mCutSize) {
            case size_1_1:
                aspectX = 1;
                aspectY = 1;
                break;
            case size_720_400:
                aspectX = 9;
                aspectY = 5;
                break;
            case size_140_100:
                aspectX = 7;
                aspectY = 5;
                break;
        }

        // These output sizes match the targets in decodeSampledBitmapFromBitmap; for example,
        // size_140_100 gives 140x100.
        switch (mCutSize) {
            case size_1_1:
                outputX = 200;
                outputY = 200;
                break;
            case size_720_400:
                outputX = 240;
                outputY = 140;
                break;
            case size_140_100:
                outputX = 140;
                outputY = 100;
                break;
        }

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("return-data", true);

        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results skip every branch but still reach super.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == CAMERA_CODE) { // 拍照
                if (isCut) {
                    // The photo is already in mImagefile, so its file Uri goes to the crop screen.
                    startPhotoZoom(Uri.fromFile(mImagefile), 200);
                } else {
                    // Without cropping, the full photo file is decoded and then scaled to the
                    // mCutSize target.
                    Bitmap bitmap = decodeSampledBitmapFromBitmap(BitmapFactory.decodeFile(mImagefile.getPath())
                    );
                    if (isUpload)
                        uploadFile(bitmap);
                    else {
                        onLocalDealBitmap(bitmap);
                    }
                }
            } else if (requestCode == GALLERY_CODE) {// 相册
                // Turns the content Uri into a file path; a null path ends the branch with nothing
                // delivered.
                String picturePath = FileImageUtlis.queryImagePath(this, data.getData());

                if (picturePath != null) {
                    // Copies the picked image into mImagefile so the crop screen gets a file Uri,
                    // the same as in the camera branch.
                    FileImageUtlis.bitmapTofile(mImagefile, BitmapFactory.decodeFile(picturePath));

                    if (isCut) {
                        startPhotoZoom(Uri.fromFile(mImagefile), 200);
                    }
                    else {
                        // The no-crop path decodes from the picked path, not from the copy.
                        Bitmap bitmap = decodeSampledBitmapFromBitmap(BitmapFactory.decodeFile(picturePath)
                        );
                        if (isUpload)
                            uploadFile(bitmap);
                        else {
                            onLocalDealBitmap(bitmap);
                        }
                    }
                }
            } else if (requestCode == PHOTO_REQUEST_CUT) {// 剪裁
                // Missing data or extras deliver nothing; otherwise the "data" bitmap requested by
                // startPhotoZoom is scaled and delivered.
                if (data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        Bitmap bitmap = decodeSampledBitmapFromBitmap((Bitmap) bundle.getParcelable("data")
                        );
                        if (isUpload)
                            uploadFile(bitmap);
                        else {
                            onLocalDealBitmap(bitmap);
                        }

                    }
                }
            }
        }
        // The base class receives every result, whether it was handled here or not.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * mImagefile is null until showImageLoadPannel runs or saved state restores it.
     */
    public String getImageFilePath() {
        return mImagefile.getAbsolutePath();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImagefile != null) {
            // The path is saved under the key "mImagefile" so that, if the activity is recreated
            // while the camera is open, the photo file can still be found.
            outState.putString("mImagefile", mImagefile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Only restores the file when a path was saved.
        String path = savedInstanceState.getString("mImagefile");
        if (path != null) {
            mImagefile = new File(path);
        }
    }

    /**
     * Maps mCutSize to a target size and delegates to BitmapUtils; for example, size_1_1 scales
     * toward 200x200.
     */
    public Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap) {
        int outputX = 0;
        int outputY = 0;
        switch (mCutSize) {
            case size_1_1:
                outputX = 200;
                outputY = 200;
                break;
            case size_720_400:
                outputX = 240;
                outputY = 140;
                break;
            case size_140_100:
                outputX = 140;
                outputY = 100;
                break;
        }


        return BitmapUtils.decodeSampledBitmapFromBitmap(bitmap, outputX, outputY);
    }
}
