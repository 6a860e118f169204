/*
 * Collects message texts and the distinct chat session ids they came from, and counts the messages
 * added.
 */
package com.galtetro.awgp.gcm;

import java.util.ArrayList;
import java.util.List;

public class MessageStats {


    List<String> messagelist;
    List<String> chatSessions;
    int noOfMsg;

    public MessageStats() {

    }

    /**
     * Starts with one message and a count of 1; unlike addChatSessionId, it adds csid even when it
     * is null or blank.
     */
    public MessageStats(String msg, String csid) {
        chatSessions = new ArrayList<>();
        chatSessions.add(csid);
        noOfMsg++;
        messagelist = new ArrayList<>();
        messagelist.add(msg);
    }

    /**
     * Blank or null ids are skipped and duplicates are added only once.
     */
    public void addChatSessionId(String csid) {
        if (csid == null || csid.trim().length() <= 0) {
            return;
        }
        if (chatSessions == null) {
            chatSessions = new ArrayList<>();
        }
        if (!chatSessions.contains(csid)) {
            chatSessions.add(csid);
        }
    }

    /**
     * Requires messagelist to exist, which the no-argument constructor does not create.
     */
    public void addMessage(String msg) {
        messagelist.add(msg);
        noOfMsg++;
    }

    /**
     * Only the texts are removed; noOfMsg still counts every message added.
     */
    public void clearMessages() {
        messagelist.clear();
    }

    public void updateMessage(String msg, String csid) {
        addChatSessionId(csid);
        addMessage(msg);
    }

    public List<String> getMessagelist() {
        return messagelist;
    }

    public void setMessagelist(List<String> messagelist) {
        this.messagelist = messagelist;
    }

    public List<String> getChatSessions() {
        return chatSessions;
    }

    public void setChatSessions(List<String> chatSessions) {
        this.chatSessions = chatSessions;
    }

    public int getNoOfMsg() {
        return noOfMsg;
    }

    public void setNoOfMsg(int noOfMsg) {
        this.noOfMsg = noOfMsg;
    }
}
