// Stand-in for the multiple-images-selector settings: the intent extra keys of ImagesSelectorActivity; not the real library.
package com.zfdang.multiple_images_selector;

public class SelectorSettings {
    public static final String SELECTOR_MAX_IMAGE_NUMBER = "selector_max_image_number";
    public static final String SELECTOR_MIN_IMAGE_SIZE = "selector_min_image_size";
    public static final String SELECTOR_SHOW_CAMERA = "selector_show_camera";
    public static final String SELECTOR_INITIAL_SELECTED_LIST = "selector_initial_selected_list";
    public static final String SELECTOR_RESULTS = "selector_results";
}
