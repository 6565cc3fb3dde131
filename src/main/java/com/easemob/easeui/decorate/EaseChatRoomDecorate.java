/*
 * Holds public int fields that callers set directly; the class has no methods.
 */
package com.easemob.easeui.decorate;

/**
 * 聊天室功能区域实例
 */
public class EaseChatRoomDecorate {

    /**
     * 聊天室扩展按钮
     */
    public int chatRoomICAddResId;
    /**
     * 聊天室发送语言按钮
     */
    public int chatRoomICVoiceResId;
    /**
     * 聊天室经纬度按钮
     */
    public int chatRoomICLoctaionResId;
    /**
     * 聊天室键盘
     */
    public int chatRoomICKeyboardResId;

    /**
     * Unlike the fields above, it has no description; like them, it stays 0 until assigned.
     */
    public int chatRoomICDefultImgResId;
}
