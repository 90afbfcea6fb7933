package com.alipay.mobile.common.logging.api.behavor;

/**
 * The behaviour log: what the user did (clicks, page openings, events ...).
 */
public interface BehavorLogger {

    void click(Behavor behavor);

    void openPage(Behavor behavor);

    void submit(Behavor behavor);

    void event(String eventId, Behavor behavor);

    void autoEvent(Behavor behavor);

    void autoOpenPage(Behavor behavor);

    void longClick(Behavor behavor);

    void slide(Behavor behavor);
}
