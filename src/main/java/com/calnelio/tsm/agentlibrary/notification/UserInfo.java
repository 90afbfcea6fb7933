/*
 * Mutable holder for a user-facing notification: title, text, logo URI and two identifier strings,
 * all null until set. Setters store values as given, isEmpty tests whether any field carries
 * content, and toString renders one labelled line per field.
 */
package com.calnelio.tsm.agentlibrary.notification;

import android.text.TextUtils;

import java.net.URI;

public class UserInfo {

    private String instanceAID = null;
    private URI logoURI = null;
    private String soID = null;
    private String text = null;
    private String title = null;

    public String getInstanceAID() {
        return instanceAID;
    }

    public URI getLogoURI() {
        return logoURI;
    }

    public String getSoID() {
        return soID;
    }

    public String getText() {
        return text;
    }

    public String getTitle() {
        return title;
    }

    /**
     * True only when all four strings are null or zero-length and the logo URI is null; an empty
     * string counts the same as an unset one.
     */
    public boolean isEmpty() {
        return (TextUtils.isEmpty(text)) && (TextUtils.isEmpty(title)) && (TextUtils.isEmpty(instanceAID)) && (TextUtils.isEmpty(soID)) && (logoURI == null);
    }

    public void setInstanceAID(String instanceAID) {
        this.instanceAID = instanceAID;
    }

    public void setLogoURI(URI logoURI) {
        this.logoURI = logoURI;
    }

    public void setSoID(String soID) {
        this.soID = soID;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unset fields print as the word null, e.g. an unset title yields "Title: null".
     */
    public String toString() {
        return "Title: " + this.title + "\n" + "Text: " + this.text + "\n" + "LogoURI: " + this.logoURI + "\n" + "InstanceAID: " + this.instanceAID + "\n" + "SoID: " + this.soID;
    }
}
