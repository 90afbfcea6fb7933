package com.lorrezo.android.mist.util;

public class VerifySignHelper {

}
