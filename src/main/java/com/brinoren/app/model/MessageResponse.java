/*
 * A reply that carries only a result code in messageId; 1 means success. Replies with more
 * content extend it.
 */
package com.brinoren.app.model;

public class MessageResponse {

    private int messageId;

    public int getMessageId() {
        return messageId;
    }
}
