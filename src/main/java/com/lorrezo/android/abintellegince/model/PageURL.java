/*
 * Holds no state; its only member is a no-argument constructor.
 */
package com.lorrezo.android.abintellegince.model;

public class PageURL {

    public PageURL() {
    }
}
