/*
 * Feeds a grid of picked media plus an add tile. The last list position is always the add tile.
 * Earlier entries show either a MediaStore thumbnail (type code 11) or a file loaded through
 * Fresco (type code 12). getItemViewType decides the tile, and getView inflates or reuses its
 * layout. getDbId turns a file path into the MediaStore row id that the thumbnail lookup needs.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.FileTypeBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;

public class PublishAdapter extends ArrayListAdapter<FileTypeBean> {
    private static final int ADDDATA = 0;
    private static final int IMAGE = 1;
    private static final int VIDEO = 2;
    /**
     * Holds the add tile most recently inflated by getView.
     */
    private View addView;

    public PublishAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        FileTypeBean bean = getItem(position);
        switch (type) {
            case ADDDATA:
                // The add tile is inflated anew on every bind; convertView is not reused for it.
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_image_add, null);
                addView=convertView;
                break;
            case IMAGE:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_imageview_80, null);
                }
                ImageView mIvPic1 = (ImageView) findViewById(convertView, R.id.image);
                // The id is looked up as an image (isVideo false). A path with no MediaStore row
                // yields id 0.
                Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(mContext.getContentResolver(), getDbId(bean.getPath(), false), MediaStore.Video.Thumbnails.MICRO_KIND, null);
                mIvPic1.setImageBitmap(bitmap);
                break;
            case VIDEO:
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.view_image_80, null);
                }
                SimpleDraweeView mIvPic = (SimpleDraweeView) findViewById(convertView, R.id.image);
                // Type-code-12 entries are drawn from their File through Fresco instead of from
                // MediaStore.
                FrescoImageLoad.getInstance(getContext()).loadFile(bean.getFile(), mIvPic);
                break;
        }
        return convertView;
    }

    @Override
    public int getItemViewType(int position) {
        int type = ADDDATA;
        // the last item is always the "add" entry
        if (position != (getList().size() < 1 ? 0 : getList().size() - 1)) {
            FileTypeBean bean = getItem(position);
            switch (bean.getType()) {
                case 11:
                    type = IMAGE;
                    break;
                case 12:
                    type = VIDEO;
                    break;
            }
        }
        return type;
    }

    @Override
    public int getViewTypeCount() {
        return 3;
    }

    /**
     * 根据文件的绝对路径获取文件id值
     * @param path 文件绝对路径
     * @return 文件的id
     */
    public long getDbId(String path, boolean isVideo) {
        // Stays 0 when the query returns no cursor or no matching row, and is returned as 0 in
        // that case.
        long id = 0;
        Uri uri = null;
        String columns_id = MediaStore.Images.ImageColumns._ID;
        String columns_path = MediaStore.Images.ImageColumns.DATA;
        // The external volume name selects shared storage for the video URI; images use the
        // matching predefined external URI.
        final String VOLUME_EXTERNAL = "external";
        final String selection;
        if (isVideo) {
            uri = MediaStore.Video.Media.getContentUri(VOLUME_EXTERNAL);
            selection = MediaStore.Video.VideoColumns.DATA + "=?";
        } else {
            uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            selection = MediaStore.Images.ImageColumns.DATA + "=?";
        }

        // The path is passed as a selection argument and matched exactly against the DATA column.
        String[] selectionArgs = new String[]{path};
        String sortOrder = null;
        String[] projection = new String[]{
                columns_id,
                columns_path
        };
        Cursor c = mContext.getContentResolver().query(uri, projection, selection,
                selectionArgs, sortOrder);

        if (c != null) {
            // Only the first matching row is read. Column 0 is _ID because of the projection
            // order.
            if (c.moveToNext()) {
                id = c.getLong(0);
            }
            // The cursor is closed whether or not a row matched.
            c.close();
        }
        return id;
    }

}
