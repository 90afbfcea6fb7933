/*
 * Runnable for the batch refresh that getCardTemplates schedules. It keeps the template keys and
 * the earliest server update time found among cached rows, then runs the static batch refresh,
 * which writes each returned template to the database. The return value is dropped, and the key
 * list is held by reference, so changes made to it before run takes effect.
 */
package com.alipay.mobile.citycard.repository.template;

import com.alipay.android.hackbyte.ClassVerifier;

import java.util.List;

/**
 * <p/>
 * 异步任务 - 刷新卡模板，批量.
 *
 */
final class RefreshCardTemplatesTask implements Runnable {
    /**
     * 上次同步时间
     */
    final long lastSyncTime;
    /**
     * templateKeys
     */
    final List templateKeys;
    /**
     * 对应的CardTemplateRepository实例
     */
    final CardTemplateRepository repository;

    /**
     * 构造方法
     *
     * @param repository   cardTemplateRepository实例
     * @param templateKeys 批量卡模板的key
     * @param lastSyncTime 批量模板的更新时间（取最早的）
     */
    RefreshCardTemplatesTask(CardTemplateRepository repository,
                             List templateKeys,
                             long lastSyncTime) {
        this.repository = repository;
        this.templateKeys = templateKeys;
        this.lastSyncTime = lastSyncTime;
        if (Boolean.FALSE) {
            ClassVerifier.class.toString();
        }
    }

    @Override
    public final void run() {
        CardTemplateRepository.refreshCardTemplates(templateKeys, lastSyncTime);
    }
}
