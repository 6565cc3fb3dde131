/*
 * Base screen for picking media and optionally uploading it. A bottom dialog launches the camera
 * or the gallery (single or multi-select), while setFileType launches a video picker or the voice
 * chooser. onActivityResult routes each request code. Photos may be cropped and are recompressed
 * when the working file exceeds 100 KB; they are then uploaded through BaseRepository or passed to
 * onLocalDealBitmap, depending on isUpload. Video and voice paths become an InputFile plus a
 * thumbnail file, reported through onEndFile. mImagefile is the shared working file for camera
 * output, gallery copies and crop output, and it survives activity recreation.
 */
package com.renvilia.darling.parent.base;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.FileTypeBean;
import com.renvilia.darling.parent.bean.ImageCutBean;
import com.renvilia.darling.parent.net.BaseRepository;
import com.renvilia.darling.parent.net.UploadImageBean;
import com.zfdang.multiple_images_selector.ImagesSelectorActivity;

import java.io.File;
import java.util.ArrayList;

import rx.Subscriber;

import com.renvilia.darling.ui.net.InputFile;
import z.ld.utils.bean.VoiceFileBean;
import per.su.gear.dialog.GearCustomDialog;
import z.ld.utils.utils.CompressImages;
import com.renvilia.darling.ui.utils.FileImageUtlis;
import z.ld.utils.utils.MedioUtils;

public abstract class FileUploadActivity extends BaseActivity
{
    private final int CODE_REQUEST_VIDEO = 1001;
    private final int CODE_REQUEST_VOICE = 1002;

    public static final int CAMERA_CODE = 100;
    public static final int GALLERY_CODE = 200;
    public static final int PHOTO_REQUEST_CUT = 300;
    private String videoPath;
    private FileType mFileType;
    /**
     * When true, a finished photo goes to uploadFile; when false, it goes to onLocalDealBitmap.
     */
    protected boolean isUpload;

    private Bitmap mThumbnail;

    /**
     * 更多选择
     */
    private final static int REQUEST_CODE = 0x7B;
    private final int IMAGE_MAX_SIZE = 8;
    protected File mImagefile;
    protected File thumFile;
    /**
     * Makes the gallery button open the multi-image selector instead of the single-image picker.
     */
    protected boolean isMultiSelect = false;
    /**
     * Passed to the multi-image selector as its maximum number of images.
     */
    public int selectImageSize;
    /**
     * When true, camera and gallery photos go through the crop screen before they are decoded.
     */
    protected boolean isCut = false;
    /**
     * Passed to CompressImages.CompressBitmap when the working file is recompressed.
     */
    protected boolean isAvatar = false;
    /**
     * Crop aspect ratio and output size in one pair; the default of 200 by 200 gives a square
     * 200-pixel crop.
     */
    public ImageCutBean imageCutBean = new ImageCutBean(200,200);

    public  enum FileType
    {
        image, video, voice
    }


    public void setFileType(FileType type)
    {
        // The image type has no action here; images are chosen through showImageLoadPannel.
        switch (type)
        {
            case video:
            chooseVideo();
            break;
            case voice:
            chooseVoice();
            break;
            default:
            break;
        }
    }


    public void onEndFile(InputFile mFile, FileType fileType)
    {

    }

    /**
     * Set by pathToFile only when the chosen path points to an existing file.
     */
    private InputFile mFile;

    private void chooseVideo()
    {
        // a local file only; the mImagefile field stays unchanged
        File imageFile = FileImageUtlis.createImgFile(getActivity());
        Intent wrapperIntent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        wrapperIntent.putExtra(MediaStore.EXTRA_OUTPUT, FileImageUtlis.getImagUri(imageFile));
        wrapperIntent.setType("video/*");
        this.startActivityForResult(wrapperIntent, CODE_REQUEST_VIDEO);
    }


    private void chooseVoice()
    {
        // The voice chooser returns a VoiceFileBean under the "data" extra.
        Intent intent = VoiceChooseActivity.startIntent(getActivity());
        this.startActivityForResult(intent, CODE_REQUEST_VOICE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Results that are not RESULT_OK skip all branches and go straight to super.
        if (resultCode == RESULT_OK)
        {
            if (requestCode == CODE_REQUEST_VIDEO)
            {
                String[] filePathColumn = {MediaStore.Video.Media.DATA};
                Uri uri = data.getData();
                Cursor cursor = getContentResolver().query(uri, null, null, null, null);
                videoPath = null;
                // videoPath stays null when the cursor is empty or the DATA column is not found.
                // pathToFile then does nothing.
                if (cursor != null && cursor.moveToFirst()
                        && cursor.getColumnIndex(filePathColumn[0]) > 0)
                    videoPath = cursor.getString(cursor.getColumnIndex(filePathColumn[0]));
                pathToFile(FileType.video);
            }
            else if (requestCode == CODE_REQUEST_VOICE)
            {
                VoiceFileBean fileBean = (VoiceFileBean) data.getSerializableExtra("data");
                videoPath = fileBean.getPath();
                pathToFile(FileType.voice);
            }
            else if (requestCode == CAMERA_CODE)
            {
                if (isCut)
                {
                    // The camera wrote its image into mImagefile through EXTRA_OUTPUT, so the crop
                    // and decode steps read that file rather than the result intent.
                    startPhotoZoom(Uri.fromFile(mImagefile));
                }
                else
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagefile.getPath());
                    bitmap = decodeSampledBitmapFromBitmap(bitmap);
                    if (isUpload)
                    {
                        uploadFile(bitmap);
                    }
                    else
                    {
                        onLocalDealBitmap(bitmap);
                    }
                }
            }
            else if (requestCode == GALLERY_CODE)
            {
                String picturePath = FileImageUtlis.queryImagePath(this, data.getData());
                if (picturePath != null)
                {
                    Bitmap bitmap = BitmapFactory.decodeFile(picturePath);
                    // The gallery image is copied into mImagefile, so cropping and size-based
                    // compression act on the working copy and the picked file stays untouched.
                    FileImageUtlis.bitmapTofile(mImagefile, bitmap);

                    if (isCut)
                    {
                        startPhotoZoom(Uri.fromFile(mImagefile));
                    }
                    else
                    {
                        // The original file is decoded again. decodeSampledBitmapFromBitmap still
                        // measures the copy in mImagefile, not this bitmap.
                        Bitmap bmap = BitmapFactory.decodeFile(picturePath);
                        bmap = decodeSampledBitmapFromBitmap(bmap);
                        if (isUpload)
                        {
                            uploadFile(bmap);
                        }
                        else
                        {
                            onLocalDealBitmap(bmap);
                        }
                    }
                }
            }
            else if (requestCode == PHOTO_REQUEST_CUT)
            {
                //启动缩略
                if (data != null)
                {
                    // The crop was told to write to mImagefile, so the cropped image is read back
                    // from there.
                    Bitmap bitmap = BitmapFactory.decodeFile(mImagefile.getPath());
                    bitmap = decodeSampledBitmapFromBitmap(bitmap);
                    if (isUpload)
                    {
                        uploadFile(bitmap);
                    }
                    else
                    {
                        onLocalDealBitmap(bitmap);
                    }
                }
            }
            else if (requestCode == REQUEST_CODE)
            {
                // The selector returns the chosen paths under "selector_results". They also become
                // the starting selection the next time it opens.
                mResults = data.getStringArrayListExtra("selector_results");
                assert mResults != null;
                onLoadImageList(mResults);
            }
        }
        // Called after the local branches, so BaseActivity still handles its field-update request
        // code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    private ArrayList<String> mResults = new ArrayList<>();

    @Override
    protected void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The working file path is kept across recreation, so a camera or crop result that arrives
        // after the activity is rebuilt can still find the file.
        if (mImagefile != null)
        {
            outState.putString("mImagefile", mImagefile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState)
    {
        super.onRestoreInstanceState(savedInstanceState);
        String path = savedInstanceState.getString("mImagefile");
        if (path != null)
        {
            mImagefile = new File(path);
        }
    }

    public void pathToFile(FileType type)
    {
        // A null or empty path does nothing at all, and onEndFile is not called.
        if (!TextUtils.isEmpty(videoPath))
        {
            File file = new File(videoPath);
            if (file.exists())
            {
                mFile = new InputFile("file", file);
            }
            mThumbnail = MedioUtils.createVideoThumbnail(videoPath);
            // A new file is created for each call. It receives the thumbnail at quality 100 and is
            // later read through getThumbnail.
            thumFile = FileImageUtlis.createImgFile(getApplication());
            CompressImages.compressBmpToFile(mThumbnail, thumFile, 100);
            onEndFile(mFile, type);
        }
    }

    public String getThumbnail()
    {
        // Valid only after pathToFile has run with a non-empty path, since thumFile is set only
        // there.
        return thumFile.getPath();
    }

    /**
     * desc:单图片上传
     */
    protected void uploadFile(Bitmap bitmap)
    {
        // Writes the bitmap into mImagefile and uploads the file returned by bitmapTofile. The
        // progress dialog is closed in onError or in onNext.
        showProgressDialog("正在上传中。。。");
        FileImageUtlis.bitmapTofile(mImagefile, bitmap);
        BaseRepository.getInstans(getActivity())
                .uploadFile(FileImageUtlis.bitmapTofile(mImagefile, bitmap))
                .subscribe(new Subscriber<UploadImageBean>()
                {
                    @Override
                    public void onCompleted()
                    {

                    }

                    @Override
                    public void onError(Throwable e)
                    {
                        e.printStackTrace();
                        // The progress dialog is dismissed here as well as in onNext.
                        dismissProgressDialog();
                        showErrorTip(e.getMessage());
                        // After the error tip is shown, subclasses get the message through
                        // onNetDealBitmapError.
                        onNetDealBitmapError(e.getMessage());
                    }

                    @Override
                    public void onNext(UploadImageBean parentBean)
                    {
                        dismissProgressDialog();
                        // Subclasses receive the server response through onNetDealBitmap.
                        onNetDealBitmap(parentBean);
                    }
                });

    }

    public void onLocalDealBitmap(Bitmap bitmap)
    {

    }

    public void onNetDealBitmap(UploadImageBean parentBean)
    {
    }

    /**
     * desc:多图片上传
     */
    public void onLoadImageList(ArrayList<String> result)
    {

    }

    public void onNetDealBitmapError(String errorMsg)
    {
    }

    /**
     * desc:访问相机
     */
    protected void showImageLoadPannel()
    {
        // A fresh working file is created each time the dialog opens. The camera output, the
        // gallery copy and the crop output all use it.
        mImagefile = FileImageUtlis.createImgFile(getActivity());

        LayoutInflater inflater = getLayoutInflater();
        View view = LayoutInflater.from(FileUploadActivity.this)
                .inflate(R.layout.view_dialog_avatr, null);
        final Dialog dialog = new GearCustomDialog.Builder(getActivity()).setContentView(view)
                .setBottomUp(true).create();

        view.findViewById(R.id.ViewDialogCamera)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {
                        Intent intent_photo = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // The full-size photo is written to mImagefile rather than returned in the
                        // result intent.
                        intent_photo.putExtra(MediaStore.EXTRA_OUTPUT,
                                FileImageUtlis.getImagUri(mImagefile));
                        startActivityForResult(intent_photo, CAMERA_CODE);
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.ViewDialogGallery)
                .setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View view)
                    {

                        // The dialog closes after either choice; the result arrives later through
                        // onActivityResult.
                        if (isMultiSelect)
                        {
                            showMoreSelect();
                        }
                        else
                        {
                            Intent i = new Intent(Intent.ACTION_PICK,
                                    android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(i, GALLERY_CODE);
                        }
                        dialog.dismiss();
                    }
                });

        view.findViewById(R.id.ViewDialogDismiss).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * desc:多图片界面显示图片
     */
    public void showMoreSelect()
    {
        Intent intent = new Intent(this, ImagesSelectorActivity.class);
        // The previous selection in mResults is passed in, so the selector reopens with those
        // images already chosen.
        intent.putExtra("selector_max_image_number", selectImageSize);
        intent.putExtra("selector_min_image_size", 100000);
        intent.putExtra("selector_show_camera", true);
        intent.putStringArrayListExtra("selector_initial_selected_list",
                mResults);
        startActivityForResult(intent, REQUEST_CODE);
    }


    private void startPhotoZoom(Uri uri)
    {
        // The aspect ratio and the output size are the same pair: with 200 by 200, the crop box is
        // square and the output is 200 by 200 pixels.
        int x = imageCutBean.sizeX;
        int y = imageCutBean.sizeY;
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", x); // 裁剪框比例
        intent.putExtra("aspectY", y);
        intent.putExtra("outputX", x); // 输出图片大小
        intent.putExtra("outputY", y);
        // With return-data false, the crop writes to the EXTRA_OUTPUT file instead of returning a
        // bitmap in the intent.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mImagefile));
        startActivityForResult(intent, PHOTO_REQUEST_CUT);
    }

    /**
     * 对图片进行压缩
     *
     * @param bitmap
     * @return
     */
    public Bitmap decodeSampledBitmapFromBitmap(Bitmap bitmap)
    {
        // Measures the working file, not the bitmap passed in. With integer division, 103,424
        // bytes gives 101 KB and is compressed, while 102,400 bytes gives 100 KB and keeps the
        // passed bitmap. The file is then decoded again, so the result reflects what
        // CompressBitmap left at that path.
        if ((mImagefile.length() / 1024) > 100)
        {
            CompressImages.CompressBitmap(mImagefile.getPath(), isAvatar);
            bitmap = BitmapFactory.decodeFile(mImagefile.getPath());
        }
        return bitmap;
    }

    /**
     * 对图片进行压缩
     *
     * @param path
     * @return
     */
    protected ArrayList<FileTypeBean> decodeSampledBitmapFromFile(ArrayList<String> path)
    {
        // Each source path gets its own new file, into which CompressBitmap writes. Each bean
        // keeps both the original path and the new file. An empty input list returns an empty
        // list.
        ArrayList<FileTypeBean> fileTypeBeans = new ArrayList<>();
        for (int i = 0; i < path.size(); i++)
        {
            FileTypeBean typeBean = new FileTypeBean();
            File file = FileImageUtlis.createImgFile(getActivity());
            typeBean.setFile(file);
            typeBean.setPath(path.get(i));
            typeBean.setType(11);
            CompressImages.CompressBitmap(path.get(i), file.getPath(), 100);
            fileTypeBeans.add(typeBean);
        }
        return fileTypeBeans;
    }
}
