/*
 * Plays one paradise video and shows a grid of recommended items of the same kind, moving to the
 * next one when a video finishes. onInitialize reads the intent, fills the views and starts
 * playback. onResume then loads the recommendations, and cutData reorders them so the item just
 * chosen sits at the end of the grid. The static BaiduVideoView.VideoType is set to 1 while the
 * screen is active and to 2 in onPause, and the finish callback does nothing while it is 2. Each
 * play reports a play count to the server and ignores the reply.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ParadiseRecommentAdapter;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.paradise.IParadiseDataApi;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ParadiseBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.widget.BaiduVideoView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import per.su.gear.widget.NoScrollGridView;

import rx.Subscriber;
import rx.Subscription;

public class ParadiseDetailsActivity extends BaseActivity {


    /**
     * Player view; it also carries the current video id and fires the finish and play-count
     * callbacks handled in initOnclickListener.
     */
    private BaiduVideoView mBvideoview;
    private TextView mTvPlayname;
    private TextView mTvVideoContent;
    /**
     * Category sent to the recommendation query: 1 or 2, derived from activityType in initData.
     */
    private int type;
    private ParadiseBean bean;
    private ParadiseRecommentAdapter adapter;
    private int activityType;
    private TextView mTvRecommendTitle;
    private NoScrollGridView mGvRecommend;
    /**
     * Full recommendation list from the last query; cutData reads it and may reorder it in place.
     */
    private ArrayList<ParadiseBean> oldList;
    private String studentId;
    private TextView mTvNoRecommnent;
    private ImageView mIvPlaystatus;
    private SeekBar mSbVedio;
    private ImageView mIvZoom;
    private TextView mTvPlayAllTime;
    private boolean isChange;
    private IParadiseDataApi paradiseDataApi;
    private Subscription sub;

    /**
     * The extras are read back in initData under the same keys, so the bean must be Serializable
     * to travel through the Intent.
     */
    public static void launch(Context context, int paradiseType, ParadiseBean bean) {
        Intent intent = new Intent(context, ParadiseDetailsActivity.class);
        intent.putExtra("paradiseType", paradiseType);
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }


    @Override
    public int getLayoutResId() {
        return R.layout.activity_paradise;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        paradiseDataApi = DataApiFactory.getInstance().createParadiseDataAPI(this.getActivity());
        studentId = DarlingApplication.getInstance().getDataProvider().getCurrentStudentId();
        initViews();
        initData();
        initOnclickListener();
        // initData must run before this line because it is what sets bean, and initViews must run
        // before initData because initData writes to the title view.
        setView(bean);
        //播放地址
        mBvideoview.Videoid = bean.getId();
        mBvideoview.setVideoSource(BaseApi.ROOT_URL + bean.getPath());
        BaiduVideoView.VideoType = 1;
        mBvideoview.resumeVideo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so anything read during the base creation already sees true.
        isFull = true;
        super.onCreate(savedInstanceState);
    }


    public void initViews() {
        mBvideoview = (BaiduVideoView) findViewById(R.id.bvideoview);
        mTvPlayname = (TextView) findViewById(R.id.tv_playname);
        mTvVideoContent = (TextView) findViewById(R.id.tv_video_content);
        mTvRecommendTitle = (TextView) findViewById(R.id.tv_recommend_title);
        mGvRecommend = (NoScrollGridView) findViewById(R.id.gv_recommend);
        mTvNoRecommnent = (TextView) findViewById(R.id.tv_noRecommend);

        adapter = new ParadiseRecommentAdapter(getActivity());
    }

    private void initData() {
        // With no extra the default 1000 applies, so a missing type falls into the song branch.
        activityType = getIntent().getIntExtra("paradiseType", 1000);
        bean = (ParadiseBean) getIntent().getSerializableExtra("bean");

        if (activityType == 1000) {
            type = 1;
            mTvRecommendTitle.setText(getResources().getString(R.string.paradise_recomment_song));
        } else {
            type = 2;
            mTvRecommendTitle.setText(getResources().getString(R.string.paradise_recomment_story));
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // With only a default branch, every orientation change resizes the player.
        switch (newConfig.orientation) {
            default:
                mBvideoview.autoSize();
                break;
        }
    }

    private void initOnclickListener() {

        //相关推荐点击事件
        mGvRecommend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mBvideoview.playAssignVideo(position, adapter.getItem(position));
                mBvideoview.setVideoTitle(adapter.getItem(position).getName());
                mTvPlayname.setText(adapter.getItem(position).getName());
                mTvVideoContent.setText(adapter.getItem(position).getDescription());
                setBarTitle(adapter.getItem(position).getName());
            }
        });

        //完成监听，播放下一首歌
        mBvideoview.OnRefreshListener(new BaiduVideoView.Refresh() {
            @Override
            public void refreshUI(final int position) {

                // VideoType is 2 only between onPause and the next resume, so a video that
                // finishes while the screen is paused does not start the next one.
                if (BaiduVideoView.VideoType != 2) {

                    // The views and adapter are touched here, so the work is posted to the main
                    // thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            //更新当前视频信息
                            if (adapter == null || adapter.getList() == null || adapter.getList().size() <= 1)
                                return;
                            mBvideoview.playAssignVideo(position, adapter.getList().get(position));
                            setView(adapter.getList().get(position));
                            // Moves the item now playing to the end of the grid, so the grid stays
                            // in step with the reordered list.
                            adapter.setList(cutData(position));
                            adapter.notifyDataSetChanged();
                        }
                    });
                }
            }
        });
        //播放次数
        mBvideoview.setUpdatePlayTimeListener(new BaiduVideoView.UpdatePlayTime() {
            @Override
            public void updatePlayTime(String videoId) {
                // Play counting is fire-and-forget: the result, completion and any error are all
                // ignored.
                paradiseDataApi.updatePlayTimes(videoId).subscribe(new Subscriber<String>() {
                    @Override
                    public void onCompleted() {

                    }
                    @Override
                    public void onError(Throwable e) {

                    }
                    @Override
                    public void onNext(String s) {

                    }

                });
            }
        });
    }

    private void setView(ParadiseBean bean) {
        mTvPlayname.setText(bean.getName());
        // A null description shows fixed placeholder text; the name is written as is.
        if (bean.getDescription() == null) {
            mTvVideoContent.setText("暂无介绍");
        } else {
            mTvVideoContent.setText(bean.getDescription());
        }
        mBvideoview.setVideoTitle(bean.getName());
        setBarTitle(bean.getName());
    }

    /**
     * Runs on each onResume, so returning to the screen queries again and rebuilds the grid from
     * the first item.
     */
    private void getData() {
       sub=
       paradiseDataApi.queryRecommmendList(type + "",null,bean.getId()).subscribe(new Subscriber<ArrayList<ParadiseBean>>() {
           @Override
           public void onCompleted() {
               sub.unsubscribe();
           }

           @Override
           public void onError(Throwable e) {

           }

           @Override
           public void onNext(ArrayList<ParadiseBean> paradiseBeans) {
               // A null result changes nothing; an empty list only shows the no-recommendation
               // label, and the old adapter contents stay.
               if(paradiseBeans!=null){
                   oldList = paradiseBeans;
                   if (oldList.size() == 0) {
                       mTvNoRecommnent.setVisibility(View.VISIBLE);
                   } else {
                       // Index 0 moves the first recommendation to the end before display.
                       adapter.setList(initListData(0));
                       mGvRecommend.setAdapter(adapter);
                       mTvNoRecommnent.setVisibility(View.GONE);
                   }
               }
           }
       });

    }

    /**
     * 初始化数据 因为不能保证第一次点击有多少数据 所以采用删减法
     */
    private ArrayList<ParadiseBean> initListData(int index) {
        return cutData(index);
    }

    /**
     * 切除数据
     */
    private ArrayList<ParadiseBean> cutData(int index) {
        // Example with fewer than 15 items, [A,B,C,D,E] and index 2: C is appended, giving
        // [A,B,C,D,E,C], and removing index 2 gives [A,B,D,E,C]. Both oldList and the copy end up
        // in that order.
        ArrayList<ParadiseBean> newList = new ArrayList<>();
        ParadiseBean bean = oldList.get(index);
        if (oldList.size() < 15) {
            oldList.add(bean);
            oldList.remove(index);
            newList.addAll(oldList);
        } else {
            // With 15 or more items, only the first 15 are copied, and the chosen one moves to the
            // end of the copy. oldList is left unchanged. Example: index 3 gives items 0–2, 4–14
            // and then 3.
            for (int n = 0; n < 15; n++) {
                newList.add(oldList.get(n));
            }
            newList.add(bean);
            newList.remove(index);
        }
        return newList;
    }

    /**
     * 获取请求参数
     *
     * @param type
     * @param id   快乐天地id
     */
    private Map getMap(int type, int id) {

        Map<String, String> map = new HashMap<>();
        map.put("type", type + "");
        map.put("happypartId", id + "");
        map.put("schoolId", "1");

        return map;
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Set before pausing so that a finish event raised by the pause is ignored by refreshUI.
        BaiduVideoView.VideoType = 2;
        mBvideoview.pauseVideo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        BaiduVideoView.VideoType = 1;
        getData();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player once the activity goes away.
        mBvideoview.destroyVideo();
    }

}
