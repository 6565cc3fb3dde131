package z.ld.utils.utils;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;

/** A clickable span without underline, in the given colour when one is given. */
public abstract class MyClickableSpan extends ClickableSpan {
	protected Context mContext;
	private final int mColorRes;

	public MyClickableSpan(Context context) {
		// 0 stands for no colour, since 0 is never a valid resource id.
		this(context, 0);
	}

	public MyClickableSpan(Context context, int colorRes) {
		mContext = context;
		mColorRes = colorRes;
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		// With no colour given, the paint keeps the colour it already has.
		if (mColorRes != 0) {
			ds.setColor(mContext.getResources().getColor(mColorRes));
		}
		// The underline is removed whether a colour is given or not.
		ds.setUnderlineText(false);
	}
}
