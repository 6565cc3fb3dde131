/*
 * Confirmation screen shown after a successful publish, with two exits. The btn_mine_publish
 * button opens MineWriteActivity and then closes, while the btn_square button only closes. Both go
 * through the overridden finish, which posts a ShipCategoryEvent(0) on the default EventBus before
 * closing so that subscribers can refresh their lists.
 */
package com.renvilia.darling.parent.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.renvilia.darling.parent.R;
import com.renvilia.darling.parent.base.BaseActivity;
import com.renvilia.darling.parent.event.ShipCategoryEvent;

import de.greenrobot.event.EventBus;

/**
 * 发布成功界面
 */
public class PublishSuccessActivity extends BaseActivity {


    private TextView mBtnMinePublish;
    private TextView mBtnSquare;

    public static void launch(Context context) {
        Intent intent = new Intent(context, PublishSuccessActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_publish_success;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so the flag is set when the inherited creation logic
        // runs.
        isShowLoadView = false;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle("发布成功");
        initViews();
        initOnClickListener();
    }

    public void initViews() {
        mBtnMinePublish = (TextView) findViewById(R.id.btn_mine_publish);
        mBtnSquare = (TextView) findViewById(R.id.btn_square);

    }

    private void initOnClickListener() {
        mBtnMinePublish.setOnClickListener(new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   // MineWriteActivity is started first and this screen
                                                   // finished after, so that list ends up on top.
                                                   MineWriteActivity.launch(getActivity());
                                                   finish();
                                               }
                                           }
        );

        mBtnSquare.setOnClickListener(new View.OnClickListener() {
                                          @Override
                                          public void onClick(View v) {
                                              finish();
                                          }
                                      }
        );

    }

    @Override
    public void finish() {

        /// 刷新列表内容
        EventBus.getDefault().post(new ShipCategoryEvent(0));
        // Because the event is posted inside finish itself, each button's exit path triggers the
        // refresh before the activity closes.
        super.finish();
    }
}
