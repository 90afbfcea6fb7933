package com.alipay.mobile.nebulax.engine.api.model;

/** The engine a NebulaX app runs on, as an engine's error names it (only the cube engine does). */
public enum EngineType {
    CUBE
}
