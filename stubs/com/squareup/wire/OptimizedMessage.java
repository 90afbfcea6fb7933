/*
 * Stand-in for Square's Wire protobuf runtime (see ProtoField): the base of the messages that
 * leave out equals and hashCode of their own.
 */
package com.squareup.wire;

/**
 * A {@link Message} that is encoded and decoded like any other.
 */
public abstract class OptimizedMessage extends Message {

    protected OptimizedMessage() {
    }

    protected OptimizedMessage(Message message) {
        super(message);
    }
}
