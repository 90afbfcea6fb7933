package com.belrovia.wealth.home.cardcontainer.core.card;

/**
 * The model bound to a card container; it names the container.
 */
public interface IContainerModel {
    String getContainerId();
}
