package com.alipay.cdp.common.service.facade.space.domain;

import java.io.Serializable;

/**
 * When an object of a space stops showing: the behavior (ALWAYS, CLOSE_AFTER_SHUT,
 * CLOSE_AFTER_TIMES, CLOSE_EVERYDAY_CLICK ...), its count, and what the user has done so far.
 */
public class SpaceObjectBehavior implements Serializable {
    public String behavior;
    public String period;
    public int showTimes;
    public int hadShowedTimes;
    public long behaviorUpdateTime;
    public boolean closedByUser;
    public boolean jumpedByUser;

    @Override
    public String toString() {
        return "SpaceObjectBehavior{behavior='" + behavior + '\'' + ", period='" + period + '\'' + ", showTimes=" + showTimes
            + ", hadShowedTimes=" + hadShowedTimes + ", behaviorUpdateTime=" + behaviorUpdateTime + ", closedByUser="
            + closedByUser + ", jumpedByUser=" + jumpedByUser + '}';
    }
}
