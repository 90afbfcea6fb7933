package com.alipay.mobile.blessingcard.service;
