/*
 * One image-pager page: it loads the image at the url given to newInstance into its ImageView
 * through GearImageLoad, with a default drawable.
 */
package com.renvilia.darling.ui.fragment;

import android.os.Bundle;
import android.widget.ImageView;

import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseFragment;

import per.su.gear.control.GearImageLoad;

/**
 * One page of an image pager: shows the image at the given url.
 */
public class ImageDetailFragment extends BaseFragment {

    public static ImageDetailFragment newInstance(String imageUrl) {
        ImageDetailFragment fragment = new ImageDetailFragment();
        Bundle args = new Bundle();
        args.putString("url", imageUrl);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.fragment_image_detail;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        ImageView imageView = (ImageView) getView().findViewById(R.id.image_detail_iv);
        // The url is read from the arguments, so it survives the fragment being re-created;
        // image_defult_220_260 is passed as the loader's default image.
        GearImageLoad.getSingleton(getActivity()).load(getArguments().getString("url"), imageView, R.mipmap.image_defult_220_260);
    }
}
