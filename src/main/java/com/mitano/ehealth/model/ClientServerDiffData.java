/*
 * Carries conversations, message ids and an update point together as one result. Values are set
 * only through the constructors, and the getters return the same list references they were given.
 */
package com.mitano.ehealth.model;

import java.util.Collections;
import java.util.List;

public class ClientServerDiffData {

    //会话列表
    private List<Conversation> conversations;

    //消息列表
    private List<String> messageIds;

    //更新节点
    private long updatePoint;

    /**
     * The no-argument form means nothing changed: two empty lists and an update point of -1.
     * Collections.emptyList is immutable, so adding to these lists throws.
     */
    public ClientServerDiffData(){
        this(Collections.<Conversation>emptyList() , Collections.<String>emptyList() , -1);
    }

    public ClientServerDiffData(List<Conversation> conversations , List<String> messageIds , long updatePoint){
        this.conversations = conversations;
        this.messageIds = messageIds;
        this.updatePoint = updatePoint;
    }

    public List<Conversation> getConversations() {
        return conversations;
    }

    public List<String> getMessageIds() {
        return messageIds;
    }

    public long getUpdatePoint() {
        return updatePoint;
    }
}
