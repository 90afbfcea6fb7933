package com.alipay.mobile.nebulax.integration.base.legacy;

/** A NebulaX page that is also a container page of the old kind: its exit closes the old page too. */
public interface ILegacyPage {

    /** Closes the old page (once); false when it was already closed. */
    boolean doExitPage();
}
