/*
 * Main tabbed screen: a five-page ViewPager kept in step with a bottom RadioGroup and a separate
 * topic icon, opening on the middle (topic) page. On startup it runs the Umeng update check,
 * builds the views, handles a link that launched it, initialises JXISDK and loads devices for the
 * user's monitor account, and registers Easemob contact and message listeners. onDestroy
 * unregisters the message listener and uninitialises JXISDK. Each incoming message has its
 * sender's nick, avatar and id cached from message attributes before the EaseUI notifier is told.
 * Back must be pressed twice within two seconds to finish.
 */
package com.renvilia.darling.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.api.JXISDK;
import com.easemob.EMEventListener;
import com.easemob.EMNotifierEvent;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMContactListener;
import com.easemob.chat.EMContactManager;
import com.easemob.chat.EMMessage;
import com.easemob.easeui.controller.EaseUI;
import com.model.JXIAccount;
import com.renvilia.darling.ui.R;
import com.renvilia.darling.ui.base.BaseActivity;
import com.renvilia.darling.ui.base.Constants;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.db.EaseUserDataBaseHelper;
import com.renvilia.darling.ui.entity.UserBean;
import com.renvilia.darling.ui.event.LoginOutEvent;
import com.renvilia.darling.ui.event.ShowMainSpinnerEvent;
import com.renvilia.darling.ui.fragment.MainDynameHomeFragment;
import com.renvilia.darling.ui.fragment.MainMineFragment;
import com.renvilia.darling.ui.fragment.MainParadiseFragment;
import com.renvilia.darling.ui.fragment.MainWmFragment;
import com.renvilia.darling.ui.fragment.TopicFragment;
import com.renvilia.darling.ui.net.api.BaseApi;
import com.renvilia.darling.ui.utils.LogUtils;
import com.renvilia.darling.ui.utils.ToastUtils;
import com.umeng.update.UmengUpdateAgent;

import de.greenrobot.event.Subscribe;

import java.util.ArrayList;
import java.util.List;

import per.su.gear.detector.KeyboardStatusDetector;
import per.su.gear.widget.PagerSlidingTabStrip;

public class MainActivity extends BaseActivity implements EMEventListener{

    /**
     * Builds an intent with only the target class, so shareActivityIntent later finds no data URI
     * and opens no topic.
     */
    public static void launch(Activity context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    protected ViewPager mViewPager;
    private View mMainContainView;
    private RadioGroup radioGroup;
    private ArrayList<RadioButton> rbList;
    private ImageView topicIV;
    /**
     * Index of the page last selected in the pager, written by onPageSelected.
     */
    private int currentItem;
    private boolean isLoadSoStaus;

    @Override
    public int getLayoutResId() {
        return R.layout.activity_main_layout;
    }

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        checkUpdate();

        initViews();

        shareActivityIntent();

        // JXISDK is initialised before loadDeviceList, which calls loadDevices on the same
        // instance; onDestroy calls unInitialize to pair with this.
        JXISDK.getInstance().initialize(getApplication());

        setHXContractListener();

        loadDeviceList();

        initHX();
    }

    /**
     * Loads devices only when there is a current user and both monitor account and password are
     * non-empty (TextUtils.isEmpty treats null and "" alike); otherwise it does nothing. The
     * account pairs a fixed host and BaseApi.VIDEO_PORT with the user's monitor credentials.
     */
    private void loadDeviceList() {
        UserBean userBean = DarlingApplication.getInstance().getDataProvider().getUser();

        if (userBean != null) {
            int port = BaseApi.VIDEO_PORT;
            String account = userBean.getMonitorAccount();
            String password = userBean.getMonitorPassword();

            if (!TextUtils.isEmpty(account) && !TextUtils.isEmpty(password)) {
                JXISDK.getInstance().loadDevices(new JXIAccount(
                        "203.0.113.10", port, account, password));
            }
        }
    }

    /**
     * 事件处理
     * @param event
     */
    @Subscribe
    public void onEventMainThread(LoginOutEvent event) {

    }

    @Subscribe
    public void onEventMainThread(ShowMainSpinnerEvent event) {

    }

    private void initViews() {

        getHeadBarView().setVisibility(View.GONE);

        mViewPager = (ViewPager) findViewById(R.id.view_pager);

        // Keeps the bottom buttons in step with swipes. The listener is added before rbList is
        // filled, but rbList is filled before the adapter is set and before the initial
        // setCurrentItem, so every callback finds it populated.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // The isChecked guard skips a redundant check; checking would fire the group
                // listener, which only sets the same page again.
                if (!rbList.get(i).isChecked()) {
                    rbList.get(i).setChecked(true);
                }
                currentItem=i;
                // The topic icon's selected state mirrors whether page 2 is showing; every other
                // page clears it.
                if (i==2){
                    topicIV.setSelected(true);

                }
                else {
                    topicIV.setSelected(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        radioGroup = (RadioGroup) findViewById(R.id.rg_nav);
        rbList = new ArrayList<>();

        // Add order defines the index mapping: rbList index i is pager page i, matching the
        // adapter's getItem switch (home 0, dynamic 1, topic 2, paradise 3, mine 4).
        rbList.add((RadioButton) findViewById(R.id.rb_home));
        rbList.add((RadioButton) findViewById(R.id.rb_dynamic));
        rbList.add((RadioButton) findViewById(R.id.rb_topic));
        rbList.add((RadioButton) findViewById(R.id.rb_paradise));
        rbList.add((RadioButton) findViewById(R.id.rb_mine));

        topicIV = (ImageView) findViewById(R.id.iv_topic);
        // Jumps straight to page 2 and checks rb_topic; the resulting checked-change callback sets
        // page 2 again, which changes nothing.
        topicIV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mViewPager.setCurrentItem(2, false);
                radioGroup.check(R.id.rb_topic);
            }
        });

        MainFragmentAdapter adapter = new MainFragmentAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(adapter);

        setBarTitle("");

        // Maps the checked button id to its page index; passing false switches pages without the
        // scroll animation.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                if (i == R.id.rb_home) {
                    mViewPager.setCurrentItem(0, false);

                } else if (i == R.id.rb_dynamic) {
                    if (mViewPager.getCurrentItem() != 1) {
                        mViewPager.setCurrentItem(1, false);
                    }

                } else if (i == R.id.rb_topic) {
                    mViewPager.setCurrentItem(2, false);

                } else if (i == R.id.rb_paradise) {
                    mViewPager.setCurrentItem(3, false);
                } else if (i == R.id.rb_mine) {
                    mViewPager.setCurrentItem(4, false);
                }
            }
        });
        setKeyBoardListener();
        // Starts on the topic page. Moving from page 0 to 2 fires onPageSelected(2), which checks
        // rb_topic and selects topicIV, so the nav state is set up without extra code.
        mViewPager.setCurrentItem(2, false);
    }

    /**
     * 更新app
     */
    private void checkUpdate() {
        // Resets the Umeng update agent to its default settings, then starts an update check for
        // this activity.
        UmengUpdateAgent.setDefault();
        UmengUpdateAgent.update(this);
    }

    /**
     * Supplies the five pages; icon and title arrays are indexed by page position, so they must
     * stay the same length as getCount and in the same order as rbList.
     */
    public class MainFragmentAdapter extends FragmentPagerAdapter implements PagerSlidingTabStrip.IconTextTabProvider {

        int[] iconArr = {R.drawable.selector_main_nav_home, R.drawable.selector_main_nav_dynamic,
                R.drawable.selector_main_nav_topic,R.drawable.selector_main_nav_paradise, R.drawable.selector_main_nav_mine};
        /**
         * Titles are read from the outer activity's resources when the adapter is constructed in
         * onInitialize.
         */
        String[] titleArr = {getString(R.string.app_main_nav_label_wm),getString(R.string.app_main_nav_label_dynamic),
                getString(R.string.app_main_nav_label_Topic), getString(R.string.app_main_nav_label_paradise),getString(R.string.app_main_nav_label_mine)};

        public MainFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getPageIconResId(int position) {
            return iconArr[position];
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleArr[position];
        }

        @Override
        public Fragment getItem(int position) {
            // A position outside 0 to 4 falls through and returns null; getCount of 5 keeps the
            // pager within range.
            Fragment fragment = null;
            switch (position) {
                case 0:
                    fragment = MainWmFragment.newInstance();
                    break;

                case 1:
                    fragment = MainDynameHomeFragment.newInstance();
                    break;
                case 2:
                    // The topic and paradise pages receive their own nav label string as an
                    // argument.
                    fragment = TopicFragment.newInstance(getString(R.string.app_main_nav_label_Topic));
                    break;
                case 3:
                    fragment = MainParadiseFragment.newInstance(getString(R.string.app_main_nav_label_paradise));
                    break;
                case 4:
                    fragment = MainMineFragment.newInstance();
                    break;
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every item as changed on notifyDataSetChanged,
            // so it destroys and re-instantiates each page instead of keeping it in place.
            return POSITION_NONE;
        }

    }

    /**
     * 监听软键盘高度
     */
    private void setKeyBoardListener() {
        // While the soft keyboard is visible the nav group and the topic icon container are
        // hidden, and they are shown again when it closes. The last reported height is stored in
        // the shared static Constants.keyboardrHeight for other screens to read.
        final KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this);
        keyboardStatusDetector.setVisibilityListener(new KeyboardStatusDetector.KeyboardVisibilityListener() {
            @Override
            public void onVisibilityChanged(boolean keyboardVisible, int height) {
                Log.e("Keyboard Size", "height: " + height);
                if (keyboardVisible) {
                    if (radioGroup.getVisibility() == View.VISIBLE) {
                        radioGroup.setVisibility(View.GONE);
                    }
                    findViewById(R.id.ll_topic_icon).setVisibility(View.GONE);
                } else {
                    if (radioGroup.getVisibility() == View.GONE) {
                        radioGroup.setVisibility(View.VISIBLE);
                    }
                    findViewById(R.id.ll_topic_icon).setVisibility(View.VISIBLE);
                }
                Constants.keyboardrHeight = height;
            }
        });
    }

    /**
     * 注册环信新消息及离线消息监听
     */
    private void initHX() {
        // Subscribes only to new and offline message events; both are handled in onEvent and the
        // registration is removed in onDestroy.
        EMChatManager.getInstance().registerEventListener(this,
                new EMNotifierEvent.Event[] { EMNotifierEvent.Event.EventNewMessage,
                        EMNotifierEvent.Event.EventOfflineMessage });


    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {

        EMChatManager.getInstance().unregisterEventListener(this);// 解除注册
        JXISDK.getInstance().unInitialize();

        super.onDestroy();
    }

    /**
     * 监听好友申请
     */
    private void setHXContractListener() {
        EMContactListener contactListener = new EMContactListener() {
            @Override
            public void onContactAdded(List<String> usernameList) {
                // 被添加
            }

            @Override
            public void onContactDeleted(List<String> usernameList) {
                // 被删除
            }

            @Override
            public void onContactInvited(String username, String reason) {

            }

            @Override
            public void onContactAgreed(String username) {

            }

            @Override
            public void onContactRefused(String username) {

            }

        };
        // Every callback in this listener has an empty body.
        EMContactManager.getInstance().setContactListener(contactListener);
    }

    @Override
    public void onEvent(EMNotifierEvent event) {

        // For a live message the conversation key is the group id (getTo) for group and chat-room
        // messages and the sender (getFrom) for one-to-one messages.
        switch (event.getEvent()) {
            case EventNewMessage: // 接收新消息

                EMMessage message = (EMMessage) event.getData();

                String username = null;
                // 群组消息
                if (message.getChatType() == EMMessage.ChatType.GroupChat || message.getChatType() == EMMessage.ChatType.ChatRoom) {
                    username = message.getTo();
                } else {
                    // 单聊消息
                    username = message.getFrom();
                }

                // 获取聊天对方名字
                String nick = message.getStringAttribute("ZZname", username);
                // Each attribute falls back to the conversation key when absent. Example: a
                // one-to-one message from u1 with no attributes caches u1 as name, nick, avatar
                // and id.
                String avatar = message.getStringAttribute("ZZavatar", username);
                String id = message.getStringAttribute("ZZid", username);
                EaseUserDataBaseHelper.getInstance(this).cacheEaseUserBean(username, nick, avatar, id);
                // The sender field is overwritten with the nick before the notifier receives the
                // message, so the notifier sees the nick rather than the user name.
                message.setFrom(nick);
                EaseUI.getInstance().getNotifier().onNewMsg(message);
                break;
            case EventOfflineMessage:
                // Offline messages always key on getFrom, even in groups, and only update the
                // cache; no notification is raised.
                EMMessage offMessage = (EMMessage) event.getData();
                String eoffusername = offMessage.getFrom();
                String eoffnick = offMessage.getStringAttribute("ZZname", eoffusername);
                String eoffavatar = offMessage.getStringAttribute("ZZavatar", eoffusername);
                String eoffid = offMessage.getStringAttribute("ZZid", eoffusername);
                EaseUserDataBaseHelper.getInstance(this).cacheEaseUserBean(eoffusername, eoffnick, eoffavatar, eoffid);
                break;

            default:
                break;
        }
    }
    /**
     * Time of the last counted back press, first set when the activity object is constructed.
     */
    private long startTime = System.currentTimeMillis();

    /*
      * 双击逻辑
      */
    private boolean is2Click = false;
    /**
     * Finishes only when the previous press was at most 2000 ms ago. Example: with startTime 5000,
     * a press at 10000 (gap 5000) shows the toast and stores 10000; a press at 11500 (gap 1500)
     * cancels the toast and finishes.
     */
    @Override
    public void onBackPressed() {
        // 双击退出程序
        if ((System.currentTimeMillis() - startTime) > 2000) {
            startTime = System.currentTimeMillis();
            ToastUtils.showshort(getApplication(), "再按一次退出程序");
        } else {
            ToastUtils.getToastInsance(getApplication()).cancel();
            startTime = System.currentTimeMillis();
            finish();
        }

    }

    /**
     * Logs the launching scheme, host, full data string and topicId before acting on them.
     */
    private void shareActivityIntent(){
        Intent intent =getIntent();
        String scheme =intent.getScheme();
        Uri uri = intent.getData();

        LogUtils.e("scheme:",scheme+"");
        // A launch through a link opens the topic detail screen. The topicId query parameter has
        // to be an integer, otherwise the link is ignored.
        if (uri!=null){
            String host = uri.getHost();
            String dataString = intent.getDataString();
            String id = uri.getQueryParameter("topicId");
            LogUtils.e("host:",host);
            LogUtils.e("dataString:",dataString);
            LogUtils.e("id:",id);
            try {
                // Integer.valueOf also throws NumberFormatException for a null id, so a link
                // without topicId is dropped the same way. Example: topicId=42 opens detail 42,
                // while topicId=abc is only logged.
                TopicDetalisActivity.launch(getActivity(),Integer.valueOf(id));
            } catch (NumberFormatException e) {
                LogUtils.e("id:", "invalid topicId");
            }
        }
    }
}
