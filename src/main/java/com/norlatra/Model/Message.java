/*
 * Holds the folder, status flags, colour flag and receive date of one stored message, read from a
 * cursor row by column name. Identity rests on the message id alone, so messages built from
 * different rows or queries with the same MESSAGE_ID match in sets and maps.
 */
package com.norlatra.Model;

import android.database.Cursor;

import java.util.Objects;

/**
 * One message of the MESSAGES table, as far as its status goes. Two messages are equal when their
 * ids are.
 */
public class Message {

    /**
     * The only field that equals and hashCode use, and final, so a message's hash cannot change
     * while it sits in a HashSet or is a HashMap key.
     */
    private final String messageId;
    private String msgFolderId;
    private boolean isRead;
    private boolean isReplied;
    private boolean isForwarded;
    private boolean isFlagged;
    private String colorFlag;
    private long dateReceived;

    /**
     * Every other field keeps its Java default: null folder and colour, false flags and a date of
     * 0.
     */
    public Message(String messageId) {
        this.messageId = messageId;
    }

    /** A message from a row of the messages query. */
    public Message(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException when the cursor lacks a column, so
        // the query must select all eight columns read here.
        this(cursor.getString(cursor.getColumnIndexOrThrow("MESSAGE_ID")));
        msgFolderId = cursor.getString(cursor.getColumnIndexOrThrow("MSG_FOLDER_ID"));
        // Only the value 1 counts as true, here and in the three flags below; 0, 2 or any other
        // number reads as false.
        isRead = cursor.getInt(cursor.getColumnIndexOrThrow("IS_READ")) == 1;
        isReplied = cursor.getInt(cursor.getColumnIndexOrThrow("IS_REPLIED")) == 1;
        isForwarded = cursor.getInt(cursor.getColumnIndexOrThrow("IS_FORWARDED")) == 1;
        isFlagged = cursor.getInt(cursor.getColumnIndexOrThrow("IS_FLAGGED")) == 1;
        colorFlag = cursor.getString(cursor.getColumnIndexOrThrow("COLOR_FLAG"));
        dateReceived = cursor.getLong(cursor.getColumnIndexOrThrow("DATE_RECEIVED"));
    }

    public String getMessageId() {
        return messageId;
    }

    public String getMsgFolderId() {
        return msgFolderId;
    }

    public boolean getIsRead() {
        return isRead;
    }

    public boolean getIsReplied() {
        return isReplied;
    }

    public boolean getIsForwarded() {
        return isForwarded;
    }

    public boolean getIsFlagged() {
        return isFlagged;
    }

    public String getColorFlag() {
        return colorFlag;
    }

    public long getDateReceived() {
        return dateReceived;
    }

    @Override
    public boolean equals(Object other) {
        // Objects.equals makes two messages with null ids equal too, which matches
        // Objects.hashCode giving 0 for a null id.
        return other instanceof Message && Objects.equals(messageId, ((Message) other).messageId);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(messageId);
    }
}
