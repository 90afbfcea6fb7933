/*
 * Holds the single PublishComponentHelper, built when this class is first initialized.
 */
package com.alipay.mobile.socialtimelinesdk.data;

/**
 * 单例发表组件持有类
 *
 */
final class PublishComponentHolder {
    final static PublishComponentHelper publishHelper = new PublishComponentHelper((byte) 0);
}
