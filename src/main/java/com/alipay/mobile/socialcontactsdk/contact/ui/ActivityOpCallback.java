package com.alipay.mobile.socialcontactsdk.contact.ui;

import android.os.Bundle;
import android.view.View;

import com.alipay.mobile.socialcontactsdk.contact.fragment.BackHandledFragment;

import java.util.List;

/**
 * What the contact pages' fragments ask of the activity that hosts them: open another fragment,
 * go back, hand over the chosen contacts. A host acts only on what its pages use; the rest does
 * nothing.
 */
public interface ActivityOpCallback<T> {
    /** Shows the fragment of that tag with its arguments, kept on the back stack when asked. */
    void addFragment(String tag, Bundle args, boolean addToBackStack);

    /** Goes back to the previous fragment (the page closes when there is none). */
    default void backFragment() {
    }

    /** The contacts the user picked, from the list view the pick was made in (may be null). */
    default void selectItem(List<T> items, View source) {
    }

    /** The fragment finished its work. */
    default void onCallbackDone() {
    }

    /** The fragment's list changed. */
    default void onListViewChanged(List list, View view) {
    }

    /** The fragment that takes the back key now. */
    default void onBackHandled(BackHandledFragment fragment) {
    }

    default void setBackHandledFragment(BackHandledFragment fragment) {
    }
}
