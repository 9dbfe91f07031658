/*
 * Defines the two-way contract for a chat screen about an inquiry order. The view draws and
 * refreshes a message list and scrolls it. The presenter owns the messages, doctor and order data,
 * sends text or images, and tears down its listeners and the local conversation.
 */
package com.mitano.ehealth.mvp.conversation;

import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.mvp.BasePresenter;
import com.mitano.ehealth.mvp.BaseView;

import java.util.List;

public interface ConversationContract {
    interface View extends BaseView<Presenter> {

        void showData();

        void updateDoctor();

        void notifyMessageInserted(int position);

        void notifyMessageRemoved(int position);

        void scrollToBottom();

        void scrollToNextPosition();

        void updateMessageViewState(int position);
    }

    interface Presenter extends BasePresenter {

        void init();

        void sendText(String msg);

        void sendIMG(String path);

        String getWhenToClose();

        void removeListener();

        void closeLocalConversation();

        List<Message> getMessages();

        Doctor getDoctor();

        /**
         * Returns a value that the fragment compares against its SEND_MESSAGE and RECEIVE_MESSAGE
         * constants.
         */
        int getMessageType(Message message);


        InquiryOrder getInquiryOrder();

        void reSendMessage(Message message);
    }
}
