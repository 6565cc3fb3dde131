/*
 * Starts entry and exit animations on a view, loaded from the library's animation resources, for
 * moves from the bottom, the top and the right side. Each method sets fill-after before starting,
 * so the view keeps the final state of the animation, and after an exit animation it stays at the
 * end position.
 */
package per.su.gear.utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import per.su.gear.R;

public class AnimationUtil {

	public static void inBottomAnimation (Context context, View v) {
		Animation amHint = AnimationUtils.loadAnimation(context , R.anim.gear_push_up_in);
		// Without fill-after, the view would jump back to its starting state when the animation
		// ends.
		amHint.setFillAfter(true);
		v.startAnimation(amHint);
	}
	
	public static void outBottomAnimation (Context context, View v) {
		Animation amHint = AnimationUtils.loadAnimation(context , R.anim.gear_push_up_out);
		amHint.setFillAfter(true);	
		v.startAnimation(amHint);
	}
	
	public static void inTopAnimation (Context context, View v) {
		Animation amHint = AnimationUtils.loadAnimation(context , R.anim.gear_head_in);
		amHint.setFillAfter(true);
		v.startAnimation(amHint);
	}
	
	public static void outTopAnimation (Context context, View v) {
		Animation amHint = AnimationUtils.loadAnimation(context , R.anim.gear_head_out);
		amHint.setFillAfter(true);	
		v.startAnimation(amHint);
	}
	
	
	public static void inRightAnimation (Context context, View v) {
		Animation amHint = AnimationUtils.loadAnimation(context , R.anim.gear_slide_right_in);
		amHint.setFillAfter(true);
		v.startAnimation(amHint);
	}
	
	public static void outRightAnimation (Context context, View v) {
		Animation amHint = AnimationUtils.loadAnimation(context , R.anim.gear_slide_right_out);
		amHint.setFillAfter(true);	
		v.startAnimation(amHint);
	}
}
