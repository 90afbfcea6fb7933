package com.belrovia.wealth.home.cardcontainer.core;

/**
 * Thrown when a card container is made for an alert it can't serve: a bad alert url, or one
 * without a template or data processor.
 */
public class ContainerIllegalArgException extends Exception {
    public ContainerIllegalArgException(String message) {
        super(message);
    }
}
