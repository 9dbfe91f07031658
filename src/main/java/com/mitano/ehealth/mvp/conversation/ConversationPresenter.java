/*
 * Runs the chat screen for one inquiry order. It loads the stored messages of the order's
 * conversation from the IM client, listens for new conversation messages and OPEN_CONVERSATION
 * messages, and sends text or image messages to the conversation's other end. The message list and
 * its id set are shared state, changed under a lock on the list; the view reads that list through
 * getMessages and is told of inserts, removals and delivery changes by position. createMessage and
 * reSendMessage read the conversation, which is set by init, by the conversation service callback
 * or by the open-conversation listener. removeListener undoes registerListener, and
 * closeLocalConversation undoes the open done in init.
 */
package com.mitano.ehealth.mvp.conversation;

import android.content.Context;
import android.util.Log;

import com.mitano.androidim.client.IMClient;
import com.mitano.androidim.client.internal.IReceivedMessageListener;
import com.mitano.ehealth.common.JsonUtils;
import com.mitano.ehealth.common.RetryPolicy;
import com.mitano.ehealth.manager.SessionManager;
import com.mitano.ehealth.model.Conversation;
import com.mitano.ehealth.model.Doctor;
import com.mitano.ehealth.model.FileMetadata;
import com.mitano.ehealth.model.InquiryOrder;
import com.mitano.ehealth.model.Message;
import com.mitano.ehealth.modelservice.ConversationService;
import com.mitano.ehealth.modelservice.DoctorService;
import com.mitano.ehealth.modelservice.InquiryOrderService;
import com.mitano.ehealth.modelservice.ResourceService;
import com.mitano.ehealth.modelservice.ServiceFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import okhttp3.Call;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

public class ConversationPresenter implements ConversationContract.Presenter {
    private final ConversationContract.View view;
    private final ServiceFactory serviceFactory;
    /**
     * Null until init finds it in the local store or a remote copy arrives. Remote copies from the
     * service or an OPEN_CONVERSATION message pass through withOtherEnd first; the stored one is
     * used as loaded.
     */
    private Conversation conversation;
    /**
     * Replaced by a fresh copy when the open-conversation listener refetches an order that had no
     * doctor.
     */
    private InquiryOrder inquiryOrder;
    /**
     * Stays null until updateDoctorInfo succeeds, so getDoctor can return null.
     */
    private Doctor doctor;
    private IReceivedMessageListener receivedMessageListener;
    /**
     * Kept in display order, so its indexes are the row positions reported to the view; init
     * replaces it with the stored list.
     */
    List<Message> messages = new ArrayList<>();
    /**
     * Holds the ids of the messages in the list; addMessage uses it to skip duplicates and
     * removeMessage uses it to test membership.
     */
    Set<String> messageIds = new HashSet<>();

    private IReceivedMessageListener openConversationListener;
    /**
     * Used only to hand to IMClient.sendMessage.
     */
    private Context context;

    public ConversationPresenter(Context context, ServiceFactory serviceFactory,
                                 ConversationContract.View view, InquiryOrder inquiryOrder) {
        this.context = context;
        this.serviceFactory = serviceFactory;
        this.view = view;
        this.inquiryOrder = inquiryOrder;
        view.setPresenter(this);
    }

    @Override
    public void init() {
        // Marks the conversation open in the inbox until closeLocalConversation is called for the
        // same id.
        IMClient.getInbox().openLocalConversation(inquiryOrder.getConversationId());
        this.messages = IMClient.getModelService().getMessageDao()
                .getConversationMessages(inquiryOrder.getUserId(), inquiryOrder.getConversationId());
        // A null result from the store becomes an empty list, so later adds and position lookups
        // need no null check.
        if (this.messages == null) {
            this.messages = new ArrayList<>();
        }
        // Seeding the ids means a stored message that arrives again through the listener is not
        // appended a second time.
        for (Message message : messages) {
            this.messageIds.add(message.getId());
        }
        registerListener();

        conversation = IMClient.getModelService().getConversationDao().getConversation(inquiryOrder.getConversationId(), inquiryOrder.getUserId());
        // When the conversation is not stored locally it is fetched asynchronously, and showData
        // below runs without waiting for the result.
        if (conversation == null) {
            serviceFactory.getConversationService().get(SessionManager.getInstance().getUserInfo().getId(),
                    inquiryOrder.getConversationId(), new ConversationService.ConversationCallback() {
                        @Override
                        public void onError(Call call, Exception e) {
                            Log.e("ChinaHealth", "", e);
                            view.handleHttpRequestError(call, e);
                        }

                        @Override
                        public void onResponse(Conversation response) {
                            conversation = withOtherEnd(response);
                        }
                    });

        }
        view.showData();

        // Without a doctor id, the doctor is loaded later by the open-conversation listener once
        // the refetched order has one.
        if (inquiryOrder.getDoctorId() != null) {
            updateDoctorInfo();
        }
    }

    public void registerListener() {
        // Messages for other conversations are ignored. Accepted ones go through addMessage, so
        // duplicates by id are not appended.
        receivedMessageListener = new IReceivedMessageListener() {
            @Override
            public boolean onMessageReceived(Message message) {
                Log.d("IMClient", "Message come with message.conversationId = " + message.getConversationId());
                if (message.getConversationId() == inquiryOrder.getConversationId()) {
                    addMessage(message);
                    Log.d("IMClient", "Message come with message.conversationId = " + message.getConversationId());
                    view.scrollToNextPosition();
                }

                return false;
            }
        };
        // An OPEN_CONVERSATION message carries the conversation as JSON in its content; it becomes
        // the current conversation, with its other end set.
        openConversationListener = new IReceivedMessageListener() {
            @Override
            public boolean onMessageReceived(Message message) {
                if (message.getConversationId() == inquiryOrder.getConversationId()) {
                    conversation = withOtherEnd(JsonUtils.<Conversation>parseBeanFromJson(message.getContent(),
                            Conversation.class));
                    if (inquiryOrder.getDoctorId() == null) {
                        // 问诊时，没有DoctorId，没有医生
                        ServiceFactory.getInstance().getInquiryOrderService().findById(inquiryOrder.getUserId(),
                                inquiryOrder.getId(), new InquiryOrderService.InquiryOrderCallback() {
                                    @Override
                                    public void onError(Call call, Exception e) {
                                        view.handleHttpRequestError(call, e);
                                        Log.e("ChinaHealth", "can not get inquiry!", e);
                                    }

                                    @Override
                                    public void onResponse(InquiryOrder response) {
                                        // The refetched order replaces the one given to the
                                        // constructor, so getInquiryOrder returns it from now on.
                                        inquiryOrder = response;
                                        if (inquiryOrder.getDoctorId() != null) {
                                            updateDoctorInfo();
                                        }
                                    }
                                });
                    }
                }
                return false;
            }
        };
        // Each listener is keyed by its message type, and removeListener must pass the same type
        // to detach it.
        IMClient.addReceivedMessageListener(Message.MessageType.OPEN_CONVERSATION, openConversationListener);
        IMClient.addReceivedMessageListener(Message.MessageType.CONVERSATION, receivedMessageListener);
    }

    @Override
    public void removeListener() {
        // The null checks let this run safely even if registerListener was never called.
        if (receivedMessageListener != null) {
            IMClient.removeReceivedMessageListener(Message.MessageType.CONVERSATION, receivedMessageListener);
        }
        if (openConversationListener != null) {
            IMClient.removeReceivedMessageListener(Message.MessageType.OPEN_CONVERSATION, openConversationListener);
        }
    }


    /**
     * The other end is whichever side is not the order's user, as IMClient's sync sets it; replies
     * go to it.
     */
    private Conversation withOtherEnd(Conversation conversation) {
        // For example, with source 7, target 9 and order user 7, the other end is 9; with source 9
        // and target 7 it is also 9. The passed object is changed in place and returned.
        conversation.setOtherEndUserId(conversation.getSourceUserId() == inquiryOrder.getUserId()
                ? conversation.getTargetUserId() : conversation.getSourceUserId());
        return conversation;
    }

    /**
     * On success the doctor is stored before view.updateDoctor runs, so the view can read it
     * through getDoctor.
     */
    private void updateDoctorInfo() {
        ServiceFactory.getInstance().getDoctorService().getDoctorById(inquiryOrder.getDoctorId(),
                new DoctorService.DoctorCallback() {

                    @Override
                    public void onResponse(Doctor response) {
                        doctor = response;
                        view.updateDoctor();
                    }

                    @Override
                    public void onError(Call call, Exception e) {
                        Log.e("ChinaHealth", "can not get doctor info", e);
                        view.handleHttpRequestError(call, e);
                    }
                });
    }


    /**
     * A null message is ignored.
     */
    private void addMessage(Message message) {
        if (message != null) {
            synchronized (messages) {
                // A message whose id is already present is not added again, but the view is still
                // told of an insert at the last position and is still scrolled.
                if (!messageIds.contains(message.getId())) {
                    messages.add(message);
                    messageIds.add(message.getId());
                }
                view.notifyMessageInserted(messages.size() - 1);
                view.scrollToBottom();
            }
        }
    }

    /**
     * Finds the entry by object identity and counts its position, so the view is told the exact
     * row. For example, removing the third entry reports index 2.
     */
    private void removeMessage(Message message) {
        if (message != null) {
            synchronized (messages) {
                if (messageIds.contains(message.getId())) {
                    messageIds.remove(message.getId());
                    int index = 0;
                    Iterator<Message> iter = messages.iterator();
                    while (iter.hasNext()) {
                        Message item = iter.next();
                        // Identity rather than equality is used, so only the same instance held in
                        // the list is removed.
                        if (item == message) {
                            iter.remove();
                            view.notifyMessageRemoved(index);
                            break;
                        }
                        index++;
                    }
                }
            }
        }
    }

    @Override
    public void start() {
        SessionManager.getInstance().checkLogin();
    }

    @Override
    public int getMessageType(Message message) {
        // 0 marks a message sent by the order's user and 1 marks any other sender; the view uses
        // this to choose the row style.
        return (message.getSenderUserId() == inquiryOrder.getUserId()) ? 0 : 1;
    }

    @Override
    public List<Message> getMessages() {
        // Returns the live list rather than a copy; the view indexes into it using the positions
        // it is notified of.
        return messages;
    }

    @Override
    public void reSendMessage(Message message) {
        // Removing and re-adding the message moves it to the end, so it shows as the newest row.
        removeMessage(message);
        message.setReceiveTime(new Date());
        // A fresh retry policy marks the message as pending until a send callback clears it again.
        message.setRetryPolicy(new RetryPolicy());
        // The stored message keeps no target: it goes to the conversation's other end, as a new one.
        message.setTargetUserId(conversation.getOtherEndUserId());
        addMessage(message);
        // Text goes straight to the broker. Other content goes through sendFileMessage, which
        // uploads the file first unless it is already uploaded.
        if (message.getContentType() == Message.ContentType.TEXT) {
            sendMessage(message);
        } else {
            sendFileMessage(message);
        }
    }


    @Override
    public void sendText(String content) {
        // The message is shown before sending; its delivery state is updated later by the send
        // callbacks.
        Message message = createMessage(content, Message.ContentType.TEXT);
        addMessage(message);
        sendMessage(message);
    }

    private Message createMessage(String content, Message.ContentType contentType) {
        // The target is the conversation's current other end, so the conversation must already be
        // set.
        Message message = Message.createMessage(Message.MessageType.CONVERSATION,
                inquiryOrder.getConversationId(),
                inquiryOrder.getUserId(),
                conversation.getOtherEndUserId(),
                contentType,
                content);
        return message;
    }

    @Override
    public void sendIMG(String filePath) {
        // The content starts as JSON metadata that holds only the local file path; sendFileMessage
        // uploads the file and swaps in the server's metadata.
        String content = genFileMetadata(filePath);
        Message message = createMessage(content, Message.ContentType.IMG);
        addMessage(message);
        sendFileMessage(message);
    }

    private void sendFileMessage(final Message message) {
        // The content is parsed back into metadata to decide whether the file still needs
        // uploading.
        final FileMetadata fileMetadata = JsonUtils
                .parseBeanFromJson(message.getContent(), FileMetadata.class);
        if (isUpload(fileMetadata)) {
            sendMessage(message);
        } else {
            File file = new File(fileMetadata.getUri());
            Log.e("ChinaHealth", "file.exists = " + file.exists());
            Log.e("ChinaHealth", "file.length = " + file.length());
            // The upload runs asynchronously, and the message is sent only from the success
            // callback.
            serviceFactory.getResourceService().uploadFiles(inquiryOrder.getUserId(), file,
                    new ResourceService.ListFileMetadataCallback() {


                        @Override
                        public void onError(Call call, Exception e) {
                            // On upload failure the message is not sent and its delivery state and
                            // retry policy stay as they were.
                            view.handleHttpRequestError(call, e);
                        }

                        @Override
                        public void onResponse(List<FileMetadata> response) {
                            // Only the first returned metadata is used, so the response must hold
                            // at least one entry.
                            FileMetadata fileMetadata = response.get(0);
                            String content = JsonUtils.bean2json(fileMetadata);
                            message.setContent(content);
                            sendMessage(message);
                        }
                    });
        }
    }

    private boolean isUpload(FileMetadata fileMetadata) {
        // Metadata counts as uploaded once contentHints is set. genFileMetadata sets only the uri,
        // so a newly picked image always goes through the upload path.
        return fileMetadata.getContentHints() != null;
    }

    private String genFileMetadata(String filePath) {
        FileMetadata fileMetadata = new FileMetadata();
        fileMetadata.setUri(filePath);
        return JsonUtils.bean2json(fileMetadata);
    }


    private void sendMessage(final Message message) {
        // Both outcomes clear the retry policy and record delivery, then refresh the message's row
        // at its current position.
        IMClient.sendMessage(context, message, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken asyncActionToken) {
                Log.d("ChinaHealth", "sendMessage success!");
                message.setRetryPolicy(null);
                message.setDelivery(true);
                view.updateMessageViewState(getMessagePosition(message));
            }

            @Override
            public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                Log.e("ChinaHealth", "sendMessage failed!!!", exception);
                message.setRetryPolicy(null);
                message.setDelivery(false);
                view.updateMessageViewState(getMessagePosition(message));
            }
        });
    }

    private int getMessagePosition(Message message) {
        synchronized (messages) {
            // Matches by identity and searches from the end, where new and resent messages are
            // appended. It returns -1 when the message is no longer in the list.
            for (int i = messages.size() - 1; i > -1; i--) {
                if (messages.get(i) == message) {
                    return i;
                }
            }
        }

        return -1;
    }


    @Override
    public String getWhenToClose() {

        long duration = 24;
        // Integer division drops partial hours. For example, an order created 5.5 hours ago gives
        // 24 - 5 = 19.
        long left = duration - (System.currentTimeMillis() - inquiryOrder.getCreateTime().getTime()) / 3600000L;
        // Past 24 hours the count goes negative; for example, 30 hours gives -6, which is clamped
        // to 0.
        if (left < 0) {
            left = 0;
        }
        return left + "小时后对话关闭";
    }

    @Override
    public InquiryOrder getInquiryOrder() {
        return inquiryOrder;
    }

    @Override
    public Doctor getDoctor() {
        return doctor;
    }

    @Override
    public void closeLocalConversation() {
        // Pairs with the openLocalConversation call in init.
        IMClient.getInbox().closeLocalConversation(inquiryOrder.getConversationId());
    }

}
