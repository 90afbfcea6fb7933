package com.lorrezo.android.mist.page;

public interface IMistPageProvider {

}
