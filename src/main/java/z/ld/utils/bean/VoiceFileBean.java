package z.ld.utils.bean;

import java.io.Serializable;

/** A picked audio file: its path and mime type. */
public class VoiceFileBean implements Serializable {
	/**
	 * Serializable, so it can go in a Bundle or an Intent extra.
	 */
	private final String path;
	private final String mimeType;

	public VoiceFileBean(String path, String mimeType) {
		this.path = path;
		this.mimeType = mimeType;
	}

	public String getPath() {
		return path;
	}

	public String getMimeType() {
		return mimeType;
	}
}
