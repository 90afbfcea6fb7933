/*
 * Activity that adds nothing to MspContainerActivity and inherits all its behavior.
 */
package com.alipay.android.msp.ui.views;

public class MspUniRenderActivity extends MspContainerActivity 
{
}
