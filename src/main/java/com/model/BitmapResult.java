/*
 * Pairs a video bitmap with the ID of the stream it came from, as a mutable holder with a getter
 * and setter for each.
 */
package com.model;

import android.graphics.Bitmap;

public class BitmapResult {
	/** 当前视频的位图*/
	private Bitmap bitmap;
	/** 数据流ID */
	private String streamId;
	
	public BitmapResult(Bitmap bitmap, String streamId) {
		super();
		this.bitmap = bitmap;
		this.streamId = streamId;
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public String getStreamId() {
		return streamId;
	}

	public void setStreamId(String streamId) {
		this.streamId = streamId;
	}
	 
}
