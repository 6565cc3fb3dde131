/*
 * Creates a pickup request for a student and notifies the receiving parent over chat. initialize
 * reads the teacher id from the data provider, and submit sends it to addPickup along with the
 * pickup person, student id and files. When the server returns the created pickup, sendHXMessage
 * sends a chat message carrying the bean as JSON plus the sender's dear name and avatar. Only
 * after that does the view get successSubmit.
 */
package com.renvilia.darling.ui.presenter;

import android.content.Context;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.google.gson.Gson;
import com.renvilia.darling.ui.api.DataApiFactory;
import com.renvilia.darling.ui.api.datasource.message.IMessageDataApi;
import com.renvilia.darling.ui.base.DarlingApplication;
import com.renvilia.darling.ui.entity.PickupBean;
import com.renvilia.darling.ui.net.InputFile;

import java.util.ArrayList;

import per.su.gear.fcae.IGearView;

import rx.Subscriber;

public class PickupNewPrerenter {

    private Context context;
    private AgentSureNewView agentSureNewView;
    private IMessageDataApi messageDataApi;
    /**
     * Null until initialize runs; submit sends it as it is.
     */
    private String teacherId;
    private String studentId;

    public PickupNewPrerenter(Context context, AgentSureNewView agentSureNewView) {
        this.context = context;
        this.agentSureNewView = agentSureNewView;
        messageDataApi = DataApiFactory.getInstance().createMessageDataAPI(context);
    }

    public void initialize() {
        teacherId = DarlingApplication.getInstance().getDataProvider().getUserId();
    }

    public void submit(String pickupPeople, String studentId, ArrayList<InputFile> files) {
        messageDataApi.addPickup(teacherId, pickupPeople, studentId, files).subscribe(new Subscriber<PickupBean>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                agentSureNewView.showErrorTip(e.getMessage());
            }

            @Override
            public void onNext(PickupBean pickupBean) {
                // The chat message is sent before the view is told. Its outcome does not affect
                // successSubmit, because the send callbacks below are empty.
                sendHXMessage(pickupBean);
                agentSureNewView.successSubmit();
            }
        });
    }

    private void sendHXMessage(PickupBean pickupBean) {
        // The receiver is the child's parent, whose chat account is the mobile the pickup carries.
        String toChatUsername = pickupBean.getMobile();

        EMChatManager.getInstance().getConversation(toChatUsername);
        //创建一条文本消息
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        //设置消息body
        TextMessageBody txtBody = new TextMessageBody("");
        message.addBody(txtBody);
        //消息扩展
        String dearName = DarlingApplication.getInstance().getDataProvider().getDearName();
        String avatar = DarlingApplication.getInstance().getDataProvider().getAvatar();
        // The sender's avatar and dear name are read from the data provider at send time.
        message.setAttribute("ZZavatar", avatar);
        message.setAttribute("ZZname", dearName);
        // The whole pickup bean is carried as JSON in the message attributes, where MessageBean reads it.
        message.setAttribute("agent", new Gson().toJson(pickupBean));
        // Marks the message as a pickup notice, the kind whose "agent" attribute holds the pickup
        // JSON.
        message.setAttribute("type", "agent");
        message.setReceipt(toChatUsername);
        //发送消息
        EMChatManager manager = EMChatManager.getInstance();
        // sendMessage reports back through this callback. None of its methods act, so a failed
        // send is never shown to the user.
        manager.sendMessage(message, new EMCallBack() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(int i, String s) {
            }

            @Override
            public void onProgress(int i, String s) {
            }
        });

    }

    public interface AgentSureNewView extends IGearView {

        /**
         * 提交成功
         */
        void successSubmit();
    }
}
