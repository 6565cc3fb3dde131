/*
 * Provides one app-wide access point to a private SharedPreferences file for app flags, the login
 * token, a saved time, the user profile, search history and circle post drafts. Flags, token and
 * time go through a single shared editor, and every setter commits at once. Objects such as the
 * user bean, search-key lists and drafts go through the inherited storeBaseObject/getBaseObject
 * under their own string keys. msg is kept in memory only and is never written to the file.
 */
package com.renvilia.darling.parent.cahe;

import android.content.Context;
import android.content.SharedPreferences;

import com.renvilia.darling.parent.bean.CricleCaheBean;
import com.renvilia.darling.parent.bean.UserBean;

import java.util.ArrayList;

import per.su.gear.preferences.GearPreferences;

public class AppPreferences extends GearPreferences {

	private Context mContext;

	/**
	 * Created lazily by the first getInstance call and then reused for the whole process.
	 */
	private static AppPreferences appPreferences = null;

	private String APP_PREFERENCES_KEY = "darling";

	private String APP_START_STATUS = "isFrist";

	private String APP_SETTING_NAME = "isSettingName";

	private String APP_USER_INFO = "userBean";

	private String APP_SEARCH_CRICLE_KEY = "Cricle";
	private String APP_SEARCH_SHOWKID_KEY = "showKid";
	private String APP_SEARCH_SQUARE_KEY = "square";

	private String APP_QUSETION_CRICLE = "CricleAddQuestion";
	private String APP_REPLY_QUESTION_CRICLE = "CricleReplyQuestion";

	private SharedPreferences preferences;

	private SharedPreferences.Editor editor;

	private String msg;

	/**
	 * The editor is made once and shared by every setter, so each setter's put is followed
	 * straight away by commit.
	 */
	private AppPreferences(Context context) {
		mContext = context;
		preferences = mContext.getSharedPreferences(APP_PREFERENCES_KEY,
				Context.MODE_PRIVATE);
		editor = preferences.edit();
	}

	/**
	 * Synchronized so that concurrent first calls build only one instance; the context from the
	 * first call is kept, and later context arguments are ignored.
	 */
	public synchronized static AppPreferences getInstance(Context context) {

		if (appPreferences == null) {
			appPreferences = new AppPreferences(context);
		}
		return appPreferences;
	}

	public boolean isFrist() {
		// Defaults to true when the key was never written, so a fresh install reads as a first
		// start.
		return preferences.getBoolean(APP_START_STATUS, true);
	}

	public void setIsFrist(boolean isFrist) {
		editor.putBoolean(APP_START_STATUS, isFrist);

		// commit writes synchronously, so the flag is stored before this method returns.
		editor.commit();
	}

	public boolean isSettingName() {
		// Defaults to false, so the name counts as not set until setIsSettingName(true) is
		// committed.
		return preferences.getBoolean(APP_SETTING_NAME, false);
	}

	public void setIsSettingName(boolean isSetting) {
		editor.putBoolean(APP_SETTING_NAME, isSetting);
		editor.commit();
	}

	/**
	 * Never returns null: when nothing is stored under the user key, callers get a fresh empty
	 * UserBean instead.
	 */
	public UserBean getUserBean() {
		UserBean bean = (UserBean) getBaseObject(mContext, APP_USER_INFO);
		if (bean == null) {
			return new UserBean();
		} else {
			return bean;
		}
	}

	public void setUserBean(UserBean userBean) {
		storeBaseObject(mContext, userBean, APP_USER_INFO);
	}

	/**
	 * The three search histories use separate keys: circle, showKid (used by the channel methods)
	 * and square, so each screen's list is stored and read on its own.
	 */
	public void storeSearchKey(ArrayList<String>searckey){
		storeBaseObject(mContext,searckey,APP_SEARCH_CRICLE_KEY);
	}

	public void storeChannelSearchKey(ArrayList<String>searckey){
		storeBaseObject(mContext,searckey,APP_SEARCH_SHOWKID_KEY);
	}

	public void storeSquareSearchKey(ArrayList<String>searckey){
		storeBaseObject(mContext,searckey,APP_SEARCH_SQUARE_KEY);
	}

	/**
	 * Unlike getUserBean, this returns whatever getBaseObject yields, null included, and the cast
	 * to a String list is unchecked.
	 */
	public ArrayList<String>getCircleSearchKey(){
		return (ArrayList<String>) getBaseObject(mContext,APP_SEARCH_CRICLE_KEY);
	}

	public ArrayList<String>getChannelSearchKey(){
		return (ArrayList<String>) getBaseObject(mContext,APP_SEARCH_SHOWKID_KEY);
	}

	public ArrayList<String>getSquareSearchKey(){
		return (ArrayList<String>) getBaseObject(mContext,APP_SEARCH_SQUARE_KEY);
	}

	/**
	 * New questions and replies are stored under different keys, so each draft survives
	 * independently.
	 */
	public void storeQuestion(CricleCaheBean bean){
		storeBaseObject(mContext,bean,APP_QUSETION_CRICLE);
	}

	/**
	 * Returns the stored draft as is; callers must handle a null result when no draft was ever
	 * saved.
	 */
	public CricleCaheBean getCircleQuestionList(){
		return (CricleCaheBean) getBaseObject(mContext,APP_QUSETION_CRICLE);
	}

	public void storeReplyQuestion(CricleCaheBean bean){
		storeBaseObject(mContext,bean,APP_REPLY_QUESTION_CRICLE);
	}

	public CricleCaheBean getCircleReplyQuestionList(){
		return (CricleCaheBean) getBaseObject(mContext,APP_REPLY_QUESTION_CRICLE);
	}


	private final String KEY_TOKEN = "token";
	private final String KEY_CURRTIME = "currTime";

	public void setToken(String token){
		editor.putString(KEY_TOKEN, token);
		editor.commit();
	}

	public String getToken(){
		// Returns null when no token has been stored.
		return preferences.getString(KEY_TOKEN, null);
	}

	public void setCurrTime(long currTime){
		editor.putLong(KEY_CURRTIME, currTime);
		editor.commit();
	}

	public long getCurrTime(){
		// When nothing was stored, the default is the current time, so every call returns the time
		// of that call rather than a fixed value.
		return preferences.getLong(KEY_CURRTIME, System.currentTimeMillis());
	}

	public String getMsg() {
		return msg;
	}

	/**
	 * Lives only in this singleton's memory and is lost when the process ends.
	 */
	public void setMsg(String msg) {
		this.msg = msg;
	}
}
