package com.alipay.kbcomment.common.service.facade.model.comment;

public class DisplayGood {

}
