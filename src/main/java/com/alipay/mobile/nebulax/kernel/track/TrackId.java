package com.alipay.mobile.nebulax.kernel.track;

/**
 * The events the NebulaX runtime tracks: stubs (a moment), costs (a duration) and errors. value()
 * is the id the logs carry.
 */
public enum TrackId {
    Stub_FWAppCreate,
    Stub_FWAppStart,
    Stub_AppStart,
    Stub_ProcessReady,
    Stub_PageEnter,
    Stub_PageLoad,
    Stub_LoadUrl,
    Stub_Visit,
    Stub_LoadingStart,
    Stub_LoadingEnd,
    Stub_Page_Biz_Ready,
    Stub_Engine_FirstElement,
    Stub_Engine_FirstScreen,
    Stub_Legacy_openApp,
    Stub_Nebula_InitUc,
    Stub_Nebula_InitUc7zFinish,
    Stub_Nebula_InitUcCoreFinish,
    Stub_Nebula_InitUcSuccess,
    Stub_UC_Loading_Start,
    Stub_UC_Loading_T0,
    Stub_UC_Loading_T1,
    Stub_UC_Loading_T2,
    Stub_UC_Loading_T3,
    Stub_Resource_Fallback,
    Stub_Resource_MainDoc_Offline,
    Stub_Resource_SubRes_Offline,
    Cost_NXView_Create,
    Cost_Nebula_InitUcCreateFirstWebView,
    Cost_ProcessPipelineWait,
    Error_CreateFromRecover,
    Error_CubeEngine,
    Error_CubeEngine_DegradeWeb,
    Error_Resource_VerifyFail,
    CubeStartFailed,
    CubeInternalException;

    public String value() {
        return name();
    }
}
