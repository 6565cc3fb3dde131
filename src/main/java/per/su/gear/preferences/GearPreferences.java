/*
 * Saves any Serializable object under a key in a private preferences file by writing it with Java
 * serialization and storing the bytes as Base64 text. Reading reverses these steps. Both
 * directions catch every exception, log it and go on, so a failed store leaves the earlier value
 * and a failed read returns null.
 */
package per.su.gear.preferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import per.su.gear.utils.LogUtils;

/**
 * Keeps serializable objects in SharedPreferences as Base64 text.
 */
public class GearPreferences {
	private static final String PREFERENCES_NAME = "gear_preferences";

	private static SharedPreferences getPreferences(Context context) {
		// Every call opens the same private file, so all keys share one namespace.
		return context.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
	}

	// A null object removes the key.
	public static void storeBaseObject(Context context, Object object, String key) {
		SharedPreferences.Editor editor = getPreferences(context).edit();
		if (object == null) {
			// commit writes synchronously before returning.
			editor.remove(key).commit();
			return;
		}
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			ObjectOutputStream out = new ObjectOutputStream(bytes);
			// Throws NotSerializableException when the object or anything it references is not
			// Serializable; the catch then logs it and nothing is written.
			out.writeObject(object);
			out.close();
			editor.putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.DEFAULT)).commit();
		} catch (Exception e) {
			LogUtils.e("GearPreferences", "store " + key + ": " + e);
		}
	}

	// Null when the key is absent or its value cannot be read back.
	public static Object getBaseObject(Context context, String key) {
		String text = getPreferences(context).getString(key, null);
		if (text == null) {
			return null;
		}
		try {
			// The class of the stored object must still be loadable and compatible, or readObject
			// fails and null is returned.
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.DEFAULT)));
			Object object = in.readObject();
			in.close();
			return object;
		} catch (Exception e) {
			LogUtils.e("GearPreferences", "read " + key + ": " + e);
			return null;
		}
	}
}
