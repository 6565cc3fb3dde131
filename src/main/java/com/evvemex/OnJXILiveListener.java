/*
 * Per-stream callbacks for each video frame, for missing data, and for closing.
 */
package com.evvemex;

import com.control.Frame;

public interface OnJXILiveListener {
	//视频帧数据
	public void onLiveLoading(String streamId, Frame frame);
	//无视频数据
	public void onLiveLoadFailed(String streamId);
	//视频关闭
	public void onLiveClose(String streamId);

}
