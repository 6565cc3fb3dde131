// Stand-in for the Baidu Map SDK overlay description; not the real SDK.
package com.baidu.mapapi.map;

public abstract class OverlayOptions {
    abstract Overlay build(BaiduMap map);
}
