package com.alipay.mobile.pet.api;

public final class R {

}
