package com.calnelio.tsm.common.utils;

/**
 * The Class <b>FormatException</b> notifies to the user if an error occurs
 * during a conversion (the cast between byte array to hexadecimal String, also
 * the ascii to Hexa one).
 */
public class FormatException extends Exception {

    /**
     * Instantiates a new format exception.
     *
     * @param e (Exception) - The exception occurred during the casting.
     */
    public FormatException(Exception e) {
        // Wraps the cause of a failed conversion.
        super(e);
    }

    /**
     * Constructs a FormatException with an explanatory message.
     *
     * @param message String describing the exception.
     */
    public FormatException(String message) {
        super(message);
    }

}
