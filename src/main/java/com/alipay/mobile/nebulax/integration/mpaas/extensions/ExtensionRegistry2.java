/*
 * Builds a fixed table that pairs each extension implementation class with the point interfaces it
 * serves, grouped under two bundle labels, mobile-nebularesource and mobile-nebulaintegration.
 * Each entry is an ExtensionMetaInfo made from the bundle label, the implementation's fully
 * qualified class name and a list of point class names. Four entries also pass App.class as a
 * fourth argument. The table is filled once, when the class initialises, and whatever code reads
 * extensionMetaInfos sees the entries in the order they are added below.
 */
package com.alipay.mobile.nebulax.integration.mpaas.extensions;

import com.alipay.mobile.nebulax.app.App;
import com.alipay.mobile.nebulax.app.point.app.AppDestroyPoint;
import com.alipay.mobile.nebulax.app.point.app.AppLeaveHintPoint;
import com.alipay.mobile.nebulax.app.point.app.AppLoadPoint;
import com.alipay.mobile.nebulax.app.point.app.AppRestartPoint;
import com.alipay.mobile.nebulax.app.point.app.AppStartPoint;
import com.alipay.mobile.nebulax.app.point.biz.DisclaimerPoint;
import com.alipay.mobile.nebulax.app.point.biz.LoadingPoint;
import com.alipay.mobile.nebulax.app.point.biz.SceneParamChangePoint;
import com.alipay.mobile.nebulax.app.point.biz.SnapshotPoint;
import com.alipay.mobile.nebulax.app.point.engine.EngineInitFailedPoint;
import com.alipay.mobile.nebulax.app.point.engine.EngineInitSuccessPoint;
import com.alipay.mobile.nebulax.app.point.page.BackPressedPoint;
import com.alipay.mobile.nebulax.app.point.page.PageEnterPoint;
import com.alipay.mobile.nebulax.app.point.page.PageExitPoint;
import com.alipay.mobile.nebulax.app.point.page.PageHidePoint;
import com.alipay.mobile.nebulax.app.point.page.PageInitPoint;
import com.alipay.mobile.nebulax.app.point.page.PagePausePoint;
import com.alipay.mobile.nebulax.app.point.page.PageResumePoint;
import com.alipay.mobile.nebulax.app.point.view.KeyBoardVisiblePoint;
import com.alipay.mobile.nebulax.app.point.view.TabBarInfoQueryPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarCloseClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarDisclaimerClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarOptionClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarShowClosePoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarShowFavoritesPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarTitleClickPoint;
import com.alipay.mobile.nebulax.app.point.view.TitleBarTransparentPoint;
import com.alipay.mobile.nebulax.app.point.view.ToastPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.error.EngineErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.event.EventPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.LoadErrorPagePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageFinishedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageLoadErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageProcessPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.PageStartedPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedErrorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedHeaderPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.page.ReceivedTitlePoint;
import com.alipay.mobile.nebulax.engine.api.extensions.resources.ResourcesLoadPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.security.BridgeAccessPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.security.EventSendInterceptorPoint;
import com.alipay.mobile.nebulax.engine.api.extensions.url.ShouldLoadUrlPoint;
import com.alipay.mobile.nebulax.integration.base.extension.CubeDegradeExtension;
import com.alipay.mobile.nebulax.integration.base.extension.CubeEnableExtension;
import com.alipay.mobile.nebulax.integration.base.extension.PageExitExtension;
import com.alipay.mobile.nebulax.integration.base.points.FavoritePoint;
import com.alipay.mobile.nebulax.integration.base.points.UrlInterceptPoint;
import com.alipay.mobile.nebulax.integration.base.security.EventSendInterceptExtension;
import com.alipay.mobile.nebulax.integration.base.security.PermissionBridgeAccessPoint;
import com.alipay.mobile.nebulax.integration.base.view.error.PageLoadErrorExtension;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.TitleBarExtension;
import com.alipay.mobile.nebulax.integration.base.view.titlebar.TitleBarPageExtension;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.TransContentExtension;
import com.alipay.mobile.nebulax.integration.base.view.webcontent.WebContentExtension;
import com.alipay.mobile.nebulax.integration.mpaas.activity.ToastPointImpl;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.event.AppEventExtension;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.event.EventExtension;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.event.EventListenExtension;
import com.alipay.mobile.nebulax.integration.mpaas.extensions.url.UrlInterceptExtension;
import com.alipay.mobile.nebulax.integration.mpaas.track.TrackExtension;
import com.alipay.mobile.nebulax.kernel.extension.registry.ExtensionMetaInfo;
import com.alipay.mobile.nebulax.resource.api.extension.AppInfoLoadPoint;
import com.alipay.mobile.nebulax.resource.api.extension.AppResourceQueryPoint;
import com.alipay.mobile.nebulax.resource.api.extension.CubeDegradePoint;
import com.alipay.mobile.nebulax.resource.api.extension.CubeEnablePoint;
import com.alipay.mobile.nebulax.resource.api.extension.PackageParsedPoint;
import com.alipay.mobile.nebulax.resource.api.extension.ResourceInterceptPoint;
import com.alipay.mobile.nebulax.resource.api.extension.ResourceProviderPoint;
import com.alipay.mobile.nebulax.resource.biz.extension.EngineDegradeExtension;
import com.alipay.mobile.nebulax.resource.biz.extension.EngineInitFailedExtension;
import com.alipay.mobile.nebulax.resource.biz.runtime.AppResourceExtension;
import com.alipay.mobile.nebulax.resource.extensions.ResourceInterceptExtension;
import com.alipay.mobile.nebulax.resource.extensions.ResourceProviderExtension;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds no methods or instance state, only the static list, so nothing here needs an instance.
 */
public final class ExtensionRegistry2 {
    /**
     * The double-brace form creates an anonymous ArrayList subclass whose instance initializer
     * runs the add calls when the static field is initialised. The result is an ordinary, growable
     * ArrayList in a public non-final field, so other code can add, remove or replace entries
     * after load. Only names are stored, via Class.getName(). Naming a class literal does not run
     * that class's static initializer. Unimported names such as PageLeaveExtension or
     * SnapshotExtension resolve to this same package.
     */
    public static List<ExtensionMetaInfo> extensionMetaInfos = new ArrayList<ExtensionMetaInfo>() {
        {
            // mobile-nebularesource
            add(new ExtensionMetaInfo(
                    "mobile-nebularesource",
                    AppResourceExtension.class.getName(),
                    Arrays.asList(AppLoadPoint.class.getName(), AppDestroyPoint.class.getName(), AppResourceQueryPoint.class.getName(), EngineInitSuccessPoint.class.getName(), PageInitPoint.class.getName(), PageEnterPoint.class.getName(), ResourcesLoadPoint.class.getName(), ReceivedHeaderPoint.class.getName(), TabBarInfoQueryPoint.class.getName())
            ));
            // EngineErrorPoint is listed again for EngineErrorExtension further down, so that
            // point has one implementation under each bundle label.
            add(new ExtensionMetaInfo(
                    "mobile-nebularesource",
                    EngineDegradeExtension.class.getName(),
                    Collections.singletonList(EngineErrorPoint.class.getName())
            ));
            // EngineInitFailedPoint is also claimed by EngineErrorExtension, the App.class entry
            // near the end.
            add(new ExtensionMetaInfo(
                    "mobile-nebularesource",
                    EngineInitFailedExtension.class.getName(),
                    Collections.singletonList(EngineInitFailedPoint.class.getName())
            ));
            // This is the only entry naming ResourceProviderPoint.
            add(new ExtensionMetaInfo(
                    "mobile-nebularesource",
                    ResourceProviderExtension.class.getName(),
                    Collections.singletonList(ResourceProviderPoint.class.getName())
            ));

            // mobile-nebulaintegration
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    TrackExtension.class.getName(),
                    Arrays.asList(AppStartPoint.class.getName(), AppLeaveHintPoint.class.getName(), PageEnterPoint.class.getName(), PageHidePoint.class.getName(), PageExitPoint.class.getName(), PageEnterPoint.class.getName())
            ));
            // Shares all three of its points with the TrackExtension entry just above.
            // AppLeaveHintPoint, PageExitPoint and PageHidePoint each therefore map to at least
            // two implementations.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PageLeaveExtension.class.getName(),
                    Arrays.asList(AppLeaveHintPoint.class.getName(), PageExitPoint.class.getName(), PageHidePoint.class.getName())
            ));
            // PackageParsedPoint is also registered for PackageParsedExtension further down, so
            // two same-package classes serve the same point.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PackageParseExtension.class.getName(),
                    Collections.singletonList(PackageParsedPoint.class.getName())
            ));
            // Imported from the resource extensions package yet labelled mobile-nebulaintegration.
            // The label follows the grouping in this table rather than the Java package.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    ResourceInterceptExtension.class.getName(),
                    Collections.singletonList(ResourceInterceptPoint.class.getName())
            ));
            // First of three entries for ShouldLoadUrlPoint. UrlInterceptExtension and
            // UrlLoadExtension below also list it.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    ShouldLoadUrlExtension.class.getName(),
                    Collections.singletonList(ShouldLoadUrlPoint.class.getName())
            ));
            // PageFinishedPoint also appears in the lists for TitleBarExtension,
            // WebContentExtension, TransContentExtension and LoadingExtension.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PageFinishedExtension.class.getName(),
                    Collections.singletonList(PageFinishedPoint.class.getName())
            ));
            // AppStartPoint is shared with TrackExtension. AppDestroyPoint is shared with
            // AppResourceExtension and SnapshotExtension.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    AppLifecycleExtension.class.getName(),
                    Arrays.asList(AppStartPoint.class.getName(), AppDestroyPoint.class.getName())
            ));
            // Covers eight points, mixing title-bar clicks, page start and finish, received
            // titles, load-error pages and scene parameter changes.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    TitleBarExtension.class.getName(),
                    Arrays.asList(TitleBarOptionClickPoint.class.getName(), TitleBarShowClosePoint.class.getName(), TitleBarShowFavoritesPoint.class.getName(), ReceivedTitlePoint.class.getName(), PageStartedPoint.class.getName(), PageFinishedPoint.class.getName(), LoadErrorPagePoint.class.getName(), SceneParamChangePoint.class.getName())
            ));
            // Covers nine points. PageStartedPoint and PageFinishedPoint overlap with
            // TitleBarExtension above.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    WebContentExtension.class.getName(),
                    Arrays.asList(PageStartedPoint.class.getName(), PageFinishedPoint.class.getName(), PageProcessPoint.class.getName(), ReceivedErrorPoint.class.getName(), TitleBarCloseClickPoint.class.getName(), TitleBarDisclaimerClickPoint.class.getName(), TitleBarTransparentPoint.class.getName(), TitleBarTitleClickPoint.class.getName(), DisclaimerPoint.class.getName())
            ));
            // Every point in this list also appears in the WebContentExtension entry directly
            // above.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    TransContentExtension.class.getName(),
                    Arrays.asList(TitleBarDisclaimerClickPoint.class.getName(), PageFinishedPoint.class.getName(), ReceivedErrorPoint.class.getName(), PageProcessPoint.class.getName(), DisclaimerPoint.class.getName())
            ));
            // Shares PageStartedPoint with TitleBarExtension and WebContentExtension, and
            // DisclaimerPoint with the two content extensions.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    TitleBarPageExtension.class.getName(),
                    Arrays.asList(PageStartedPoint.class.getName(), DisclaimerPoint.class.getName())
            ));
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    KeyboardVisibleExtension.class.getName(),
                    Collections.singletonList(KeyBoardVisiblePoint.class.getName())
            ));
            // The implementation is imported from the activity package rather than an extensions
            // package. The list only records its class name.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    ToastPointImpl.class.getName(),
                    Collections.singletonList(ToastPoint.class.getName())
            ));
            // Second implementation for PackageParsedPoint, alongside PackageParseExtension
            // earlier.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PackageParsedExtension.class.getName(),
                    Collections.singletonList(PackageParsedPoint.class.getName())
            ));
            // Sole entry for EventSendInterceptorPoint.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    EventSendInterceptExtension.class.getName(),
                    Collections.singletonList(EventSendInterceptorPoint.class.getName())
            ));
            // Sole entry for BackPressedPoint.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    BackPressedExtension.class.getName(),
                    Collections.singletonList(BackPressedPoint.class.getName())
            ));
            // The implementation class here is PermissionBridgeAccessPoint, registered for
            // BridgeAccessPoint. It is one of the four entries that add App.class as a fourth
            // argument.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PermissionBridgeAccessPoint.class.getName(),
                    Collections.singletonList(BridgeAccessPoint.class.getName()),
                    App.class
            ));
            // Registers for both ShouldLoadUrlPoint and UrlInterceptPoint. The first is shared
            // with ShouldLoadUrlExtension and UrlLoadExtension.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    UrlInterceptExtension.class.getName(),
                    Arrays.asList(ShouldLoadUrlPoint.class.getName(), UrlInterceptPoint.class.getName())
            ));
            // PageLoadErrorPoint appears only here. LoadErrorPagePoint, a different point, belongs
            // to TitleBarExtension.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PageLoadErrorExtension.class.getName(),
                    Collections.singletonList(PageLoadErrorPoint.class.getName())
            ));
            // FavoritePoint is imported from the integration base points package and has only this
            // implementation.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    FavoriteExtension.class.getName(),
                    Collections.singletonList(FavoritePoint.class.getName())
            ));
            // Second entry carrying App.class. AppRestartPoint appears only here.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    AppRestartExtension.class.getName(),
                    Collections.singletonList(AppRestartPoint.class.getName()),
                    App.class
            ));
            // Third implementation for ShouldLoadUrlPoint.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    UrlLoadExtension.class.getName(),
                    Collections.singletonList(ShouldLoadUrlPoint.class.getName())
            ));
            // This PageExitExtension is the imported one from the integration base package.
            // PageExitPoint is also listed for TrackExtension, PageLeaveExtension and
            // SnapshotExtension.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    PageExitExtension.class.getName(),
                    Collections.singletonList(PageExitPoint.class.getName())
            ));
            // First of three entries for EventPoint.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    EventExtension.class.getName(),
                    Collections.singletonList(EventPoint.class.getName())
            ));
            // Same single point as EventExtension above, from the same event package.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    EventListenExtension.class.getName(),
                    Collections.singletonList(EventPoint.class.getName())
            ));
            // Third EventPoint implementation and the third entry with App.class as a fourth
            // argument.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    AppEventExtension.class.getName(),
                    Collections.singletonList(EventPoint.class.getName()),
                    App.class
            ));
            // Spans the snapshot point plus page resume, pause and exit and app destroy, five
            // points in all.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    SnapshotExtension.class.getName(),
                    Arrays.asList(SnapshotPoint.class.getName(), PageResumePoint.class.getName(), PagePausePoint.class.getName(), PageExitPoint.class.getName(), AppDestroyPoint.class.getName())
            ));
            // Shares PageFinishedPoint and PageStartedPoint with the title-bar and content
            // extensions.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    LoadingExtension.class.getName(),
                    Arrays.asList(LoadingPoint.class.getName(), PageFinishedPoint.class.getName(), PageStartedPoint.class.getName())
            ));
            // Last of the four App.class entries. It claims both EngineErrorPoint and
            // EngineInitFailedPoint, which the resource bundle also maps to its own extensions.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    EngineErrorExtension.class.getName(),
                    Arrays.asList(EngineErrorPoint.class.getName(), EngineInitFailedPoint.class.getName()),
                    App.class
            ));
            // AppInfoLoadPoint is declared in the resource API package but implemented under the
            // integration label.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    AppInfoLoadExtension.class.getName(),
                    Collections.singletonList(AppInfoLoadPoint.class.getName())
            ));
            // CubeDegradePoint and CubeEnablePoint, in the next entry, each have exactly one
            // implementation, both imported from the integration base extension package.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    CubeDegradeExtension.class.getName(),
                    Collections.singletonList(CubeDegradePoint.class.getName())
            ));
            // Last add call. Any new entry placed after it comes last in the list's iteration
            // order.
            add(new ExtensionMetaInfo(
                    "mobile-nebulaintegration",
                    CubeEnableExtension.class.getName(),
                    Collections.singletonList(CubeEnablePoint.class.getName())
            ));
        }
    };
}
