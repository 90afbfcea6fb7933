package com.lorrezo.android.mist.flex.template;

/**
 * A parsed part of a template: an object (TemplateObject) or an array (TemplateObjectArray).
 */
public interface TemplateElement {

    boolean isEmpty();
}
