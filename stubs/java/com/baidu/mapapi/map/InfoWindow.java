// Stand-in for the Baidu Map SDK info window: an image shown above a point; not the real SDK.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class InfoWindow {
    private final BitmapDescriptor bitmap;
    private final LatLng position;
    private final int yOffset;
    private final OnInfoWindowClickListener listener;

    public InfoWindow(BitmapDescriptor bitmap, LatLng position, int yOffset, OnInfoWindowClickListener listener) {
        this.bitmap = bitmap;
        this.position = position;
        this.yOffset = yOffset;
        this.listener = listener;
    }

    public LatLng getPosition() {
        return position;
    }

    /** A tap on the window: its listener hears of it. */
    public void performClick() {
        if (listener != null) {
            listener.onInfoWindowClick();
        }
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick();
    }
}
