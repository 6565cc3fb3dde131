/*
 * Hosts an EaseChatFragment for one conversation, but only once the Easemob chat connection is up;
 * otherwise it shows a failure page whose tap logs in with the stored IM account and checks again.
 * When built, the fragment gets the launch extras, the bar title comes from the local contact
 * cache or the intent, and messages sent from the fragment carry the logged-in user's avatar, name
 * and id as extra attributes. Incoming messages are read for the same attributes and their sender
 * is cached so later chats can show a name. A static field points at the live chat screen from
 * building the chat until onDestroy.
 */
package com.renvilia.darling.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.easemob.easeui.domain.EaseUser;
import com.easemob.easeui.ui.EaseChatFragment;
import com.easemob.easeui.widget.chatrow.EaseCustomChatRowProvider;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.db.EaseUserDataBaseHelper;
import com.renvilia.darling.ui.entity.EaseUserBean;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.preferences.ClientPrefrences;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.renvilia.darling.ui.widget.PageStatusLayout;

/**
 * 聊天页面
 */
public class ChatActivity extends BaseActivity {

	/**
	 * Set by initHX and cleared in onDestroy, so it stays null while the connection-failure page
	 * is shown.
	 */
	public static ChatActivity activityInstance;
	private EaseChatFragment chatFragment;
	private String toChatUsername;
	private String name;
	private String avatar;
	private String userId;
	private String loginName;
	private PageStatusLayout pageStatusLayout;

	/**
	 * @param context
	 * @param toChatUsername
	 *            环信的账户名
	 * @param name
	 *            账户名称
	 */
	public static void launch(Context context, String toChatUsername,
			String name) {
		Intent intent = new Intent(context, ChatActivity.class);
		// The "userId" extra holds the IM account name, not the app's user id; initHX reads it
		// back as toChatUsername.
		intent.putExtra("userId", toChatUsername);
		intent.putExtra("title", name);
		context.startActivity(intent);

	}

	@Override
	public int getLayoutResId() {
		return R.layout.activity_chat;
	}

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		pageStatusLayout = (PageStatusLayout) findViewById(R.id.ll_pager);
		init();
	}

	private void init() {
		// Both the first call and each login attempt end here, so the connection state alone
		// decides between the chat and the failure page.
		if (!EMChatManager.getInstance().isConnected()) {
			pageStatusLayout.showFailed("IM连接失败!, 点击重新连接.",
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							loginHX();
						}
					});

		} else {
			initHX();
		}
	}

	private void initHX() {
		activityInstance = this;
		// 聊天人或群id
		toChatUsername = getIntent().getExtras().getString("userId");
		chatFragment = new EaseChatFragment();
		// 传入参数
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction()
				.add(R.id.container, chatFragment).commit();
		// Title order: the cached contact name for this account, else the "title" extra, else the
		// account name itself.
		String title = getIntent().getExtras()
				.getString("title", toChatUsername);// 无法根据userId在数据库匹配到名字时，使用userId显示
		// 根据账户从sqlit数据库获取名字
		EaseUserBean easeUserBean = EaseUserDataBaseHelper.getInstance(
				getActivity()).getEaseUserBeanByAccount(toChatUsername);
		if (easeUserBean != null && easeUserBean.getName() != null) {
			setBarTitle(easeUserBean.getName());
		} else {
			setBarTitle(title);
		}
		// 提供给环信sdk 的扩展字段
		// Read from the logged-in user, which both clients store (the teacher client stores no parent).
		UserBean me = ClientPrefrences.getUserBean(getActivity());
		// The stored avatar path is joined onto BaseApi.ROOT_URL to form the address sent with
		// each message.
		avatar = BaseApi.ROOT_URL + me.getAvatar();
		name = me.getName();
		loginName = me.getLoginName();
		userId = me.getUserId();
		chatFragment
				.setChatFragmentListener(new EaseChatFragment.EaseChatFragmentListener() {
					@Override
					public void onSetMessageAttributes(EMMessage message) {
						message.setAttribute("ZZavatar", avatar);// 发送头像
						message.setAttribute("ZZname", name);// 发送昵称
						message.setAttribute("ZZid", userId);// 发送用户id
					}

					@Override
					public void onEnterToChatDetails() {
					}

					@Override
					public void onAvatarClick(String username) {
					}

					@Override
					public boolean onMessageBubbleClick(EMMessage message) {
						return false;
					}

					@Override
					public void onMessageBubbleLongClick(EMMessage message) {
					}

					@Override
					public boolean onExtendMenuItemClick(int itemId, View view) {
						return false;
					}

					@Override
					public EaseCustomChatRowProvider onSetCustomChatRowProvider() {
						return null;
					}

					@Override
					public void onReceiveMessage(EMMessage message) {
						String username = message.getFrom();

						// Falls back to the sender's account as nickname and to empty strings for
						// avatar and id when the message has no such attributes.
						String nick = message.getStringAttribute("ZZname",
								username);
						String avatar = message.getStringAttribute("ZZavatar",
								"");
						String userId = message.getStringAttribute("ZZid", "");
						// Caches by sender account, the same key getEaseUserBeanByAccount uses
						// when a chat with that account is opened again.
						EaseUserDataBaseHelper.getInstance(getActivity())
								.cacheEaseUserBean(username, nick, avatar,
										userId);

					}
				});

		initMemberData();
	}

	private void loginHX() {
		UserBean userBean = ClientPrefrences.getUserBean(getApplication());
		if (userBean != null) {
			final String login = userBean.getIMAccount();
			final String password = userBean.getIMPassword();
			// The callback runs off the UI thread, so init is posted back; success and failure
			// both re-run it and let isConnected decide.
			EMChatManager.getInstance().login(login, password, new EMCallBack() {
				@Override
				public void onSuccess() {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							init();
						}
					});
				}

				@Override
				public void onProgress(int i, String s) {

				}

				@Override
				public void onError(int i, String s) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							init();
						}
					});
				}
			});
		} else {
			ToastUtils.showlong(getApplication(), "请重新登录！");
		}

	}

	/**
	 * 初始化成员数据
	 */
	private void initMemberData() {
		String myIMAccount = DarlingApplication.getInstance()
				.getDataProvider().getUser().getIMAccount();
		findEaseUserByName(myIMAccount);
	}

	private EaseUser findEaseUserByName(String username) {
		EaseUser user = null;
		if (user == null) {
			user = new EaseUser(username);
			// Only the user's own account gets the avatar and nickname that initHX read from
			// preferences; other accounts keep a bare EaseUser.
			if (username.equals(loginName)) {
				// 本人的头像和昵称从本地取
				user.setAvatar(avatar);
				user.setNick(name);
			}
		}
		return user;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Resets the chat notifier each time this screen comes to the front.
		EaseUI.getInstance().getNotifier().reset();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		activityInstance = null;
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// 保证只有一个聊天页面
		String username = intent.getStringExtra("userId");
		// A new intent for the same conversation is passed through; a different one closes this
		// chat and opens a fresh screen, so only one chat page exists. toChatUsername is null if
		// the chat was never built, which also opens a fresh screen.
		if (toChatUsername != null && toChatUsername.equals(username))
			super.onNewIntent(intent);
		else {
			finish();
			startActivity(intent);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// The fragment sees the back press only when connected and built; the activity's own back
		// handling always runs afterwards.
		if (EMChatManager.getInstance().isConnected()) {
			if (chatFragment != null)
				chatFragment.onBackPressed();
		}
		super.onBackPressed();
	}

	public String getToChatUsername() {
		return toChatUsername;
	}
}
