/*
 * Shows the user's own posts in three row layouts chosen from each post's type code: video rows
 * with a cover picture, voice rows, and image rows with a grid of pictures. getItemViewType maps
 * the code to a layout. getView then inflates that layout, or reuses a recycled row through the
 * holder in its tag, and fills in title, coin count, text and creation time. Each image row gets a
 * new nested adapter for its picture grid on every bind.
 */
package com.renvilia.darling.parent.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.bean.ShowBean;

import per.su.gear.adapter.ArrayListAdapter;
import z.ld.utils.photo.FrescoImageLoad;
import per.su.gear.utils.date.DateStyle;
import per.su.gear.utils.date.DateUtil;
import per.su.gear.widget.NoScrollGridView;

public class MineShowKidAdapter extends ArrayListAdapter<ShowBean> {
    /**
     * These are the view type values given to the list, which indexes its recycle pools by them;
     * they are not the post type codes, which getItemViewType translates.
     */
    private static final int VIDEO = 0;
    private static final int VOICE = 1;
    private static final int IMAGE = 2;

    public MineShowKidAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);
        ShowBean bean = getItem(position);
        // A format resource with one placeholder. The coin value is turned into a String before
        // formatting, so the resource needs a string placeholder such as %s; a numeric conversion
        // like %d would throw at format time.
        String strMicount=getContext().getResources().getString(R.string.string_mi_count);
        switch (type) {
            case VIDEO:
                ViewHolder_Video holder_video;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_showkid_video, null);
                    holder_video = new ViewHolder_Video(convertView);
                    convertView.setTag(holder_video);
                } else {
                    holder_video = (ViewHolder_Video) convertView.getTag();
                }
                holder_video.mTitle.setText(bean.getTitle());
                holder_video.mMiCount.setText(String.format(strMicount,""+bean.getMiCoin()));
                holder_video.content.setText(bean.getContent());
                holder_video.mTime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
                // When the cover image is empty the cover is cleared, so a recycled row does not
                // keep the previous row's cover.
                if (!TextUtils.isEmpty(bean.getImage())) {
                    FrescoImageLoad.getInstance(getContext()).load(bean.getImage(), holder_video.mVideoBg);
                } else {
                    // The Uri cast selects the Uri overload of setImageURI, since a bare null
                    // would also match the String overload.
                    holder_video.mVideoBg.setImageURI((Uri) null);
                }
                break;
            case VOICE:
                ViewHolder_Voice holder_voice;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_showkid_voice, null);
                    holder_voice = new ViewHolder_Voice(convertView);
                    convertView.setTag(holder_voice);
                } else {
                    holder_voice = (ViewHolder_Voice) convertView.getTag();
                }
                // Voice rows fill only title, coin count, content and time, and load no picture.
                holder_voice.mTitle.setText(bean.getTitle());
                holder_voice.mMiCount.setText(String.format(strMicount,""+bean.getMiCoin()));
                holder_voice.content.setText(bean.getContent());
                holder_voice.mTime.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
                break;
            case IMAGE:
                ViewHolder_Image holder_image;
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.item_mine_showkid_image, null);
                    holder_image = new ViewHolder_Image(convertView);
                    convertView.setTag(holder_image);
                } else {
                    holder_image = (ViewHolder_Image) convertView.getTag();
                }
                holder_image.title.setText(bean.getTitle());
                holder_image.miCount.setText(String.format(strMicount,""+bean.getMiCoin()));
                // Image posts take their text from getDescription, while video and voice rows use
                // getContent.
                holder_image.content.setText(bean.getDescription());
                holder_image.time.setText(DateUtil.getDate(bean.getCreateDate(), DateStyle.YYYY_MM_DD_HH_MM_CH));
                // A new grid adapter is built on each bind, so a recycled row cannot keep the
                // previous post's picture adapter; the post's image list goes straight to setList.
                MineShowkidTypeImageAdapter adapter=new MineShowkidTypeImageAdapter(getContext());
                adapter.setList(bean.getImageList());
                holder_image.noScrollGridView.setAdapter(adapter);
                // Turning off the clickable, pressed and enabled states keeps the nested grid from
                // reacting to touches itself.
                holder_image.noScrollGridView.setClickable(false);
                holder_image.noScrollGridView.setPressed(false);
                holder_image.noScrollGridView.setEnabled(false);
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the largest value getItemViewType returns, which is 2, because the
        // list sizes its recycle pools from this count.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        ShowBean bean = getItem(position);
        // Code 1 maps to IMAGE, 2 to VOICE and 3 to VIDEO. Any other code keeps this initial
        // value, so a code of 0 or 4 still renders as an image row.
        int type = IMAGE;
        switch (bean.getType()) {
            case 1:
                type = IMAGE;
                break;
            case 2:
                type = VOICE;
                break;
            case 3:
                type = VIDEO;
                break;
        }
        return type;
    }

    /**
     * Views of the video row, looked up once when the row is inflated and kept in its tag for
     * reuse.
     */
    private class ViewHolder_Video {
        SimpleDraweeView mVideoBg;
        TextView content, mTime, mMiCount, mTitle, status;

        ViewHolder_Video(View view) {
            mVideoBg = (SimpleDraweeView) findViewById(view, R.id.iv_video_bg);
            content = (TextView) findViewById(view, R.id.tv_content);
            mTime = (TextView) findViewById(view, R.id.tv_time);
            mMiCount = (TextView) findViewById(view, R.id.tv_miCount);
            mTitle = (TextView) findViewById(view, R.id.tv_title);
            status = (TextView) findViewById(view, R.id.tv_status);
        }
    }

    private class ViewHolder_Voice {
        TextView mName, mTime, mMiCount, mTitle, status, content;

        ViewHolder_Voice(View view) {
            mName = (TextView) findViewById(view, R.id.tv_voice_name);
            mTime = (TextView) findViewById(view, R.id.tv_time);
            content = (TextView) findViewById(view, R.id.tv_content);
            mMiCount = (TextView) findViewById(view, R.id.tv_miCount);
            mTitle = (TextView) findViewById(view, R.id.tv_title);
            status = (TextView) findViewById(view, R.id.tv_status);
        }
    }

    /**
     * Looked up once per inflated image row; the grid keeps its view reference while its adapter
     * is replaced on every bind.
     */
    private class ViewHolder_Image{
        TextView time,miCount,title,status,content;
        NoScrollGridView noScrollGridView;
        ViewHolder_Image(View v){
            noScrollGridView=(NoScrollGridView) v.findViewById(R.id.noGridView);
            title=(TextView) v.findViewById(R.id.tv_title);
            status=(TextView) v.findViewById(R.id.tv_status);
            miCount=(TextView) v.findViewById(R.id.tv_miCount);
            time=(TextView) v.findViewById(R.id.tv_time);
            content=(TextView) v.findViewById(R.id.tv_content);
        }
    }
}
