/*
 * Shows a grid of one user's products and decides what the empty-state panel and the header button
 * offer, based on the verification status passed in at launch. onInitialize reads the isV and
 * userId extras, then initData picks between a "not verified" prompt (0), an "under review" notice
 * (3), or, for any other value, an add button in the header when the listed user is the signed-in
 * user. Every onResume creates a fresh presenter and requests page 1 of that user's products. The
 * presenter answers through showLoadMore, which fills the adapter and attaches it to the grid only
 * when the first page has items.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.adapter.ProductAdapter;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.ProductBean;
import com.renvilia.darling.ui.presenter.MainStudentPrerenter;
import com.renvilia.darling.ui.utils.ToastUtils;

import java.util.ArrayList;

public class ProductionActivity extends BaseActivity implements MainStudentPrerenter.ProductView {
    private GridView mGvProduct;
    private ProductAdapter productAdapter;
    private MainStudentPrerenter prerenter;
    /**
     * Page checked by showLoadMore: 1 replaces the adapter's list and any other value appends to
     * it; the shown code sets it only to 1.
     */
    private int page = 1;
    private TextView mTvEmptyContent, mTvEmptyBtn;
    private LinearLayout mLayoutEmptyRoot;
    /**
     * Verification status from the launch intent; 0 and 3 get their own empty-panel text in
     * initData, and showLoadMore leaves the panel alone for those two values.
     */
    private int misV;
    private String userId;

    /**
     * Both values travel as intent extras, and onInitialize reads them back through getExtras, so
     * this screen expects to be opened through this method.
     */
    public static void launch(Context context,int isV,String userId) {
        Intent intent = new Intent(context, ProductionActivity.class);
        intent.putExtra("isV", isV);
        intent.putExtra("userId", userId);

        context.startActivity(intent);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.activity_production;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        misV = getIntent().getExtras().getInt("isV");
        userId = getIntent().getExtras().getString("userId");
        initViews();
        initData();
    }

    private void initData() {
        if (misV == 0) {
            //未认证
            mLayoutEmptyRoot.setVisibility(View.VISIBLE);
            mTvEmptyContent.setText("您还没有经过认证，不可以发布产品信息！");
            mTvEmptyBtn.setText("去认证");
            mTvEmptyBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MineApplyVActivity.launch(getActivity());
                    finish();
                }
            });
        } else if (misV == 3) {
            //审核中
            mLayoutEmptyRoot.setVisibility(View.VISIBLE);
            mTvEmptyContent.setText("您的认证正在审核中，审核通过后方能使用");
            mTvEmptyBtn.setVisibility(View.GONE);
        } else {
            String  mMyuserId=DarlingApplication.getInstance().getDataProvider().getUserId();
            // userId is the receiver of equals here, so the launch extra must be non-null for
            // verified users.
            if(userId.equals(mMyuserId)) {
                //已认证
                TextView mTvAdd = new TextView(getActivity());
                mTvAdd.setText("添\t加");
                mTvAdd.setTextColor(getResources().getColor(R.color.app_text_color_b));
                mTvAdd.setTextSize(14);
                mTvAdd.setBackgroundResource(R.drawable.shape_square_app_white_gray);
                mTvAdd.setGravity(Gravity.CENTER);
                // The add button appears only when viewing one's own products; addRightItem
                // returns the added view, whose LinearLayout params are then edited in place to
                // set its size and right margin.
                View view = getHeadBarView().addRightItem(mTvAdd, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PublishProductionActivity.launch(getActivity(), null);

                    }
                });
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                params.width = (int) getResources().getDimension(R.dimen.d120);
                params.height = (int) getResources().getDimension(R.dimen.d60);
                params.setMargins(0, 0, 10, 0);
            }
        }
    }

    public void initViews() {
        mGvProduct = (GridView) findViewById(R.id.gv_product);
        mTvEmptyContent = (TextView) findViewById(R.id.tv_empty_content);
        mTvEmptyBtn = (TextView) findViewById(R.id.tv_empty_btn);
        mLayoutEmptyRoot = (LinearLayout) findViewById(R.id.layout_empty_root);


        // The adapter is created here but attached to the grid only in showLoadMore, once a
        // non-empty first page arrives.
        productAdapter = new ProductAdapter(getActivity());

        mGvProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ProductionDetalisActivity.launch(getActivity(), productAdapter.getItem(position));
            }
        });

    }

    @Override
    public void showLoadMore(ArrayList<ProductBean> list) {
        // The first page replaces the list; any later page is appended and the grid refreshed.
        if (page == 1) {
            if (list.size() > 0) {
                mLayoutEmptyRoot.setVisibility(View.GONE);
                productAdapter.setList(list);

                mGvProduct.setAdapter(productAdapter);

            } else {
                // An empty first page still resets the adapter's list, but the panel text is
                // rewritten only when the status is neither 0 nor 3, since initData already filled
                // it for those cases.
                productAdapter.setList(list);
                if(misV!=3) {
                    if(misV!=0) {
                        mLayoutEmptyRoot.setVisibility(View.VISIBLE);
                        mTvEmptyContent.setText("您还没有添加过产品信息!");
                        mTvEmptyBtn.setText("添\t\t加");
                        mTvEmptyBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PublishProductionActivity.launch(getActivity(), null);
                            }
                        });
                    }
                }
            }
        } else {
            productAdapter.getList().addAll(list);
            productAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void publishSuccess() {

    }

    @Override
    public void editSuccess() {
        ToastUtils.showlong(getActivity(), "修改成功");
        finish();
    }

    @Override
    public void Error(String str) {
        ToastUtils.showlong(getActivity(), str);
    }

    /**
     * Requesting page 1 on every resume reloads the grid when the user comes back, for example
     * after publishing a product.
     */
    @Override
    protected void onResume() {
        super.onResume();
        prerenter = new MainStudentPrerenter(getActivity(), this);
        prerenter.getProductList(1, userId);
    }
}
