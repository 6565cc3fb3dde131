package com.renvilia.darling.ui.fragment;

import com.easemob.easeui.ui.EaseConversationListFragment;

/**
 * The app's easemob conversation list (MessageActivity); rows and clicks come from EaseUI.
 */
public class ConversationListFragment extends EaseConversationListFragment {
}
