/*
 * Lays out and renders a swipeable pager whose child nodes become full-size pages, with an
 * optional dot indicator and auto-play. Layout runs in a fixed order: onBeforeLayout adds the
 * indicator node to this node's flex tree. Next, onAfterLayout puts the children into a separate
 * container node, sizes each to one page and lays them out along the scroll direction. Finally
 * getView turns that container into a PagingView pager. Page changes come back through
 * OnPageChanged, which stores currentPage for event details and for restoring the page on the next
 * getView.
 */
package com.lorrezo.android.mist.flex.node.paging;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.AttributeParser;
import com.lorrezo.android.mist.flex.node.AttributeParserProvider;
import com.lorrezo.android.mist.flex.node.DisplayNode;
import com.lorrezo.android.mist.flex.node.FlexDimension;
import com.lorrezo.android.mist.flex.node.container.DisplayContainerNode;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;
import com.lorrezo.android.mist.flex.node.pool.ViewReusePool;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.util.KbdLog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DisplayPagingNode extends DisplayNode implements PagingView.PagingExternalChangeListener, ViewReusePool.InstanceCreator {

    /**
     * Both switch event names and onChange each get a NodeEventParser, and every key listed by
     * AppxSwiperParser shares one parser instance.
     */
    static Map<String, AttributeParser<? extends DisplayNode>> sExtendsAttributeParsers;

    static {
        sExtendsAttributeParsers = new HashMap<String, AttributeParser<? extends DisplayNode>>() {{
            put("on-switch", new NodeEventParser());
            put("on-switch-once", new NodeEventParser());
            PageParserUtils.AppxSwiperParser swiperParser = new PageParserUtils.AppxSwiperParser();
            for (String key : PageParserUtils.AppxSwiperParser.keys) {
                put(key, swiperParser);
            }
            put("onChange", new NodeEventParser());
        }};
    }

    protected DisplayPagingControlNode _pageControlNode;
    protected boolean scrollEnabled = true;
    protected boolean autoPlay         = false;
    protected boolean infiniteLoop     = false;
    protected boolean pageControl      = false;
    protected int     scrollDirection;
    protected float interval = 0;

    protected String pageControlViewClazz;
    protected int pageControlColor = Integer.MAX_VALUE;
    protected int pageControlSelectedColor = -1;
    protected float pageControlScale = 1.0f;

    protected float animationDuration = 0.3f;
    protected int currentPage = 0;

    protected FlexDimension[] margin = new FlexDimension[]{FlexDimension.AUTO(), FlexDimension.AUTO(), FlexDimension.AUTO(), FlexDimension.AUTO(), FlexDimension.UNDEFINED(), FlexDimension.UNDEFINED()};
    protected FlexDimension[] pageControlSize;

    private DisplayContainerNode containerNode;

    public DisplayPagingNode(MistContext mistContext) {
        super(mistContext, false);
        // AppX contexts get different defaults: 30%-alpha black and solid black dot colours, a
        // longer animation and an auto-play interval of 5.
        if (getMistContext().isAppX()) {
            pageControlColor = Color.argb((int) (0.3 * 255), 0, 0, 0);
            pageControlSelectedColor = Color.BLACK;
            animationDuration = 0.5f;
            interval = 5;
        }

    }

    @Override
    public void OnPageChanged(PagingView pagingView, int pageNo) {
        // Stored before the early return, so createEventDetail and later getView calls see the new
        // page even when no events are bound.
        currentPage = pageNo;
        if(eventObjects == null || eventObjects.isEmpty()){
            return;
        }
        triggerTemplateEvent(pagingView,"on-switch",null);
        triggerTemplateEvent(pagingView,"on-switch-once",null);
        triggerTemplateEvent(pagingView,"onChange",null);
    }

    @Override
    public TemplateObject createEventDetail(NodeEvent nodeEvent) {
        TemplateObject detail = new TemplateObject();
        detail.put("current", currentPage);
        return detail;
    }

    @Override
    public Object viewTypeKey() {
        return PagingView.class;
    }

    @Override
    protected View createView(Context context) {
        return new PagingView(context);
    }

    @Override
    protected AttributeParser getExtendsAttributeParser(String key) {
        return sExtendsAttributeParsers.get(key);
    }

    @Override
    public AttributeParserProvider getStyleAttributeParserProvider() {
        return PageParserUtils.sPageNodeStyleParserProvider;
    }

    @Override
    public View getView(Context context, ViewGroup parentView, final View convertView) {
        PagingView _innerView = (PagingView) super.getView(context, parentView, convertView);

        // The view may be recycled, so its listener, content, indicator and previous pager are
        // cleared before rebuilding. The listener is restored only after the current page is set,
        // so restoring the page cannot fire switch events.
        _innerView.setOnPageChangeListener(null);
        _innerView.clean();
        _innerView.setPagingControl(null);
        _innerView.destroyLastPager();
        List<DisplayNode> subNodes = getSubNodes();
        if (subNodes != null) {
            int size = subNodes.size();
            // A single page never loops, even with infiniteLoop set.
            boolean enableLoop = infiniteLoop && size > 1;

            MistContainerView lastContainer = null;
            // The previous content container is reused only if its loop mode matches and it has
            // one child per page, e.g. 3 children for 3 subnodes. In that case its reuse-pool
            // pointer is reset before containerNode fills it again. Otherwise null is passed and a
            // new container is built.
            if (_innerView.getPager() != null && _innerView.getPager().getLoopScrollEnable() == enableLoop) {
                if (_innerView.getPager().getContentView() instanceof MistContainerView) {
                    lastContainer = (MistContainerView) _innerView.getPager().getContentView();
                    if (lastContainer.getChildCount() == size) {
                        lastContainer.resetViewReusePoolPointer();
                    } else {
                        lastContainer = null;
                    }
                }
            }

            // containerNode is created in onAfterLayout, so layout must have run before this.
            _innerView.createPager((ViewGroup) containerNode.getView(context, null, lastContainer),enableLoop, scrollDirection, layoutResult, subNodes,animationDuration);
            // Swiping stays off for a single page regardless of scrollEnabled.
            _innerView.setScrollEnabled(scrollEnabled && size > 1);
            PagingControlView pc = null;
            if (_pageControlNode != null) {
                pc = (PagingControlView) _pageControlNode.getView(context, _innerView, null);
            }
            _innerView.setPagingControl(pc);

            if(_innerView.getPageCount() > 0) {
                // Clamps the saved page to the last page; e.g. currentPage 5 with 3 pages selects
                // page 2. The indicator then follows whatever page the view settled on.
                _innerView.setCurrentPage(Math.min(_innerView.getPageCount() - 1, currentPage));
                if(pc != null) pc.setSelected(_innerView.getCurrentPage());
            }

            _innerView.setOnPageChangeListener(this);
            // Auto-play needs autoPlay, a positive interval and more than one page; the default
            // interval of 0 keeps it off outside AppX.
            if (autoPlay && interval > 0 && size > 1) {
                KbdLog.d("paging start AutoRunner.");
                _innerView.autoScroll(interval);
            }
        }
        return _innerView;
    }

    /**
     * layout 时再设置容器大小，设置尺寸方向
     * 注意：每个子节点可再设margin
     * After layout, set inner size,and margin in layoutUpdate
     * P.S. each sub node may own it's margin.
     * @param viewPort view port
     */
    @Override
    public void onAfterLayout(ViewPortParam viewPort) {
        layoutResult = mFlexNode.getLayoutResult();
        if (mSubNodes != null) {
            // A fresh container node copies this node's flex settings, then drops margin and
            // border and takes auto size. It therefore grows to hold every page end to end along
            // scrollDirection.
            containerNode = new DisplayContainerNode(getMistContext());
            containerNode.getFlexNode().copy(mFlexNode);

            containerNode.getFlexNode().initMargin();
            containerNode.getFlexNode().initBorder();

            // Direction 0 leaves the width unbounded (NaN) and fixes the height to the pager's, so
            // pages line up along the width; any other value does the reverse.
            ViewPortParam layoutInfo = scrollDirection == 0 ? new ViewPortParam(Float.NaN, layoutResult.size[1], viewPort.scale)
                                                                      : new ViewPortParam(layoutResult.size[0], Float.NaN, viewPort.scale);

            containerNode.getFlexNode().size[0] = FlexDimension.AUTO();
            containerNode.getFlexNode().size[1] = FlexDimension.AUTO();
            containerNode.getFlexNode().setDirection(scrollDirection);
            containerNode.updateFlexNode();

            if (mSubNodes != null && mSubNodes.size() > 0) {
                for (DisplayNode displayNode : mSubNodes) {
                    // Each page is made non-rasterized and non-fixed and given exactly the pager's
                    // width and height before it is added to the container.
                    displayNode.rasterize = false;
                    displayNode.getFlexNode().fixed = false;
                    displayNode.getFlexNode().setSize(new FlexDimension[]{new FlexDimension(layoutResult.size[0], 1), new FlexDimension(layoutResult.size[1], 1)});
                    displayNode.updateFlexNode();
                    containerNode.addSubNode(displayNode);
                }

                // In loop mode with two or more pages, the first page gets a margin one page long
                // in slot 0 (direction 0) or slot 1. The last page gets one in slot 2 or 3, and
                // index%2 maps those slots back to size[0] and size[1]. For a 300x200 horizontal
                // pager, this puts 300 in slot 0 of the first page and 300 in slot 2 of the last.
                if(infiniteLoop && mSubNodes.size()>1){
                    int index;
                    DisplayNode displayNode = mSubNodes.get(0);
                    index  = scrollDirection == 0 ? 0 : 1;
                    displayNode.getFlexNode().margin[index].value = layoutResult.size[index];
                    displayNode.updateFlexNode();
                    displayNode = mSubNodes.get(mSubNodes.size()-1);
                    index = scrollDirection == 0 ? 2 : 3;
                    displayNode.getFlexNode().margin[index].value = layoutResult.size[index%2];
                    displayNode.updateFlexNode();
                }
            }

            containerNode.calculateLayoutInternal(layoutInfo);
        }

        // The indicator exists only if onBeforeLayout created it.
        if (pageControl && _pageControlNode != null) {
            _pageControlNode.onAfterLayout(viewPort);
        }
    }

    /**
     * layout 前预处理，比如计算Child数量，创建PageControl节点并加到Display树上
     * First , preprocess before layout. like counting children,appending child
     * PageControlNode into DisplayTree.
     * @param viewPort view port
     */
    @Override
    public void onBeforeLayout(ViewPortParam viewPort) {
        // The indicator is built before layout so it joins this node's flex tree and is sized by
        // the same layout pass.
        if (mSubNodes != null && pageControl) {
            
            _pageControlNode = new DisplayPagingControlNode(getMistContext());
            if (!TextUtils.isEmpty(pageControlViewClazz)) {
                _pageControlNode.setBackingClazz(pageControlViewClazz);
            }
            _pageControlNode.setAttributes(pageControlColor, pageControlSelectedColor);
            // This must precede setSize, which derives a default size from the page count when
            // pageControlSize is null.
            _pageControlNode.setPageSize(mSubNodes.size(), pageControlScale);
            _pageControlNode.setSize(pageControlSize);
            _pageControlNode.getFlexNode().setMargin(margin);

            _pageControlNode.position[2] = FlexDimension.AUTO();
            _pageControlNode.position[3] = new FlexDimension(10f, 1);
            _pageControlNode.updateFlexNode();

            mFlexNode.addChild(_pageControlNode.getFlexNode());
            mFlexNode.updateChildrenNativeNode();
        }
    }
}
