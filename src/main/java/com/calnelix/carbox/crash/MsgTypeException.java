/*
 * Checked exception tagged with an integer message type, which toString appends to the usual text;
 * without an argument the type stays 0.
 */
package com.calnelix.carbox.crash;

public final class MsgTypeException extends Exception {
    private int msgType;
    public MsgTypeException() {
    }
    public MsgTypeException(int msgType) {
        this.msgType = msgType;
    }

    @Override
    public String toString() {
        return super.toString() + ", msgType = " + this.msgType;
    }
}
