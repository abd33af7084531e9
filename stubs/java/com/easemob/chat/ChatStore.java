// Part of the Easemob chat stand-in: the device's message table (SQLite), one row a message, kept per chat user, and the
// friend requests and command messages that wait for their addressee to sign in on this device.
package com.easemob.chat;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedHashMap;
import java.util.Map;

class ChatStore extends SQLiteOpenHelper {
    final Context context;

    ChatStore(Context context) {
        super(context, "easemob_chat.db", null, 1);
        this.context = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE message (msgId TEXT PRIMARY KEY, owner TEXT, conversation TEXT, isGroup INTEGER,"
                + " type TEXT, direct TEXT, status TEXT, chatType TEXT, fromUser TEXT, toUser TEXT, msgTime INTEGER,"
                + " unread INTEGER, body TEXT, attributes TEXT)");
        db.execSQL("CREATE TABLE invitation (toUser TEXT, fromUser TEXT, reason TEXT)");
        db.execSQL("CREATE TABLE command (msgId TEXT, toUser TEXT, fromUser TEXT, msgTime INTEGER, action TEXT, attributes TEXT)");
    }

    void saveCommand(EMMessage m) {
        ContentValues values = new ContentValues();
        values.put("msgId", m.msgId);
        values.put("toUser", m.to);
        values.put("fromUser", m.from);
        values.put("msgTime", m.msgTime);
        values.put("action", m.body.content());
        values.put("attributes", m.attributesJson());
        getWritableDatabase().insert("command", null, values);
    }

    /** The command messages to the user, as received, oldest first; they are removed as they are handed out. */
    java.util.List<EMMessage> takeCommands(String toUser) {
        java.util.List<EMMessage> commands = new java.util.ArrayList<EMMessage>();
        Cursor c = getReadableDatabase().query("command", null, "toUser = ?", new String[]{toUser}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                EMMessage m = new EMMessage(EMMessage.Type.CMD, EMMessage.Direct.RECEIVE);
                m.msgId = c.getString(c.getColumnIndexOrThrow("msgId"));
                m.to = toUser;
                m.from = c.getString(c.getColumnIndexOrThrow("fromUser"));
                m.msgTime = c.getLong(c.getColumnIndexOrThrow("msgTime"));
                m.status = EMMessage.Status.SUCCESS;
                m.body = new CmdMessageBody(c.getString(c.getColumnIndexOrThrow("action")));
                m.putAttributesJson(c.getString(c.getColumnIndexOrThrow("attributes")));
                commands.add(m);
            }
        } finally {
            c.close();
        }
        getWritableDatabase().delete("command", "toUser = ?", new String[]{toUser});
        return commands;
    }

    void saveInvitation(String toUser, String fromUser, String reason) {
        ContentValues values = new ContentValues();
        values.put("toUser", toUser);
        values.put("fromUser", fromUser);
        values.put("reason", reason);
        getWritableDatabase().insert("invitation", null, values);
    }

    /** The requests to the user, each as {from, reason}, oldest first; they are removed as they are handed out. */
    java.util.List<String[]> takeInvitations(String toUser) {
        java.util.List<String[]> invitations = new java.util.ArrayList<String[]>();
        Cursor c = getReadableDatabase().query("invitation", new String[]{"fromUser", "reason"}, "toUser = ?",
                new String[]{toUser}, null, null, "rowid");
        try {
            while (c.moveToNext()) {
                invitations.add(new String[]{c.getString(0), c.getString(1)});
            }
        } finally {
            c.close();
        }
        getWritableDatabase().delete("invitation", "toUser = ?", new String[]{toUser});
        return invitations;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    void save(String owner, EMMessage m) {
        ContentValues values = new ContentValues();
        values.put("msgId", m.msgId);
        values.put("owner", owner);
        values.put("conversation", m.conversationId());
        values.put("isGroup", m.chatType == EMMessage.ChatType.GroupChat ? 1 : 0);
        values.put("type", m.type.name());
        values.put("direct", m.direct.name());
        values.put("status", m.status.name());
        values.put("chatType", m.chatType.name());
        values.put("fromUser", m.from);
        values.put("toUser", m.to);
        values.put("msgTime", m.msgTime);
        values.put("unread", m.unread ? 1 : 0);
        values.put("body", m.body == null ? null : m.body.content());
        values.put("attributes", m.attributesJson());
        getWritableDatabase().insertWithOnConflict("message", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    void markRead(String msgId) {
        ContentValues values = new ContentValues();
        values.put("unread", 0);
        getWritableDatabase().update("message", values, "msgId = ?", new String[]{msgId});
    }

    void deleteConversation(String owner, String conversation) {
        getWritableDatabase().delete("message", "owner = ? AND conversation = ?", new String[]{owner, conversation});
    }

    /** The owner's conversations with their messages, oldest message first. */
    Map<String, EMConversation> load(String owner) {
        Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();
        Cursor c = getReadableDatabase().query("message", null, "owner = ?", new String[]{owner}, null, null, "msgTime, rowid");
        try {
            while (c.moveToNext()) {
                EMMessage m = new EMMessage(EMMessage.Type.valueOf(c.getString(c.getColumnIndexOrThrow("type"))),
                        EMMessage.Direct.valueOf(c.getString(c.getColumnIndexOrThrow("direct"))));
                m.msgId = c.getString(c.getColumnIndexOrThrow("msgId"));
                m.status = EMMessage.Status.valueOf(c.getString(c.getColumnIndexOrThrow("status")));
                m.chatType = EMMessage.ChatType.valueOf(c.getString(c.getColumnIndexOrThrow("chatType")));
                m.from = c.getString(c.getColumnIndexOrThrow("fromUser"));
                m.to = c.getString(c.getColumnIndexOrThrow("toUser"));
                m.msgTime = c.getLong(c.getColumnIndexOrThrow("msgTime"));
                m.unread = c.getInt(c.getColumnIndexOrThrow("unread")) == 1;
                m.body = EMMessage.body(m.type, c.getString(c.getColumnIndexOrThrow("body")));
                m.putAttributesJson(c.getString(c.getColumnIndexOrThrow("attributes")));
                String id = c.getString(c.getColumnIndexOrThrow("conversation"));
                EMConversation conversation = conversations.get(id);
                if (conversation == null) {
                    conversation = new EMConversation(id, c.getInt(c.getColumnIndexOrThrow("isGroup")) == 1);
                    conversations.put(id, conversation);
                }
                conversation.add(m);
            }
        } finally {
            c.close();
        }
        return conversations;
    }
}
