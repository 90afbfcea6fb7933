/*
 * Stand-in for Square's Wire protobuf runtime, in the form this code uses (mutable messages with
 * public fields, a copy constructor Message(Message), no builders), which no served Wire version
 * has. Written from the callers: the field annotation of a message class.
 */
package com.squareup.wire;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a public field of a {@link Message} as the protobuf field of the given tag.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ProtoField {

    int tag();

    /** The wire type; left at MESSAGE, the field's Java type decides (message, enum ...). */
    Message.Datatype type() default Message.Datatype.MESSAGE;

    Message.Label label() default Message.Label.OPTIONAL;

    boolean redacted() default false;

    boolean deprecated() default false;
}
