/*
 * Reads one message's server state from a JSON object into final fields, all in the constructor,
 * so a response never changes after it is built.
 */
package com.norlatra.Model.server.response;

import org.json.JSONObject;

/**
 * The server's state of one message: "1" found (with its flags and folder), "2" not found, "-1"
 * internal error, "-2" invalid id.
 */
public class MessageCheckResponse {

    private final String messageId;
    private final String state;
    private final boolean read;
    private final boolean replied;
    private final boolean forwarded;
    private final boolean flagged;
    private final String folderId;
    private final int flag;

    public MessageCheckResponse(JSONObject json) {
        // The opt getters never throw on a missing key. Strings read as empty text, flags as false
        // and the colour code as 0, so a missing state or folder is "" rather than null.
        messageId = json.optString("messageId");
        state = json.optString("state");
        read = json.optBoolean("read");
        replied = json.optBoolean("replied");
        forwarded = json.optBoolean("forwarded");
        flagged = json.optBoolean("flagged");
        folderId = json.optString("folderId");
        // optInt also turns a numeric string such as "3" into 3, and gives 0 for text that is not
        // a number.
        flag = json.optInt("flag");
    }

    public String getMessageId() {
        return messageId;
    }

    public String getState() {
        return state;
    }

    public boolean isRead() {
        return read;
    }

    public boolean isReplied() {
        return replied;
    }

    public boolean isForwarded() {
        return forwarded;
    }

    public boolean isFlagged() {
        return flagged;
    }

    public String getFolderId() {
        return folderId;
    }

    /** The flag's colour code (see MessageFlagUtils). */
    public int getFlag() {
        return flag;
    }
}
