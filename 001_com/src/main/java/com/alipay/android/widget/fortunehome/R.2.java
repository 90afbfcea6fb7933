package com.alipay.android.widget.fortunehome;

public final class R
{
}
