/*
 * Default event handler bound to one data processor: its lifecycle hooks do nothing, and
 * handleCustomEvent reports every event as unhandled by returning false.
 */
package com.belrovia.wealth.home.cardcontainer.core.card;

import android.content.Context;
import android.support.annotation.NonNull;

import com.belrovia.wealth.home.cardcontainer.core.anim.ICardAnim;
import com.belrovia.wealth.home.cardcontainer.core.anim.NoCardAnim;
import com.belrovia.wealth.home.cardcontainer.core.card.data.BaseDataProcessor;
import com.belrovia.wealth.home.cardcontainer.event.EventInfo;

/**
 * 处理卡片事件，需要处理事件的集成该类
 *
 */
@SuppressWarnings("rawtypes")
public class BaseEventHandler<T extends BaseDataProcessor>
{
    protected final T processor;

    private final ICardAnim anim;

    public BaseEventHandler(@NonNull T processor) {
        this.processor = processor;
        // createAnim is private, so every handler, subclasses included, gets a NoCardAnim created
        // once here and returned by getAnim.
        anim = createAnim();
    }

    /**
     * 用于创建卡片动画
     */
    private ICardAnim createAnim() {
        return new NoCardAnim();
    }

    public void onStart(Context context) {
    }

    /**
     * 处理EventInfo,如果Handler无法处理,请返回false
     */
    public boolean handleCustomEvent(EventInfo eventInfo) {
        return false;
    }

    public void onExit() {
    }

    public void onRelease() {

    }

    public void release() {

    }

    public ICardAnim getAnim() {
        return anim;
    }
}
