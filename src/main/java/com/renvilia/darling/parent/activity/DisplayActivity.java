/*
 * Previews either a list of images in a swipeable pager or a single audio or video file, picked by
 * the first path's extension, and lets the user delete the shown item. finish is overridden to
 * return the remaining list with RESULT_OK, under "media" or "img" by type, so any call to finish
 * hands the list back to the caller. In media mode onPause saves the playback position and stops
 * playback; onResume seeks back to it and restarts.
 */
package com.renvilia.darling.parent.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.widget.ThumVideoView;

import java.util.ArrayList;

import per.su.gear.adapter.ImageSimpleAdapter;
import per.su.gear.widget.ViewFlow;
import per.su.gear.widget.ViewFlowFixViewPager;

/**
 *    desc   : 预览
 */
public class DisplayActivity extends BaseActivity {
    private ImageSimpleAdapter adapter;
    private TextView mTvDelete;
    private LinearLayout mLayoutRoot;
    private ViewFlowFixViewPager mViewflow;
    private TextView mTvSize;
    private ArrayList<String> mList;
    /**
     * Playback offset saved in onPause; set to -1 after restoring so onResume seeks only once per
     * pause.
     */
    private int positionWhenPaused;
    /**
     * Zero-based index of the page shown in image mode, updated by the swipe listener and by
     * delete.
     */
    private int mPosition = 0;
    // 0: 图片, 1: 音视频
    private int type;
    private ThumVideoView videoView;

    /**
     * The list must be non-empty, because setDisplayType reads element 0; the caller gets the
     * edited list back in onActivityResult under the same code.
     */
    public static void launch(Activity context, ArrayList<String> list, int code) {
        Intent intent = new Intent(context, DisplayActivity.class);
        intent.putExtra("list", list);
        context.startActivityForResult(intent, code);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_display;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so it is already false while the base class's onCreate runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }



    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        // initData must run first because setDisplayType reads mList.
        initData();
        initViews();
        setDisplayType();
        initOnClickListener();

    }

    private void initData() {
        mList = (ArrayList<String>)
                getIntent().getSerializableExtra("list");
    }


    public void initViews() {
        mLayoutRoot = (LinearLayout) findViewById(R.id.layout_root);
        mTvDelete = (TextView) findViewById(R.id.tv_delete);
    }

    private void setDisplayType() {
        // Only the first entry decides the mode: "a.mp4" or "a.mp3" gives type 1 and the media
        // view, "a.jpg" gives type 0 and the pager.
        if (mList.get(0).endsWith(".mp4") || mList.get(0).endsWith(".mp3")) {
            type = 1;
            addMediaView();
        } else {
            type = 0;
            addPicView();
        }
    }

    private void addMediaView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_display_media, null);
        videoView = (ThumVideoView) view.findViewById(R.id.baidu_video_view);
        // An .mp4 path uses mode 1; any other path reaching here, i.e. .mp3, uses mode 2 with the
        // 图片浏览 title.
        if (mList.get(0).endsWith(".mp4")) {
            videoView.setModeType(1);
            setBarTitle("视频浏览");
        } else {
            setBarTitle("图片浏览");
            videoView.setModeType(2);
        }
        videoView.setVideoPath(mList.get(0));
        videoView.start();
        mLayoutRoot.addView(view);
    }

    private void addPicView() {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_display_img, null);
        mViewflow = (ViewFlowFixViewPager) view.findViewById(R.id.viewflow);
        mTvSize = (TextView) view.findViewById(R.id.tv_imageSize);
        // The pager opens on its first page, so the counter starts at 1/N.
        setPicSize(1);
        adapter = new ImageSimpleAdapter(getActivity());
        adapter.setImageHeight((int) getResources().getDimension(R.dimen.dimen_500));
        adapter.isThuil = true;
        adapter.setList(mList);
        mViewflow.setAdapter(adapter);
        mViewflow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
            @Override
            public void onSwitched(View view, int position) {
                // Positions are zero-based and the counter one-based: page index 2 of 5 shows 3/5.
                setPicSize(position + 1);
                mPosition = position;
            }
        });
        mLayoutRoot.addView(view);
    }

    private void setPicSize(int size) {
        // The denominator is read from mList each time, e.g. 2 and a 4-item list give "2/4".
        mTvSize.setText(size + "/" + mList.size());
    }

    private void initOnClickListener() {
        mTvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delete();
            }
        });
    }

    /**
     * In image mode the shown page is removed and the pager steps back one page unless it is at
     * the first. Example: three images, viewing index 2, delete leaves two, mPosition becomes 1
     * and the counter shows 2/2; at index 0 the pager stays at 0 and shows the former second
     * image.
     */
    private void delete() {
        if (type == 0) {
            if (adapter.getList().size() > 0) {
                adapter.getList().remove(mPosition);
                if (mList.size() == 0) {
                    finish();
                }
                if (mPosition == 0) {
                    mViewflow.setAdapter(adapter, mPosition);
                } else {
                    mPosition = mPosition - 1;
                    mViewflow.setAdapter(adapter, mPosition);
                }
                // mPosition now matches the page shown, so the counter reflects it.
                setPicSize(mPosition + 1);

            } else {
                finish();
            }
        } else {
            // Media mode holds one item, so removing it and finishing returns the list without it.
            mList.remove(0);
            finish();
        }
    }

    /**
     * Chooses the result key by type and is called from finish, so the result is set before the
     * activity closes.
     */
    private void retureData() {
        if (type == 1) {
            Intent intent = new Intent();
            intent.putExtra("media", mList);
            setResult(RESULT_OK, intent);
        } else {
            Intent intent = new Intent();
            intent.putExtra("img", mList);
            setResult(RESULT_OK, intent);
        }
    }

    @Override
    protected void onPause() {
        // videoView is only created in media mode, so image mode saves no position.
        if (videoView != null) {
            positionWhenPaused = videoView.getCurrentPosition();
            videoView.stopPlayback();
        }
        super.onPause();
    }


    @Override
    public void finish() {
        retureData();
        super.finish();
    }

    @Override
    public void onResume() {
        // The saved position is positive only after a media-mode pause, so image mode never
        // reaches videoView. Example: paused at 5000 ms, resume seeks to 5000, restarts and stores
        // -1.
        if (positionWhenPaused > 0) {
            videoView.seekTo(positionWhenPaused);
            positionWhenPaused = -1;
            videoView.start();
        }
        super.onResume();
    }
}
