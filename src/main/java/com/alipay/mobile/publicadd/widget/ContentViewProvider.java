/*
 * Interface for objects that hand out a View through getView(); its constant type always evaluates
 * to String.class.
 */
package com.alipay.mobile.publicadd.widget;

import android.view.View;

import com.alipay.android.hackbyte.ClassVerifier;

public interface ContentViewProvider {

	Class type       = Boolean.TRUE.booleanValue() ? String.class : ClassVerifier.class;

	View getView();

}
