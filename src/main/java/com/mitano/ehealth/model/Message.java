/*
 * Models one message between two users, with delivery, read and acknowledgement flags.
 * createMessage fills a new outgoing message with a random id, the current time, the sender as
 * owner and its own retry policy. The nested enums convert message and content types to and from
 * integer codes. For each enum, the decoding and encoding methods must stay in step so that a code
 * written by getCode decodes to the same constant.
 */
package com.mitano.ehealth.model;

import com.mitano.ehealth.common.RetryPolicy;

import java.util.Date;
import java.util.UUID;

public class Message {
    private String id;

    /**
     * Transient, so serializers that honour the modifier leave it out; createMessage sets it to
     * the sender's id.
     */
    private transient long userId;

    private MessageType messageType;

    private boolean needAck;

    /**
     * Sender and target ids are primitives, so an unset id reads as 0.
     */
    private long senderUserId;

    private long targetUserId;

    private ContentType contentType;

    private String content;

    /**
     * createMessage unboxes its Long argument into this primitive, so passing null there throws
     * NullPointerException.
     */
    private long  conversationId;

    private Date createTime;

    private Date receiveTime;

    private boolean read;

    private boolean delivery;

    private boolean ack;

    //消息重试机制策略
    private transient RetryPolicy retryPolicy;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public boolean isNeedAck() {
        return needAck;
    }

    public void setNeedAck(boolean needAck) {
        this.needAck = needAck;
    }

    public MessageType getMessageType() {
        return messageType;
    }

    public void setMessageType(MessageType messageType) {
        this.messageType = messageType;
    }

    public long getSenderUserId() {
        return senderUserId;
    }

    public void setSenderUserId(long senderUserId) {
        this.senderUserId = senderUserId;
    }

    public long getTargetUserId() {
        return targetUserId;
    }

    public void setTargetUserId(long targetUserId) {
        this.targetUserId = targetUserId;
    }

    public ContentType getContentType() {
        return contentType;
    }

    public void setContentType(ContentType contentType) {
        this.contentType = contentType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Date getCreateTime() {
        return createTime;
    }

    public void setCreateTime(Date createTime) {
        this.createTime = createTime;
    }

    public Date getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(Date receiveTime) {
        this.receiveTime = receiveTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public boolean isAck() {
        return ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public boolean isDelivery() {
        return delivery;
    }

    public void setDelivery(boolean delivery) {
        this.delivery = delivery;
    }

    public long getConversationId() {
        return conversationId;
    }

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public RetryPolicy getRetryPolicy() {
        return retryPolicy;
    }

    public void setRetryPolicy(RetryPolicy retryPolicy) {
        this.retryPolicy = retryPolicy;
    }

    /**
     * The id is a random UUID string, the sender is also recorded as the owning user, and read is
     * true. needAck, delivery and ack keep their false defaults.
     */
    public static Message createMessage(MessageType messageType , Long conversationId , long senderUserId , long targetUserId , ContentType contentType , String content){
        Message message = new Message();
        message.setId(UUID.randomUUID().toString());
        message.setMessageType(messageType);
        // createTime and receiveTime come from two separate Date calls, so they can differ by a
        // few milliseconds.
        message.setCreateTime(new Date());
        message.setReceiveTime(new Date());  //若是发出去的消息 认为是自己接收到了自己发送的消息
        message.setUserId(senderUserId);
        message.setConversationId(conversationId);
        message.setSenderUserId(senderUserId);
        message.setTargetUserId(targetUserId);
        message.setContentType(contentType);
        message.setContent(content);
        message.setRead(true);
        message.setRetryPolicy(new RetryPolicy());
        return message;
    }

    /**
     * Declaration order matches the integer codes 0 to 4 used by getContentType and getCode.
     */
    public enum ContentType{
        TEXT ,
        IMG ,
        AUDIO ,
        POJO_CONVERSATION ,
        POJO_INQUIRYORDER ;

        public static ContentType getContentType(int contentType){
            ContentType ct = null;
            switch (contentType){
                case 0:
                    ct = TEXT;
                    break;
                case 1:
                    ct = IMG;
                    break;
                case 2:
                    ct = AUDIO;
                    break;
                case 3:
                    ct = POJO_CONVERSATION;
                    break;
                case 4:
                    ct = POJO_INQUIRYORDER;
                    break;
                // Unknown codes decode as TEXT rather than failing; for example, 7 becomes TEXT
                // and re-encodes as 0.
                default:
                    ct = TEXT;
            }
            return ct;
        }

        /**
         * TEXT has no case and keeps the initial 0; a null argument throws NullPointerException
         * when the switch reads it.
         */
        public static int getCode(ContentType ct){
            int code = 0;
            switch (ct){
                case IMG:
                    code = 1;
                    break;
                case AUDIO:
                    code = 2;
                    break;
                case POJO_CONVERSATION:
                    code = 3;
                    break;
                case POJO_INQUIRYORDER:
                    code = 4;
                    break;
            }
            return code;
        }
    }

    public enum MessageType {
        CONVERSATION ,  //会话消息
        OPEN_CONVERSATION , //开始对话消息
        CLOSE_CONVERSATION ,  //关闭对话消息
        NEW_ORDER  , //新的问诊订单消息
        DISPATCHED_ORDER ,  //将订单转交给别人
        FRIEND_APPLY , //好友添加请求
        FRIEND_ADD, //好友添加成功消息
        FRIEND_REJECT , //好友被拒绝了
        FRIEND_DELETE, //好友被删除了
        FORCE_OFFLINE; //强制下线

        /**
         * Codes 0 to 9 follow declaration order; any other code throws RuntimeException, unlike
         * ContentType, which falls back to TEXT.
         */
        public static MessageType getMessageType(int type) {
            MessageType messageType;
            switch (type) {
                case 0:
                    messageType = CONVERSATION;
                    break;
                case 1:
                    messageType = OPEN_CONVERSATION;
                    break;
                case 2:
                    messageType = CLOSE_CONVERSATION;
                    break;
                case 3:
                    messageType = NEW_ORDER;
                    break;
                case 4:
                    messageType = DISPATCHED_ORDER;
                    break;
                case 5:
                    messageType = FRIEND_APPLY;
                    break;
                case 6:
                    messageType = FRIEND_ADD;
                    break;
                case 7:
                    messageType = FRIEND_REJECT;
                    break;
                case 8:
                    messageType = FRIEND_DELETE;
                    break;
                case 9:
                    messageType = FORCE_OFFLINE;
                    break;
                default:
                    throw new RuntimeException("messageType code not supported with code = " + type);
            }
            return messageType;
        }

        /**
         * Inverse of getMessageType: for example, FRIEND_ADD gives 6, and 6 decodes back to
         * FRIEND_ADD. A new constant needs a case in both methods, or encoding it throws.
         */
        public static int getCode(MessageType messageType){
            int code;
            switch (messageType){
                case CONVERSATION:
                    code = 0;
                    break;
                case OPEN_CONVERSATION:
                    code = 1;
                    break;
                case CLOSE_CONVERSATION:
                    code = 2;
                    break;
                case NEW_ORDER:
                    code = 3;
                    break;
                case DISPATCHED_ORDER:
                    code = 4;
                    break;
                case FRIEND_APPLY:
                    code = 5;
                    break;
                case FRIEND_ADD:
                    code = 6;
                    break;
                case FRIEND_REJECT:
                    code = 7;
                    break;
                case FRIEND_DELETE:
                    code = 8;
                    break;
                case FORCE_OFFLINE:
                    code = 9;
                    break;
                // Reached only by a constant that has no case above.
                default:
                    throw new RuntimeException("MessageType  not supported with MessageType = " + messageType);
            }
            return code;
        }
    }
}
