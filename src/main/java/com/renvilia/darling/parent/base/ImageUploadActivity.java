/*
 * Lets a subclass take a photo or pick one from the gallery through a bottom dialog, optionally
 * crop it with the system crop screen, then scale it by mCutSize. The result either goes to
 * uploadFile or to onLocalDealBitmap, depending on isUpload. showImageLoadPannel must run first
 * because it creates mImagefile. The camera writes into that file, gallery images are copied into
 * it, and uploads are written from it. Subclasses set isCut, isUpload and mCutSize before opening
 * the panel. The file path is saved and restored across activity recreation so a pending result
 * still finds it.
 */
package com.renvilia.darling.parent.base;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.net.BaseRepository;
import com.renvilia.darling.parent.net.UploadImageBean;

import java.io.File;

import rx.Subscriber;

import per.su.gear.dialog.GearCustomDialog;
import com.renvilia.darling.ui.utils.BitmapUtils;
import com.renvilia.darling.ui.utils.FileImageUtlis;

/**
 * 图片上传抽象
 */
public abstract class ImageUploadActivity extends BaseActivity {
    /**
     * Request codes passed to startActivityForResult; onActivityResult dispatches on these three
     * distinct values.
     */
    public static final int CAMERA_CODE = 100;
    public static final int GALLERY_CODE = 200;
    public static final int PHOTO_REQUEST_CUT = 300;

    /**
     * Null until showImageLoadPannel runs, so getImageFilePath throws a NullPointerException if it
     * is called earlier.
     */
    protected File mImagefile;
    /**
     * When true, camera and gallery results are routed through startPhotoZoom and only the cropped
     * bitmap is processed.
     */
    protected boolean isCut = false;
    protected CutSize mCutSize = CutSize.size_1_1;
    /**
     * False by default, so processed bitmaps go to onLocalDealBitmap unless a subclass turns
     * uploading on.
     */
    protected boolean isUpload;

    /**
     * Selects the crop aspect ratio and crop output size in startPhotoZoom, and the target size in
     * decodeSampledBitmapFromBitmap.
     */
    protected enum CutSize {
        size_1_1,//头像
        size_720_400,//9:5
        size_140_100,//7:5
        size_750_1334,
        size_defult,
    }

    /**
     * Hooks with empty bodies that subclasses override to receive the upload result, the upload
     * error message, or the local bitmap.
     */
    public void onNetDealBitmap(UploadImageBean bean) {}//上传以后通知

    public void onNetDealBitmapError(String msg) {}//上传以后通知

    public void onLocalDealBitmap(Bitmap bitmap) {}//如果不是上传通知的bitmap

    /**
     * The bitmap is written into mImagefile and the returned file is uploaded. Success calls
     * onNetDealBitmap with the response bean. Failure shows the error text and passes the same
     * message to onNetDealBitmapError.
     */
    protected void uploadFile(Bitmap bitmap){
        FileImageUtlis.bitmapTofile(mImagefile,bitmap);
        BaseRepository.getInstans(getActivity()).uploadFile(FileImageUtlis.bitmapTofile(mImagefile,bitmap))
                .subscribe(new Subscriber<UploadImageBean>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        ImageUploadActivity.this.showErrorTip(e.getMessage());
                        ImageUploadActivity.this.onNetDealBitmapError(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadImageBean parentBean) {
                        ImageUploadActivity.this.onNetDealBitmap(parentBean);
                    }
                });
    }


    /**
     * Each call creates a new image file and replaces the previous mImagefile, so only the most
     * recent file is used by later results.
     */
    protected void showImageLoadPannel(){
        mImagefile = FileImageUtlis.createImgFile(getActivity());

        final  LayoutInflater inflater = getLayoutInflater();
        View  dialogLayout = LayoutInflater.from(this).inflate(R.layout.view_dialog_avatr,null);
        final Dialog dialog = new GearCustomDialog.Builder(getActivity())
                                     .setContentView(dialogLayout)
                                     .setBottomUp(true)
                                     .create();
        dialogLayout.findViewById(R.id.ViewDialogCamera).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The camera writes the full-size photo to the given URI, so the CAMERA_CODE
                // branch decodes mImagefile rather than reading the returned intent.
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // 指定调用相机拍照后照片的储存路径
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileImageUtlis.getImagUri(mImagefile));
                startActivityForResult(intent, CAMERA_CODE);
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.ViewDialogGallery).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The gallery returns a content URI in the result intent, which onActivityResult
                // resolves to a file path.
                Intent intent = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, GALLERY_CODE);
                dialog.dismiss();
            }
        });
        dialogLayout.findViewById(R.id.ViewDialogDismiss).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * The first switch sets the aspect ratio and the second sets the output size. For size_720_400
     * this gives 9:5 and 240x140. For size_750_1334 the second switch overwrites the aspect ratio
     * with 325:667 and leaves the output at 0x0. For size_defult the aspect ratio becomes 0, so
     * the aspect extras are skipped.
     */
    private void startPhotoZoom(Uri uri, int size) {
        int outputX=0;
        int outputY=0;
        int aspectX=1;
        int aspectY=1;
        switch(mCutSize){
            case size_1_1: aspectX = 1;aspectY=1;break;
            case size_720_400: aspectX = 9;aspectY=5;break;
            case size_140_100:aspectX = 7;aspectY=5;break;
            case size_750_1334:aspectX = 1;aspectY=2;break;
            case size_defult:aspectX = 1;aspectY=2;break;
            default:
        }
        switch(mCutSize){
            case size_1_1: outputX = 200;outputY=200; break;
            case size_720_400: outputX = 240;outputY=140;break;
            case size_140_100:outputX = 140;outputY=100;break;
            case size_750_1334:aspectX = 325;aspectY=667;break;
            case size_defult:aspectX = 0;aspectY=0;break;
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX,aspectY是宽高的比例
        if(aspectX>0){
            intent.putExtra("aspectX", aspectX);
            intent.putExtra("aspectY", aspectY);
        }

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        // With return-data set, the cropped bitmap comes back in the result extras under "data",
        // which the PHOTO_REQUEST_CUT branch reads.
        intent.putExtra("return-data", true);
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }


    /**
     * Only RESULT_OK results are handled; cancelled results fall through, and super is called in
     * every case.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == CAMERA_CODE) { // 如果是直接从相机获取
                if(isCut){
                    startPhotoZoom(Uri.fromFile(mImagefile),200);
                }else{
                    Bitmap bitmap = decodeSampledBitmapFromBitmap(BitmapFactory.decodeFile(mImagefile.getPath()));
                    if(isUpload){
                        uploadFile(bitmap);
                    }else{
                        onLocalDealBitmap(bitmap);
                    }
                }
            } else if (requestCode == GALLERY_CODE) {// 从相册获取
                // A null path ends handling silently. Otherwise the decoded image is copied into
                // mImagefile so that cropping works on that file URI. The non-crop path decodes
                // picturePath again.
                String picturePath = FileImageUtlis.queryImagePath(this, data.getData());
                if (picturePath != null) {
                    FileImageUtlis.bitmapTofile(mImagefile,BitmapFactory.decodeFile(picturePath));
                    if(isCut){
                        startPhotoZoom(Uri.fromFile(mImagefile),200);
                    }else{
                        Bitmap bitmap = decodeSampledBitmapFromBitmap(BitmapFactory.decodeFile(picturePath));
                        if(isUpload){
                            uploadFile(bitmap);
                        }else{
                            onLocalDealBitmap(bitmap);
                        }
                    }
                }
            } else if(requestCode == PHOTO_REQUEST_CUT){
                // The crop result bitmap is read from the extras and then scaled by mCutSize in
                // the same way as an uncropped image.
                if (data != null){
                    Bundle extras = data.getExtras();
                    if (extras != null) {
                        Bitmap photo = extras.getParcelable("data");
                        Bitmap bitmap = decodeSampledBitmapFromBitmap(photo);
                        if(isUpload){
                            uploadFile(bitmap);
                        }else{
                            onLocalDealBitmap(bitmap);
                        }
                    }
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }



    public String getImageFilePath(){
        return mImagefile.getAbsolutePath();
    }

    /**
     * Saving the path lets a recreated activity find the photo that the camera wrote while this
     * screen was in the background.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (mImagefile != null) {
            outState.putString("mImagefile", mImagefile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("mImagefile");
        if (path != null) {
            mImagefile = new File(path);
        }
    }

    /**
     * Every size except size_defult is sampled down to a fixed box; for example, size_1_1 gives
     * 200x200. size_defult is compressed with the value 400 instead. size_750_1334 uses 325x667
     * here, although its crop output stays 0x0.
     */
    public Bitmap decodeSampledBitmapFromBitmap(Bitmap photo) {
        int width=0;
        int height=0;

        switch(mCutSize){
            case size_1_1: width = 200;height=200;break;
            case size_720_400: width = 240;height=140;break;
            case size_140_100:width = 140;height=100;break;
            case size_750_1334:width = 325;height=667;break;
        }

        switch(mCutSize){
            case size_defult:return BitmapUtils.compressBitmap(photo,400);
        }
        return  BitmapUtils.decodeSampledBitmapFromBitmap(photo,width,height);
    }

}
