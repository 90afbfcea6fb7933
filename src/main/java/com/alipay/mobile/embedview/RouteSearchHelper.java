/*
 * Draws a route between two coordinates on an embedded AMap view inside an H5 page and reports the
 * outcome back over the H5 bridge. setEnv must run first to store the map, context, page, bridge
 * context and route parameters, including the start and end points; showRoute then starts one
 * asynchronous walk, ride, drive or bus search. Each search callback clears the previous route,
 * turns the first returned path into H5EmbedMapView.Polyline descriptions, hands them to
 * H5MapUtils.setPolyline for drawing, adds markers, fits the camera and sends a JSON result. The
 * descriptions and marker points stay in fields, so restoreRoute can redraw them and clearRoute
 * can remove everything from the map.
 */
package com.alipay.mobile.embedview;

import android.content.Context;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alipay.mobile.apmap.AdapterAMap;
import com.alipay.mobile.apmap.AdapterCameraUpdateFactory;
import com.alipay.mobile.apmap.model.AdapterBitmapDescriptorFactory;
import com.alipay.mobile.apmap.model.AdapterLatLng;
import com.alipay.mobile.apmap.model.AdapterLatLngBounds;
import com.alipay.mobile.apmap.model.AdapterMarker;
import com.alipay.mobile.apmap.model.AdapterMarkerOptions;
import com.alipay.mobile.apmap.model.AdapterPolyline;
import com.alipay.mobile.base.commonbiz.R;
import com.alipay.mobile.common.logging.api.LoggerFactory;
import com.alipay.mobile.embedview.H5EmbedMapView.Point;
import com.alipay.mobile.embedview.H5EmbedMapView.Polyline;
import com.alipay.mobile.h5container.api.H5BridgeContext;
import com.alipay.mobile.h5container.api.H5Page;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One instance tracks one route at a time. The map objects it creates are kept in the fields below
 * so clearRoute can remove them, and the route data behind them is kept so restoreRoute can
 * rebuild them.
 */
public class RouteSearchHelper {
    /**
     * Map polylines actually on the map. The list is passed as the output argument to
     * H5MapUtils.setPolyline; clearRoute calls remove on each entry, and zoomToFitRoute reads
     * their points to size the camera.
     */
    private List<AdapterPolyline> polylines = new ArrayList<>(1);
    /**
     * Marker handles kept so clearRoute can remove them; each is null while not drawn. The up and
     * down markers exist only after a bus search that found a bus or railway leg.
     */
    private AdapterMarker startMarker, endMarker, upMarker, downMarker;
    /**
     * Markers for the drive waypoints from the "throughPoints" parameter, drawn by
     * addThroughMarkers.
     */
    private List<AdapterMarker> throughMarkers = new ArrayList<>();
    /**
     * Markers for the transfer points collected during a bus search, drawn by addSwitchMarkers.
     */
    private List<AdapterMarker> switchMarkers = new ArrayList<>();

    /**
     * Descriptions of the last drawn route. Each callback replaces them after drawing,
     * restoreRoute redraws from them without a new search, and clearRoute empties them.
     */
    private List<H5EmbedMapView.Polyline> savedPolylines = new ArrayList<>(1);

    //所有的换乘点
    private List<LatLonPoint> switchPoints = new ArrayList<>(1);
    //标注换乘点
    private Map<LatLonPoint, Pair<String,String>> pointLabels = new HashMap<>(1);
    //公交车上车点
    private LatLonPoint upPoint;
    //公交车下车点
    private LatLonPoint downPoint;
    //起点和终点坐标
    private LatLonPoint startPoint, endPoint;

    /**
     * Environment from setEnv. A field is only overwritten when the argument passed is non-null,
     * so a later call with nulls keeps the earlier values.
     */
    private H5BridgeContext bridgeContext;
    private H5Page page;
    private Context context;
    private AdapterAMap aMap;
    /**
     * Page-supplied JSON parameters, read by createPolyline for styling, by showRoute for the
     * search type and query options, and by parseThroughPoints for waypoints.
     */
    private JSONObject routeParams;

    /**
     * Converts an AMap search coordinate into the Point type used by the drawn descriptions,
     * keeping latitude first and longitude second.
     */
    private static Point toPoint(LatLonPoint latLonPoint) {
        return new Point(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Builds an empty polyline styled from routeParams, so every leg of a route shares one look;
     * routeParams must already be set by setEnv. An empty or missing "routeColor" falls back to
     * "#537edc".
     */
    private Polyline createPolyline() {
        Polyline polyline = new Polyline();
        polyline.color = routeParams.getString("routeColor");
        polyline.color = TextUtils.isEmpty(polyline.color) ? "#537edc" : polyline.color;
        // containsKey is checked instead of testing for zero, so an explicit "zIndex": 0 stays 0
        // and only a missing key gives -1.
        polyline.zIndex = routeParams.containsKey("zIndex") ? routeParams.getIntValue("zIndex") : -1;
        polyline.width = routeParams.getFloatValue("routeWidth");
        // fastjson's getFloatValue yields 0 for a missing key, so absence and an explicit 0 both
        // become 8; for example, no "routeWidth" gives a width of 8. iconWidth below follows the
        // same rule.
        polyline.width = polyline.width == 0 ? 8f : polyline.width;
        polyline.iconWidth = routeParams.getFloatValue("iconWidth");
        polyline.iconWidth = polyline.iconWidth == 0 ? 8f : polyline.iconWidth;
        polyline.iconPath = routeParams.getString("iconPath");
        // Points and per-segment colors start empty for the caller to fill; only the drive
        // callback fills colorList.
        polyline.points = new ArrayList<>();
        polyline.colorList = new ArrayList<>();
        return polyline;
    }

    /**
     * 铁路路线，经过出发站、途经站和到达站
     */
    private Polyline createRailwayPolyline(RouteRailwayItem railwayItem) {
        // The order matters: departure stop, then each via stop, then arrival stop. The leg is
        // therefore drawn as straight segments between consecutive stops.
        List<RailwayStationItem> pointList = new ArrayList<RailwayStationItem>();
        pointList.add(railwayItem.getDeparturestop());
        pointList.addAll(railwayItem.getViastops());
        pointList.add(railwayItem.getArrivalstop());

        List<LatLonPoint> latLonPointList = new ArrayList<>();
        for (RailwayStationItem railwayStationItem : pointList) {
            latLonPointList.add(railwayStationItem.getLocation());
        }
        // Reuses the bus builder, so railway legs are solid lines with the same style as bus legs.
        return createBusPolylineFromPoints(latLonPointList);
    }

    /**
     * 两点之间的实线连线
     */
    private Polyline createBusPolyline(LatLonPoint latLonPointFrom, LatLonPoint latLonPointTo) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addBusPolyLineByLatLonPoints pointFrom = "  + latLonPointFrom.getLatitude() + "," +latLonPointFrom.getLongitude()+ " pointTo:"+ latLonPointTo.getLatitude() + "," +latLonPointTo.getLongitude());
        // Solid, not dotted, two-point line. It is used for gaps between consecutive bus lines and
        // for taxi legs, where a straight segment is drawn in place of a street path.
        Polyline polyline = createPolyline();
        polyline.points.add(toPoint(latLonPointFrom));
        polyline.points.add(toPoint(latLonPointTo));
        return polyline;
    }

    /**
     * 公交车路线
     */
    private Polyline createBusPolylineFromPoints(List<LatLonPoint> list) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addBusPolyLineByLatLonPoints list");
        Polyline polyline = createPolyline();

        // A null list yields a styled polyline with no points rather than null, so addPolyline
        // still adds it.
        if (list != null) {
            for (LatLonPoint latLonPoint : list) {
                polyline.points.add(toPoint(latLonPoint));
            }
        }
        return polyline;
    }

    /**
     * 步行路线
     */
    private Polyline addWalkPolyline(LatLonPoint pointFrom, LatLonPoint pointTo) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addWalkPolyLineByLatLonPoints");
        Polyline polyline = createPolyline();
        polyline.points.add(toPoint(pointFrom));
        polyline.points.add(toPoint(pointTo));
        // Dotted marks the segment as walking. Every connector built here is a straight two-point
        // segment, whichever modes it links.
        polyline.dottedLine = true;
        return polyline;
    }

    /**
     * 步行路线
     */
    private List<Polyline> createWalkPolylines(List<WalkStep> walkSteps) {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addWalkPolyLinesByWalkSteps");
        List<Polyline> polylines = new ArrayList<>();
        //线创建之前 取出公交导航路段的每一步
        for (WalkStep walkStep : walkSteps) {
            List<LatLonPoint> walkPolyLines = walkStep.getPolyline();

            // One dotted polyline per walk step, each following that step's own point list. Gaps
            // between consecutive steps are not joined here.
            Polyline polyline = createPolyline();
            polyline.dottedLine = true;
            for (LatLonPoint latLonPoint : walkPolyLines) {
                polyline.points.add(toPoint(latLonPoint));
            }

            polylines.add(polyline);
        }
        return polylines;
    }

    /**
     * 步行到公交的连接线
     * @param step busStep，有walk也有bus
     * @return 连接线，无需连接时为null
     */
    private Polyline createWalkToBusPolyline(BusStep step) {
        Polyline polyline = null;
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkWalkToBusline");
        // The walk must have at least one step, its last step must have at least one point, and
        // the bus line must have at least one point. With an empty list, get(size-1) or get(0)
        // throws, and the bus callback's catch then reports failure.
        List<WalkStep> walkStepList = step.getWalk().getSteps();
        List<LatLonPoint> pointList = walkStepList.get(walkStepList.size()-1).getPolyline();
        LatLonPoint walkEndPoint = (pointList.get(pointList.size()-1));
        LatLonPoint busLineStartPoint = getBusLineStartPoint(step);
        // LatLonPoint equality decides whether a connector is needed. When the walk already ends
        // exactly at the bus line's first point, null is returned and addPolyline skips it.
        if(!walkEndPoint.equals(busLineStartPoint)) {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkWalkToBusline connect");
            polyline = addWalkPolyline(walkEndPoint, busLineStartPoint);
        }

        return polyline;
    }

    /**
     * Null-tolerant add. This lets the connector builders return null when the two ends already
     * meet.
     */
    private static void addPolyline(List<Polyline> polylines, Polyline polyline) {
        if (polyline != null) {
            polylines.add(polyline);
        }
    }

    /**
     * Appends the converted points in order; a null source list adds nothing.
     */
    private static void addPoints(List<Point> points, List<LatLonPoint> latLonPoints) {
        if (latLonPoints != null) {
            for (LatLonPoint latLonPoint : latLonPoints) {
                points.add(toPoint(latLonPoint));
            }
        }
    }

    /**
     * 偏移地图，可以容纳所有标签
     */
    private void zoomToFitRoute() {
        // Needs both endpoints and a map; without them the camera is left untouched.
        if (startPoint != null && endPoint != null && aMap != null) {
            try {
                AdapterLatLngBounds bounds = new AdapterLatLngBounds();
                bounds.include(new AdapterLatLng(startPoint.getLatitude(), startPoint.getLongitude()));
                bounds.include(new AdapterLatLng(endPoint.getLatitude(), endPoint.getLongitude()));
                // Besides start and end, every point of every drawn map polyline is included.
                // Detours that bulge past the endpoints therefore stay on screen.
                for (AdapterPolyline polyline : polylines) {
                    for (AdapterLatLng latLng: polyline.getPoints()) {
                        bounds.include(latLng);
                    }
                }
                AdapterLatLngBounds latLngBounds = bounds.build();
                // The third padding value (150) is larger than the other three (50); the values go
                // to newLatLngBoundsRect exactly as given.
                aMap.animateCamera(AdapterCameraUpdateFactory.newLatLngBoundsRect(latLngBounds, 50, 50, 150, 50));
            } catch (Throwable e) {
                // Any failure, such as bounds that cannot be built, is printed and swallowed so
                // the calling callback can still send its bridge result.
                e.printStackTrace();
            }
        }
    }

    /**
     * Removes every map object this helper drew and resets the route data from the last search.
     * startPoint, endPoint and the setEnv environment are kept, so a new search can run
     * afterwards. Each search callback calls this first, so the old route stays visible until the
     * new result arrives.
     */
    public void clearRoute() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "clearRoute size = " + polylines.size());
        for (AdapterPolyline polyline : polylines) {
            polyline.remove();
        }
        // The list is emptied after removal, so later calls neither remove the same overlays twice
        // nor include them in the zoomToFitRoute bounds.
        polylines.clear();
        if(null != switchPoints) {
            switchPoints.clear();
        }
        if(pointLabels != null) {
            pointLabels.clear();
        }
        // The saved descriptions go too, so a restoreRoute after clearRoute has no lines to
        // redraw.
        savedPolylines.clear();
        // Null up and down points make addUpAndDownMarkers draw nothing until the next bus search
        // sets them.
        upPoint = null;
        downPoint = null;

        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }

        if (upMarker != null) {
            upMarker.remove();
            upMarker = null;
        }
        if (downMarker != null) {
            downMarker.remove();
            downMarker = null;
        }
        for(AdapterMarker marker : throughMarkers) {
            marker.remove();
        }
        throughMarkers.clear();

        for(AdapterMarker marker : switchMarkers) {
            marker.remove();
        }
        switchMarkers.clear();
    }

    /**
     * Redraws the last route from saved data without a new search. It does not call clearRoute:
     * existing references in polylines are dropped without remove, and the marker methods
     * overwrite the marker fields. Once clearRoute has run, only the start and end markers, plus
     * any waypoints in routeParams, come back.
     */
    public void restoreRoute() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "restoreRoute size = " + savedPolylines.size());
        // With no saved lines, the drawn list is left as it is.
        if (!savedPolylines.isEmpty()) {
            polylines.clear();
            H5MapUtils.setPolyline(context, page, aMap, savedPolylines, polylines, true);
        }
        // All four marker methods run whatever the last search type was. The up/down and switch
        // methods draw nothing when no points were collected, but addThroughMarkers draws
        // waypoints from routeParams even after a walk, ride or bus search.
        addStartAndEndMarkers();
        addUpAndDownMarkers();
        addThroughMarkers();
        addSwitchMarkers();
    }

    /**
     * Stores the environment that showRoute and the callbacks use. Start and end points are
     * rebuilt whenever routeParams is non-null; fastjson's getDoubleValue returns 0 for a missing
     * key, so an absent "startLat" puts that coordinate at 0.
     */
    public void setEnv(Context context, H5Page page, AdapterAMap aMap, JSONObject routeParams, H5BridgeContext bridgeContext) {
        if (aMap != null) {
            this.aMap = aMap;
        }
        if (routeParams != null) {
            this.routeParams = routeParams;

            double startLat = routeParams.getDoubleValue("startLat");
            double startLng = routeParams.getDoubleValue("startLng");
            startPoint = new LatLonPoint(startLat, startLng);

            double endLat = routeParams.getDoubleValue("endLat");
            double endLng = routeParams.getDoubleValue("endLng");
            endPoint = new LatLonPoint(endLat, endLng);
        }
        if (context != null) {
            this.context = context;
        }
        if (page != null) {
            this.page = page;
        }
        if (bridgeContext != null) {
            this.bridgeContext = bridgeContext;
        }
    }

    /**
     *获取公交线路起点的位置
     */
    private static LatLonPoint getBusLineStartPoint(BusStep busStep) {
        // First point of the bus line's shape; throws when the shape is empty.
        return busStep.getBusLine().getPolyline().get(0);
    }
    /**
     *获取公交线路终点的位置
     */
    private static LatLonPoint getBusLineEndPoint(BusStep busStep) {
        // Last point of the shape. On an empty list the index is -1, and get throws.
        List<LatLonPoint> busPointList = busStep.getBusLine().getPolyline();
        return busPointList.get(busPointList.size()-1);
    }

    /**
     * 获取步行的起点位置
     */
    private static LatLonPoint getWalkStartPoint(BusStep step) {
        // First point of the first walk step; both the step list and that step's point list must
        // be non-empty.
        return step.getWalk().getSteps().get(0).getPolyline().get(0);
    }

    /**
     * Expects "throughPoints" as an array of objects with "lat" and "lng". A missing or empty
     * array gives an empty list, and a missing coordinate reads as 0. The list serves both as
     * drive-query waypoints and as through-marker positions.
     */
    private static List<LatLonPoint> parseThroughPoints(JSONObject routeParams) {
        JSONArray th = routeParams.getJSONArray("throughPoints");
        List<LatLonPoint> list = new ArrayList<>();
        if (th != null && th.size() > 0) {
            JSONObject j;
            for (int i = 0; i < th.size(); i++) {
                j = th.getJSONObject(i);
                list.add(new LatLonPoint(j.getDoubleValue("lat"), j.getDoubleValue("lng")));
            }
        }
        return list;
    }

    /**
     * Registered by addStartAndEndMarkers. Among this class's markers, only the up, down and
     * switch markers carry a title or snippet, so only they open an info window. Returning false
     * reports the click as not consumed.
     */
    private AdapterAMap.OnAdapterMarkerClickListener markerClickListener = new AdapterAMap.OnAdapterMarkerClickListener() {
        @Override
        public boolean onMarkerClick(AdapterMarker marker) {
            if (!TextUtils.isEmpty(marker.getTitle())
                    || !TextUtils.isEmpty(marker.getSnippet())) {
                marker.showInfoWindow();
            }
            return false;
        }
    };

    /**
     * Starts one asynchronous search, and the listener below draws and reports the result.
     * routeParams and context must already be set by setEnv. Each call creates its own RouteSearch
     * and listener, but all listeners share this helper's fields, so each arriving result clears
     * and replaces whatever was drawn before.
     */
    public void showRoute() {
        String searchType = routeParams.getString("searchType");
        // A missing or empty "searchType" means walk; an unknown value also reaches the switch's
        // default walk branch.
        searchType = TextUtils.isEmpty(searchType) ? "walk" : searchType;
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "showRoute type = " + searchType);
        RouteSearch routeSearch = new RouteSearch(context);
        //路线计算参数
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(startPoint, endPoint);

        routeSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                // Clearing happens when the result arrives, not when the search starts.
                clearRoute();

                float distance = 0, duration = 0;
                boolean success = false;

                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "busRouteSearched errorCode = " + errorCode);

                // Only errorCode 1000 is treated as a usable result. Any other code, or a null
                // result, skips drawing and sends success false with that code.
                if (errorCode == 1000 && busRouteResult != null) {
                    try {
                        if (busRouteResult.getPaths() != null
                                && busRouteResult.getPaths().size() > 0) {
                            // Only the first path is drawn and measured; the other paths are
                            // ignored.
                            BusPath busPath = busRouteResult.getPaths().get(0);
                            if (busPath != null) {
                                success = true;
                                // Distance and duration come from the path totals, and they are
                                // reported only if success is still true after parsing.
                                distance += busPath.getDistance();
                                duration += busPath.getDuration();
                                //开始进行路径解析处理
                                //存储各个路线的集合
                                List<Polyline> polylines = new ArrayList<>(1);
                                //公交导航的每个路段
                                List<BusStep> busSteps = busPath.getSteps();
                                /**构造公交路线规划数据**/
                                boolean upFlag = false;
                                //循环所有的路段
                                for (int i = 0; i < busSteps.size(); i++) {
                                    //取出BusStep对象
                                    BusStep busStep = busSteps.get(i);
                                    // Stays null on the last step. That turns off every check for
                                    // a connector to the next step and leaves the final-leg links
                                    // to endPoint to do the joining.
                                    BusStep nextBusStep = null;
                                    if (i < (busSteps.size() - 1)) {
                                        nextBusStep = busSteps.get(i + 1);
                                    }
                                    /******以下对连接线进行额外处理--start*******/
                                    // 连接起始步行和公交导航的连接线
                                    if (busStep.getWalk() != null
                                            && busStep.getBusLine() != null) {
                                        // For a step that walks to a bus, a dotted connector is
                                        // drawn if the walk's end misses the bus line's first
                                        // point, and that first point becomes a transfer point.
                                        addPolyline(polylines, createWalkToBusPolyline(busStep));
                                        switchPoints.add(getBusLineStartPoint(busStep));
                                    }
                                    //连接公交导航和下一步导航的连接线，可能是公交、步行、或者铁路
                                    if (busStep.getBusLine() != null
                                            && nextBusStep != null) {
                                        // 公交连接步行
                                        if (nextBusStep.getWalk() != null
                                                && nextBusStep.getWalk().getSteps().size() > 0) {
                                            // This is the first of three separate ifs, not
                                            // else-ifs, so a next step with both a walk and a
                                            // railway gets both connectors. The bus-to-bus case
                                            // further down requires the next step to have no walk
                                            // at all.
                                            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextWalk");
                                            // busLineStartPoint holds the current bus line's last
                                            // point here; the dotted connector runs from it to the
                                            // first point of the next step's walk.
                                            LatLonPoint busLineStartPoint = getBusLineEndPoint(busStep);
                                            LatLonPoint nextWalkEndPoint = getWalkStartPoint(nextBusStep);
                                            Polyline endPolyline = null;
                                            if (!busLineStartPoint.equals(nextWalkEndPoint)) {
                                                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextWalk connect");
                                                endPolyline = addWalkPolyline(busLineStartPoint, nextWalkEndPoint);
                                            }
                                            addPolyline(polylines, endPolyline);
                                            switchPoints.add(getBusLineEndPoint(busStep));
                                        }
                                        // 公交连接公交
                                        if (nextBusStep.getWalk() == null
                                                && nextBusStep.getBusLine() != null) {
                                            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusEndToNextBusStart");
                                            LatLonPoint busLineEndPoint = getBusLineEndPoint(busStep);
                                            LatLonPoint nextBuslineStartPoint = getBusLineStartPoint(nextBusStep);
                                            Polyline endPolyline = null;
                                            if (!busLineEndPoint.equals(nextBuslineStartPoint)) {
                                                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusEndToNextBusStart connect");
                                                // A gap between two bus lines uses a solid line,
                                                // unlike the dotted connectors elsewhere. Both ends
                                                // become transfer points.
                                                endPolyline = createBusPolyline(busLineEndPoint, nextBuslineStartPoint);
                                            }
                                            addPolyline(polylines, endPolyline);
                                            switchPoints.add(getBusLineEndPoint(busStep));
                                            switchPoints.add(getBusLineStartPoint(nextBusStep));
                                        }
                                        // 公交连接铁路
                                        if (nextBusStep.getRailway() != null) {
                                            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextRailway");
                                            LatLonPoint busLineStartPoint = getBusLineEndPoint(busStep);
                                            // Joins this bus line's last point to the next
                                            // railway's departure stop with a dotted line; both
                                            // points are recorded as transfers.
                                            LatLonPoint nextBuslineStartPoint = nextBusStep.getRailway().getDeparturestop().getLocation();
                                            Polyline endPolyline = null;
                                            if (!busLineStartPoint.equals(nextBuslineStartPoint)) {
                                                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkBusLineToNextRailway connect");
                                                endPolyline = addWalkPolyline(busLineStartPoint, nextBuslineStartPoint);
                                            }
                                            addPolyline(polylines, endPolyline);
                                            switchPoints.add(getBusLineEndPoint(busStep));
                                            switchPoints.add(nextBusStep.getRailway().getDeparturestop().getLocation());
                                        }
                                    }
                                    //铁路连接下一步导航
                                    if (nextBusStep != null
                                            && (nextBusStep.getWalk() != null && nextBusStep.getWalk().getSteps().size() > 0)
                                            && busStep.getRailway() != null) {
                                        // Railway legs join the next walk, railway or taxi with
                                        // dotted lines from the arrival stop. The arrival stop,
                                        // and for railway and taxi also the next start, go into
                                        // switchPoints.
                                        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextWalk");
                                        LatLonPoint currentRailwayEndPoint = busStep.getRailway().getArrivalstop().getLocation();
                                        LatLonPoint nextWalkStartPoint = getWalkStartPoint(nextBusStep);
                                        Polyline endPolyline = null;
                                        if (!currentRailwayEndPoint.equals(nextWalkStartPoint)) {
                                            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextWalk connect");
                                            endPolyline = addWalkPolyline(currentRailwayEndPoint, nextWalkStartPoint);
                                        }
                                        addPolyline(polylines, endPolyline);
                                        switchPoints.add(busStep.getRailway().getArrivalstop().getLocation());
                                    }
                                    //铁路连接下一铁路导航
                                    if (nextBusStep != null
                                            && nextBusStep.getRailway() != null
                                            && busStep.getRailway() != null) {
                                        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextRailway");
                                        LatLonPoint currentRailwayEndPoint = busStep.getRailway().getArrivalstop().getLocation();
                                        LatLonPoint nextRailwayStartPoint = nextBusStep.getRailway().getDeparturestop().getLocation();
                                        Polyline endPolyline = null;
                                        if (!currentRailwayEndPoint.equals(nextRailwayStartPoint)) {
                                            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextRailway connect");
                                            endPolyline = addWalkPolyline(currentRailwayEndPoint, nextRailwayStartPoint);
                                        }
                                        addPolyline(polylines, endPolyline);
                                        switchPoints.add(busStep.getRailway().getArrivalstop().getLocation());
                                        switchPoints.add(nextBusStep.getRailway().getDeparturestop().getLocation());
                                    }
                                    //铁路连接下一出租车导航
                                    if (nextBusStep != null
                                            && nextBusStep.getTaxi() != null
                                            && busStep.getRailway() != null) {
                                        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextTaxi");
                                        LatLonPoint currentRailwayEndPoint = busStep.getRailway().getArrivalstop().getLocation();
                                        LatLonPoint nextTaxiStartPoint = nextBusStep.getTaxi().getOrigin();
                                        Polyline endPolyline = null;
                                        if (!currentRailwayEndPoint.equals(nextTaxiStartPoint)) {
                                            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "checkRailwayToNextTaxi connect");
                                            endPolyline = addWalkPolyline(currentRailwayEndPoint, nextTaxiStartPoint);
                                        }
                                        addPolyline(polylines, endPolyline);
                                        switchPoints.add(busStep.getRailway().getArrivalstop().getLocation());
                                        switchPoints.add(nextBusStep.getTaxi().getOrigin());
                                    }
                                    /******以下是对连接线进行额外处理--end*******/

                                    //判断当前节点是否有步行步骤，若有则绘制步行路线
                                    if (busStep.getWalk() != null
                                            && busStep.getWalk().getSteps().size() > 0) {
                                        // Walk steps are drawn as dotted lines in order.
                                        // Otherwise, a step with no walk steps and no bus, railway
                                        // or taxi means there is no transit plan, and one dotted
                                        // line joins start and end directly. The else belongs only
                                        // to this walk check, so a step with both a walk and
                                        // transit still has its transit drawn below.
                                        polylines.addAll(createWalkPolylines(busStep.getWalk().getSteps()));
                                    } else
                                    //当前步骤既无公交也无地铁,也无出租车，表示直接步行
                                    if (busStep.getBusLine() == null
                                            && busStep.getRailway() == null
                                            && busStep.getTaxi() == null) {
                                        // 附加处理：当查询路径后，发现没有任何公交方案的情况
                                        // 直接连接起点和终点
                                        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "无规划信息，直接连接起点和终点");
                                        Polyline polyline = addWalkPolyline(startPoint, endPoint);
                                        addPolyline(polylines, polyline);
                                    }

                                    //判断当前节点是否有公交步骤
                                    if (busStep.getBusLine() != null) {
                                        RouteBusLineItem busLine = busStep.getBusLine();
                                        //用第一段线路的起点作为up点
                                        if (!upFlag) {
                                            // upFlag makes upPoint the first point of the first
                                            // bus or railway leg in the path; later legs leave it
                                            // alone.
                                            List<LatLonPoint> polylineList = busLine.getPolyline();
                                            if (polylineList != null && polylineList.size() > 0) {
                                                upPoint = polylineList.get(0);
                                                upFlag = true;
                                            }
                                        }
                                        //每次都更新下车站，最后更新的就是终点
                                        downPoint = getBusLineEndPoint(busStep);


                                        // downPoint was just overwritten, as it is on every bus or
                                        // railway leg, so after the loop it is the end of the last
                                        // transit leg. The bus line's own shape is then drawn
                                        // solid, point by point.
                                        addPolyline(polylines, createBusPolylineFromPoints(busLine.getPolyline()));

                                        //对最后一段公交特殊处理,连接终点
                                        if (i == busSteps.size() - 1) {
                                            // When a bus leg is the path's last step, no next step
                                            // would link it, so a dotted line joins its end to
                                            // endPoint.
                                            LatLonPoint busLineEndPostion = getBusLineEndPoint(busStep);
                                            addPolyline(polylines, addWalkPolyline(busLineEndPostion, endPoint));
                                        }
                                        BusStationItem busStationItem = busLine.getDepartureBusStation();
                                        // The label is keyed by the departure station's location;
                                        // its title is the line name and its snippet counts
                                        // stations as pass count plus one, so 3 passed stations
                                        // read as 4. Marker lookups find it only when a marker
                                        // point equals that location, and upPoint comes from the
                                        // line shape, not from the station.
                                        pointLabels.put(busStationItem.getLatLonPoint(), new Pair<>(busLine.getBusLineName(),
                                                          "(" + busLine.getDepartureBusStation().getBusStationName() + "-->" +
                                                        busLine.getArrivalBusStation().getBusStationName() + ") 经过" + (busLine.getPassStationNum()+1) + "站"));
                                    }

                                    //判断当前节点是否有地铁步骤
                                    if (busStep.getRailway() != null) {
                                        RouteRailwayItem railway = busStep.getRailway();

                                        //用最初的最近的地铁站作为up点
                                        if (!upFlag) {
                                            // For railway, the departure stop's location itself
                                            // becomes upPoint, so the label put below matches when
                                            // the up marker looks it up.
                                            upPoint = railway.getDeparturestop().getLocation();
                                            upFlag = true;
                                        }
                                        //每次都更新下车站，最后更新的就是终点
                                        downPoint = railway.getArrivalstop().getLocation();

                                        // The railway is drawn solid through its stops; a final
                                        // railway leg also gets a dotted link from its arrival
                                        // stop to endPoint.
                                        addPolyline(polylines, createRailwayPolyline(busStep.getRailway()));
                                        //在最后一段地铁直接连接终点
                                        if (i == busSteps.size() - 1) {
                                            addPolyline(polylines, addWalkPolyline(railway.getArrivalstop().getLocation(), endPoint));
                                        }

                                        // Both departure and arrival stops get labels: the stop
                                        // name plus a suffix as title, the railway name as
                                        // snippet. A later put at an equal point replaces the
                                        // earlier label.
                                        pointLabels.put(railway.getDeparturestop().getLocation(), new Pair<>(railway.getDeparturestop().getName()+"上车", railway.getName()));
                                        pointLabels.put(railway.getArrivalstop().getLocation(), new Pair<>(railway.getArrivalstop().getName()+"下车",railway.getName()));
                                    }

                                    //判断当前节点是否有出租车步骤
                                    if (busStep.getTaxi() != null) {
                                        // A taxi leg is a solid straight line from origin to
                                        // destination, with its label at the origin.
                                        addPolyline(polylines, createBusPolyline(busStep.getTaxi().getOrigin(), busStep.getTaxi().getDestination()));
                                        pointLabels.put(busStep.getTaxi().getOrigin(), new Pair<>(busStep.getTaxi().getmSname() + "打车", "到终点"));
                                    }
                                }
                                // Draws all collected descriptions; the helper's field list
                                // receives the resulting map polylines, which clearRoute and
                                // zoomToFitRoute use.
                                H5MapUtils.setPolyline(context, page, aMap, polylines, RouteSearchHelper.this.polylines, true);

                                savedPolylines.clear();
                                // Kept so restoreRoute can redraw this route without searching
                                // again.
                                savedPolylines.addAll(polylines);

                                addStartAndEndMarkers();
                                addUpAndDownMarkers();
                                // The up and down points get their own markers, so one equal entry
                                // of each is removed from the transfer list. List.remove(Object)
                                // drops only the first equal entry, and this must happen before
                                // addSwitchMarkers reads the list.
                                switchPoints.remove(upPoint);
                                switchPoints.remove(downPoint);
                                addSwitchMarkers();
                                zoomToFitRoute();
                                success = true;
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
                        success = false;
                    }
                }
                // The result is sent once per callback, whether drawing succeeded or not.
                sendResult(success, distance, duration, errorCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                clearRoute();

                float distance = 0, duration = 0;
                boolean success = false;

                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "driveRouteSearched errorCode = " + errorCode);

                if (errorCode == 1000 && driveRouteResult != null) {
                    try {
                        if (driveRouteResult.getPaths() != null
                                && driveRouteResult.getPaths().size() > 0) {
                            // Only the first drive path is used.
                            DrivePath drivePath = driveRouteResult.getPaths().get(0);
                            if (drivePath != null) {
                                success = true;
                                distance += drivePath.getDistance();
                                duration += drivePath.getDuration();

                                List<Polyline> polylines = new ArrayList<>(1);

                                // The whole drive route is a single polyline; when traffic data is
                                // present, its colorList gives one color per segment.
                                Polyline polyline = createPolyline();
                                polylines.add(polyline);

                                List<Point> polylinePoint = new ArrayList<>();

                                List<DriveStep> steps = drivePath.getSteps();
                                List<LatLonPoint> polylineList = new ArrayList<>();
                                // Points from all steps are collected, but the TMC branch below
                                // draws only TMC points; polylineList is used only when no TMC
                                // data arrived.
                                List<TMC> tmcs = new ArrayList<>();

                                if (steps != null) {
                                    for (DriveStep driveStep : steps) {
                                        polylineList.addAll(driveStep.getPolyline());
                                        tmcs.addAll(driveStep.getTMCs());
                                    }

                                    // Worked example: start plus the first TMC point give 2 points
                                    // and 1 color; a TMC with 3 points adds its last 2 points and
                                    // 2 colors; endPoint adds 1 point and 1 color, for 5 points
                                    // and 4 colors. colorList stays one shorter than points, and
                                    // each color belongs to the segment ending at the matching
                                    // point.
                                    if (!tmcs.isEmpty()) {
                                        polylinePoint.add(toPoint(startPoint));
                                        polylinePoint.add(toPoint(tmcs.get(0).getPolyline().get(0)));
                                        polyline.colorList.add("#537edc");

                                        for (int i = 0; i < tmcs.size(); i++) {
                                            TMC tmc = tmcs.get(i);
                                            String statu = tmc.getStatus();
                                            String color0 = "#537edc";
                                            // A status string that matches none of the four keeps
                                            // the default "#537edc".
                                            if (statu.equals("畅通")) {
                                                color0 = "#00FF00";
                                            } else if (statu.equals("缓行")) {
                                                color0 = "#FFFF00";
                                            } else if (statu.equals("拥堵")) {
                                                color0 = "#FF0000";
                                            } else if (statu.equals("严重拥堵")) {
                                                color0 = "#990033";
                                            }

                                            List<LatLonPoint> list = tmc.getPolyline();
                                            // Index 0 is skipped for every TMC, so each TMC's
                                            // first point is taken to equal the previous one's
                                            // last; the very first TMC's first point was added
                                            // before the loop.
                                            for (int i0 = 1; i0 < list.size(); i0++) {
                                                polylinePoint.add(toPoint(list.get(i0)));
                                                polyline.colorList.add(color0);
                                            }
                                        }

                                        polylinePoint.add(toPoint(endPoint));
                                        polyline.colorList.add("#537edc");

                                    } else {
                                        // With no traffic data, the line is start, every step
                                        // point in order, then end, and colorList stays empty.
                                        polylinePoint.add(toPoint(startPoint));
                                        addPoints(polylinePoint, polylineList);
                                        polylinePoint.add(toPoint(endPoint));
                                    }
                                    polyline.points.addAll(polylinePoint);
                                }

                                // If steps is null, the polyline has no points but is still passed
                                // for drawing.
                                H5MapUtils.setPolyline(context, page, aMap, polylines, RouteSearchHelper.this.polylines, true);

                                savedPolylines.clear();
                                savedPolylines.addAll(polylines);

                                addStartAndEndMarkers();
                                // Only the drive callback draws through markers, matching the
                                // waypoints passed in its query.
                                addThroughMarkers();
                                zoomToFitRoute();
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
                        success = false;
                    }
                }
                sendResult(success, distance, duration, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                clearRoute();
                float distance = 0, duration = 0;
                boolean success = false;

                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "rideRouteSearched errorCode = " + errorCode);
                if (errorCode == 1000 && rideRouteResult != null) {
                    try {
                        if (rideRouteResult.getPaths() != null
                                && rideRouteResult.getPaths().size() > 0) {
                            RidePath ridePath = rideRouteResult.getPaths().get(0);
                            if (ridePath != null) {
                                success = true;
                                distance += ridePath.getDistance();
                                duration += ridePath.getDuration();

                                List<Polyline> polylines = new ArrayList<>(1);
                                // Ride draws a single polyline of startPoint, every ride step
                                // point in order, then endPoint; null steps leave it without
                                // points.
                                Polyline polyline = createPolyline();
                                polylines.add(polyline);

                                List<Point> pointList = new ArrayList<>();
                                pointList.add(toPoint(startPoint));

                                List<RideStep> steps = ridePath.getSteps();
                                if (steps != null) {
                                    for (RideStep rideStep : steps) {
                                        addPoints(pointList, rideStep.getPolyline());
                                    }
                                    pointList.add(toPoint(endPoint));
                                    polyline.points.addAll(pointList);
                                }
                                H5MapUtils.setPolyline(context, page, aMap, polylines, RouteSearchHelper.this.polylines, true);

                                savedPolylines.clear();
                                savedPolylines.addAll(polylines);

                                addStartAndEndMarkers();
                                zoomToFitRoute();
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
                        success = false;
                    }
                }
                sendResult(success, distance, duration, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                clearRoute();

                // The walk callback builds its own result with extra fields instead of using
                // sendResult.
                boolean success = false;
                float walkDistance = 0;
                int walkDuration = 0;
                int pathCount = 0;

                LoggerFactory.getTraceLogger().info("H5EmbedMapView", "walkRouteSearched errorCode = " + errorCode);

                if (errorCode == 1000 && walkRouteResult != null) {
                    try {
                        if (walkRouteResult.getPaths() != null
                                && walkRouteResult.getPaths().size() > 0) {
                            WalkPath walkPath = walkRouteResult.getPaths().get(0);
                            // Success also needs the result's start and target positions. Without
                            // them nothing is drawn, and a failure is sent carrying errorCode
                            // 1000.
                            if (walkRouteResult.getStartPos() != null) {
                                if (walkRouteResult.getTargetPos() != null) {
                                    success = true;
                                    // pathCount counts all returned paths, although only the first
                                    // is drawn and measured.
                                    pathCount = walkRouteResult.getPaths().size();
                                    List<WalkStep> steps = walkPath.getSteps();
                                    if (steps != null && steps.size() > 0) {
                                        for (WalkStep ws : steps) {
                                            // Distance and duration are summed from the first
                                            // path's steps rather than taken from the path totals;
                                            // an empty or null step list reports 0 for both.
                                            walkDistance += ws.getDistance();
                                            walkDuration += ws.getDuration();
                                        }
                                    }


                                    List<Polyline> polylines = new ArrayList<>(1);
                                    Polyline polyline = createPolyline();
                                    polylines.add(polyline);

                                    List<Point> pointList = new ArrayList<>();
                                    List<WalkStep> wsteps = walkPath.getSteps();
                                    if (wsteps != null && wsteps.size() > 0) {
                                        pointList.add(toPoint(startPoint));

                                        // 相邻步行段首尾不衔接时补充连接线
                                        WalkStep preStep = null;
                                        // When adjacent steps don't meet, the previous step's end
                                        // and this step's start are added before this step's
                                        // points. For example, if step A ends at P and step B
                                        // starts at Q, with Q not equal to P, the points run ...,
                                        // P, P, Q, Q, ...; the repeated points add no length.
                                        for (WalkStep step : wsteps) {
                                            if (preStep != null && step != null) {
                                                List<LatLonPoint> prePoints = preStep.getPolyline();
                                                LatLonPoint preEndPoint = null;
                                                if (prePoints != null && prePoints.size() > 0) {
                                                    preEndPoint = prePoints.get(prePoints.size() - 1);
                                                }

                                                List<LatLonPoint> curPoints = step.getPolyline();
                                                LatLonPoint curStartPoint = null;
                                                if (curPoints != null && curPoints.size() > 0) {
                                                    curStartPoint = curPoints.get(0);
                                                }

                                                if (preEndPoint != null && curStartPoint != null
                                                        && !preEndPoint.equals(curStartPoint)) {
                                                    pointList.add(toPoint(preEndPoint));
                                                    pointList.add(toPoint(curStartPoint));
                                                }
                                            }
                                            addPoints(pointList, step.getPolyline());
                                            preStep = step;
                                        }
                                        // endPoint closes the line after the last step, just as
                                        // startPoint opened it.
                                        pointList.add(toPoint(endPoint));
                                        polyline.points.addAll(pointList);
                                    }

                                    H5MapUtils.setPolyline(context, page, aMap, polylines, RouteSearchHelper.this.polylines, true);

                                    savedPolylines.clear();
                                    savedPolylines.addAll(polylines);

                                    addStartAndEndMarkers();
                                    zoomToFitRoute();
                                }
                            }
                        }
                    } catch (Throwable e) {
                        LoggerFactory.getTraceLogger().error("H5EmbedMapView", e);
                        success = false;
                    }
                }

                // "distance" and "duration" repeat the walk values, so pages can read the same
                // keys as for the other search types.
                JSONObject result = new JSONObject();
                if (success) {
                    result.put("success", true);
                    result.put("pathCount", pathCount);
                    result.put("walkDistance", walkDistance);
                    result.put("walkDuration", walkDuration);
                    result.put("distance", walkDistance);
                    result.put("duration", walkDuration);
                    LoggerFactory.getTraceLogger().info("H5EmbedMapView", "walkDistance = " + walkDistance + " walkDuration" + walkDuration + " pathCount =" + pathCount);
                } else {
                    result.put("success", false);
                    result.put("errorCode", errorCode);
                }
                // bridgeContext must have been set by setEnv before the search started.
                bridgeContext.sendBridgeResult(result);
            }
        });

        // Each case starts its asynchronous query on the RouteSearch that owns the listener above.
        switch (searchType) {
            case "ride":
                RouteSearch.RideRouteQuery ridQuery = new RouteSearch.RideRouteQuery(fromAndTo);
                routeSearch.calculateRideRouteAsyn(ridQuery);
                break;

            case "drive":
                // "mode" reads as 0 when missing, and waypoints come from "throughPoints"; no
                // avoid polygons and an empty avoid-road string are passed.
                RouteSearch.DriveRouteQuery driveRouteQuery = new RouteSearch.DriveRouteQuery(fromAndTo, routeParams.getIntValue("mode"), parseThroughPoints(routeParams), null, "");
                routeSearch.calculateDriveRouteAsyn(driveRouteQuery);
                break;

            case "bus":
                // "mode" and "nightBus" read as 0 when missing, and "city" is passed as given,
                // possibly null.
                RouteSearch.BusRouteQuery busQuery = new RouteSearch.BusRouteQuery(fromAndTo, routeParams.getIntValue("mode"), routeParams.getString("city"), routeParams.getIntValue("nightBus"));
                routeSearch.calculateBusRouteAsyn(busQuery);
                break;

            case "walk":
            default:
                RouteSearch.WalkRouteQuery walkRouteQuery = new RouteSearch.WalkRouteQuery(fromAndTo);
                routeSearch.calculateWalkRouteAsyn(walkRouteQuery);
        }
    }
    /**
     * Shared result builder for bus, drive and ride. On success it reports distance and duration
     * as floats; on failure it reports only errorCode, which stays 1000 when the failure came from
     * an exception during parsing.
     */
    private void sendResult(boolean success, float distance, float duration, int errorCode) {
        JSONObject result = new JSONObject();
        if (success) {
            result.put("success", true);
            result.put("distance", distance);
            result.put("duration", duration);
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "distance = " + distance + " duration" + duration);
        } else {
            result.put("success", false);
            result.put("errorCode", errorCode);
        }
        bridgeContext.sendBridgeResult(result);

    }

    /**
     * 添加起始点和终点的marker
     */
    private void addStartAndEndMarkers() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addStartAndEndMarker");
        if (startPoint != null && endPoint != null) {
            // aMap must be non-null here. These markers get no title or snippet, so clicking them
            // opens no window; the click listener is registered again on every call.
            startMarker = aMap.addMarker(new AdapterMarkerOptions()
                    .position(new AdapterLatLng(startPoint.getLatitude(), startPoint.getLongitude()))
                    .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_start)));

            endMarker = aMap.addMarker(new AdapterMarkerOptions()
                    .position(new AdapterLatLng(endPoint.getLatitude(), endPoint.getLongitude()))
                    .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_end)));

            aMap.setOnMarkerClickListener(markerClickListener);
        } else {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addStartAndEndMarker 起点或终点为null");
        }
    }

    /**
     * 添加上车和下车的marker
     */
    private void addUpAndDownMarkers() {
        LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addUpAndDownMarker");
        // Both points come only from a bus search; otherwise no up or down marker is drawn.
        if (upPoint != null && downPoint != null) {
            // Titles and snippets come from pointLabels when a label sits at an equal point;
            // otherwise the fixed defaults are used with empty snippets.
            boolean upHasTitle = pointLabels.containsKey(upPoint);
            boolean downHasTitle = pointLabels.containsKey(downPoint);
            String upTitle = upHasTitle ? pointLabels.get(upPoint).first : "上车点";
            String upSnippet = upHasTitle ? pointLabels.get(upPoint).second : "";
            String downTitle = downHasTitle ? pointLabels.get(downPoint).first : "下车点";
            String downSnippet = downHasTitle ? pointLabels.get(downPoint).second : "";

            upMarker = aMap.addMarker(new AdapterMarkerOptions()
                    .position(new AdapterLatLng(upPoint.getLatitude(), upPoint.getLongitude()))
                    .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_up))
                    .title(upTitle)
                    .snippet(upSnippet));

            downMarker = aMap.addMarker(new AdapterMarkerOptions()
                    .position(new AdapterLatLng(downPoint.getLatitude(), downPoint.getLongitude()))
                    .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_down))
                    .title(downTitle).snippet(downSnippet));
        }else {
            LoggerFactory.getTraceLogger().info("H5EmbedMapView", "addUpAndDownMarker 上下车位置null");
        }
    }

    /**
     * 添加经过点的图钉
     */
    private void addThroughMarkers(){
        // The waypoints are parsed again from routeParams on each call, so the markers follow the
        // current parameters.
        List<LatLonPoint> throughPoints = parseThroughPoints(routeParams);
        // With no waypoints the list is left untouched; otherwise its contents are replaced by the
        // new markers.
        if(throughPoints.size() > 0) {
            throughMarkers.clear();
            for (int i = 0; i < throughPoints.size(); i++) {
                LatLonPoint point = throughPoints.get(i);
                if (point != null) {
                    throughMarkers.add(aMap.addMarker(new AdapterMarkerOptions()
                            .position(new AdapterLatLng(point.getLatitude(), point.getLongitude()))
                            .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_through))));
                }
            }
        }
    }

    /**
     * 添加换乘点的图钉
     */
    private void addSwitchMarkers(){
        // Reads the transfer points gathered by the bus callback, after it has removed the up and
        // down points.
        List<LatLonPoint> switchs = switchPoints;
        if (null != switchs && switchs.size() > 0) {
            switchMarkers.clear();
            for (int i = 0; i < switchPoints.size(); i++) {
                LatLonPoint point = switchPoints.get(i);
                if (point != null) {
                    // Label lookup works as for the up and down markers, with "换乘点" as the default
                    // title and an empty snippet.
                    boolean hasTitle = pointLabels.containsKey(point);
                    String title = hasTitle? pointLabels.get(point).first:"换乘点";
                    String snippet = hasTitle? pointLabels.get(point).second:"";
                    switchMarkers.add(aMap.addMarker(new AdapterMarkerOptions()
                            .position(new AdapterLatLng(point.getLatitude(), point.getLongitude()))
                            .icon(AdapterBitmapDescriptorFactory.fromResource(R.drawable.amap_switch)).title(title).snippet(snippet)));
                }
            }
        }

    }
}
