package com.lorrezo.android.activity;

public class MistPageContainerActivity {

}
