/*
 * Contract for turning a reference ComponentModel into a loaded one.
 */
package com.lorrezo.android.mist.api;

public interface ComponentModelLoader {

    ComponentModel loadComponentModel(ComponentModel reference);

}
