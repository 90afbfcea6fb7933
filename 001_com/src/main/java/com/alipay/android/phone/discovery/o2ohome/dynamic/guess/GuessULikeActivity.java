package com.alipay.android.phone.discovery.o2ohome.dynamic.guess;

public class GuessULikeActivity {

}
