/*
 * Fills one screen from the DynamicBean passed in the intent: avatar, name, text, age, image grid,
 * likes line and comment rows. launch stores the bean under "bean", and onInitialize reads it
 * back, closing the screen when it is missing. Each section is filled only when its data is
 * present and is hidden otherwise. DynamicViewHelper formats the age and builds the likes text and
 * the comment rows. Tapping an image opens GalleryActivity at that image.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.DynamicBean;
import com.renvilia.darling.ui.helper.DynamicViewHelper;

import java.util.Date;

import per.su.gear.adapter.SquareImageAdapter;
import per.su.gear.control.GearImageLoad;
import per.su.gear.widget.NoScrollGridView;

/**
 * One dynamic in full: every image (tap opens the gallery), its likes and its comments, laid out
 * with the feed's item layout.
 */
public class DynamicDetActivity extends BaseActivity {

    /**
     * FLAG_ACTIVITY_NEW_TASK is added only for a non-activity context, because Android needs it
     * there to start an activity. The bean goes in as a Serializable extra under "bean", the key
     * onInitialize reads.
     */
    public static void launch(Context context, DynamicBean bean) {
        Intent intent = new Intent(context, DynamicDetActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra("bean", bean);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_dynamic_det;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        setBarTitle(R.string.dynamic_label_detail);
        final DynamicBean bean = (DynamicBean) getIntent().getSerializableExtra("bean");
        // With no bean there is nothing to show, so the screen finishes; the return stops every
        // later line from dereferencing null.
        if (bean == null) {
            finish();
            return;
        }
        DynamicViewHelper helper = new DynamicViewHelper(this);
        // The avatar is loaded only for a non-empty url; otherwise the image view keeps whatever
        // the layout gives it.
        if (!TextUtils.isEmpty(bean.getAvatar())) {
            GearImageLoad.getSingleton(this).load(bean.getAvatar(), (ImageView) findViewById(R.id.avatar_iv), R.mipmap.image_defult_avatar);
        }
        ((TextView) findViewById(R.id.name_tv)).setText(bean.getName());
        ((TextView) findViewById(R.id.content_tv)).setText(bean.getContent());
        // Same age rule as the feed: against the server time when known, else the device clock.
        long now = DarlingApplication.getInstance().getAppPrefrences().getCurrTime();
        // Math.abs keeps the interval positive even when the create date lies ahead of now: create
        // 1000 ms after now still gives 1000.
        if (now == 0) {
            now = new Date().getTime();
        }
        ((TextView) findViewById(R.id.time_tv)).setText(helper.getIntervalDate(Math.abs(bean.getCreateDate() - now)));

        NoScrollGridView picGV = (NoScrollGridView) findViewById(R.id.pic_gv);
        // The grid gets an adapter only for at least one image; a null or empty list sets it GONE,
        // so it takes no space.
        if (bean.getImages() != null && bean.getImages().size() > 0) {
            SquareImageAdapter adapter = new SquareImageAdapter(this);
            adapter.setDefultImage(R.mipmap.image_defult_220_260);
            adapter.setOnAdapterItemClickLiener(new SquareImageAdapter.OnAdapterItemClickLiener() {
                @Override
                public void OnImageViewClick(int index, String url) {
                    // The whole list goes to the gallery along with the tapped index, so it opens
                    // on that image and can page through the rest.
                    GalleryActivity.launch(DynamicDetActivity.this, bean.getImages(), index);
                }
            });
            adapter.setList(bean.getImages());
            picGV.setAdapter(adapter);
        } else {
            picGV.setVisibility(View.GONE);
        }

        // The option icon from the shared item layout is hidden on this screen.
        findViewById(R.id.opt_iv).setVisibility(View.GONE);
        TextView praisesTV = (TextView) findViewById(R.id.praises_tv);
        // The likes text is built only from a non-empty list; otherwise the line is GONE.
        if (bean.getLikes() != null && bean.getLikes().size() > 0) {
            praisesTV.setText(helper.generatePraiseViews(bean.getLikes()));
        } else {
            praisesTV.setVisibility(View.GONE);
        }
        LinearLayout reviewLayout = (LinearLayout) findViewById(R.id.review_layout);
        if (bean.getComments() != null && bean.getComments().size() > 0) {
            // With no comments nothing is added, and the review layout stays as inflated.
            reviewLayout.addView(helper.generateReViews(reviewLayout, 0, bean.getComments(), null));
        }
    }
}
