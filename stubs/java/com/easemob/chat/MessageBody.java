// Stand-in for the Easemob chat SDK's message body base: each body keeps its content as one string so the local store can hold it.
package com.easemob.chat;

public abstract class MessageBody {
    abstract String content();
}
