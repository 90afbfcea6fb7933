/*
 * Turns a template tree into DisplayNode objects by recursion: createNode handles one template
 * object, and buildChildren calls it again for each child entry. Every expression is evaluated
 * against one shared ExpressionContext. Variables from "vars", and "_index_"/"_item_" for repeats,
 * are pushed before a subtree is built and popped after it, so every exit of createNode must pop
 * what it pushed. For each node the order is: visibility, creation by type, on-create,
 * id/tag/class, named styles, style and inline-style, children, remaining attributes, flex update.
 */
package com.lorrezo.android.mist.flex.node;

import android.text.TextUtils;

import com.lorrezo.android.mist.api.MistCore;
import com.lorrezo.android.mist.core.expression.ExpressionContext;
import com.lorrezo.android.mist.core.expression.ExpressionNode;
import com.lorrezo.android.mist.core.expression.ExpressionUtils;
import com.lorrezo.android.mist.core.expression.LambdaExpressionNode;
import com.lorrezo.android.mist.core.expression.Value;
import com.lorrezo.android.mist.flex.MistContext;
import com.lorrezo.android.mist.flex.event.NodeEvent;
import com.lorrezo.android.mist.flex.node.addon.AddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.BlankAddonNodeStub;
import com.lorrezo.android.mist.flex.node.addon.DisplayAddonNode;
import com.lorrezo.android.mist.flex.node.component.DisplayComponentNode;
import com.lorrezo.android.mist.flex.node.component.DisplaySlotNode;
import com.lorrezo.android.mist.flex.node.list.DisplayListViewNode;
import com.lorrezo.android.mist.flex.template.TemplateElement;
import com.lorrezo.android.mist.flex.template.TemplateObject;
import com.lorrezo.android.mist.flex.template.TemplateObjectArray;
import com.lorrezo.android.mist.util.KbdLog;
import com.lorrezo.android.mist.util.TemplateExpressionUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DisplayNodeBuilder {

    public static final boolean DEBUG_COMPUTE_TIME = false;

	private long startTime = 0;

	private TemplateObject template;
	private Config config;

	/**
	 * The node being built; it stays null until createNodeByType runs, so a template hidden before
	 * that step yields null.
	 */
	private DisplayNode node;
	/**
	 * Raw "children" value, read in createNodeByType; buildChildren expects it to be a
	 * TemplateObjectArray.
	 */
	private Object children;
	/**
	 * Keys this node pushed from "vars", kept so popVariables removes exactly those; null when
	 * there were none.
	 */
	private List<String> variableNames = null;

	private DisplayNodeBuilder(TemplateObject templateNode) {
		this.template = templateNode;
	}

	/**
	 * Walks every template key and lets the node's parser for that name decide. Skipped parsers
	 * ignore the key. Event parsers get the value, computed first if it is an expression and
	 * dropped when that gives null. All other keys go through applyAttribute.
	 */
	private DisplayNodeBuilder applyAttributes(ExpressionContext expContext) {
		for (Iterator<Map.Entry<String, Object>> iter = template.entrySet().iterator(); iter.hasNext();) {
			Map.Entry<String, Object> entry = iter.next();

			String attrName = entry.getKey();
			AttributeParser parser = node.getAttributeParser(attrName);
			if (parser instanceof AttributeParser.SkippedAttributeParser)
				continue;

			if (parser instanceof DisplayNode.NodeEventParser) {
				DisplayNode.NodeEventParser eventParser = (DisplayNode.NodeEventParser) parser;
				Object eventVal = entry.getValue();

				if (eventVal instanceof ExpressionNode) {
					eventVal = TemplateExpressionUtil.computeExpression(eventVal, expContext);
					if (eventVal != null) {
						eventParser.parse(entry.getKey(), eventVal, node, expContext);
					} else {
						if (config.debug)
							KbdLog.d("event is null.");
					}
				} else if (eventVal != null) {
					eventParser.parse(entry.getKey(), eventVal, node, expContext);
				}
			} else {
				applyAttribute(entry.getKey(), entry.getValue(), parser, expContext);
			}
		}
		return this;
	}

	@SuppressWarnings("rawtypes")
	private DisplayNodeBuilder createNodeByType(ExpressionContext expContext, MistContext mistContext) {
		Object oType = template.getValueAt("type");
		this.children = template.getValueAt("children");

		// An expression type is computed against the context; a missing type becomes the empty
		// string.
		String type;
		if (oType instanceof ExpressionNode)
			type = (String) ((ExpressionNode) oType).compute(expContext).value;
		else
			type = (oType == null) ? "" : (String) oType;

		// A name the factory does not know (-1) but that was registered as an addon stub becomes
		// 9, the addon path below. Any other unknown name falls back to 1 when the template has
		// children and to 8 when it has none.
		int typeInt = DisplayNodeFactory.getNodeType(type);
		if (-1 == typeInt && addonStubClassNames.containsKey(type)) {
			typeInt = 9;
		}

		if (-1 == typeInt) {
			if (null != this.children)
				typeInt = 1;
			else
				typeInt = 8;
		}

		try {
			if (typeInt == 9) {
				String stubClassName = addonStubClassNames.get(type);
				Class<? extends AddonNodeStub> stubClass = null;

				try {
					// If the stub class cannot be loaded or is not an AddonNodeStub, the error is
					// logged and BlankAddonNodeStub is used, so an addon node is still created.
					stubClass = Class.forName(stubClassName).asSubclass(AddonNodeStub.class);
					node = new DisplayAddonNode(mistContext, stubClass);
				} catch (Throwable e) {
					KbdLog.e("error occur while find class for AddonNodeStub:" + stubClassName, e);
					Class<? extends AddonNodeStub> blankStubClass = BlankAddonNodeStub.class;
					node = new DisplayAddonNode(mistContext, blankStubClass);
				}
			} else
				node = DisplayNodeFactory.produce(typeInt, mistContext);
		} catch (Throwable e) {
			// Other creation failures are rethrown with the type name; createNode catches this,
			// pops its variables and returns null.
			String msg = "Error occur while create DisplayNode instance, type=" + type;
			throw new RuntimeException(msg, e);
		}

		node.type = type;

		return this;
	}

    public static interface OnNodeCreateCallback{
        public void onNodeCreate(DisplayNode node, ExpressionContext expContext);
    }

    /**
     * A child tagged "block" is not added itself: its sub-nodes are added to the parent one by
     * one, recursing so nested blocks flatten too. Component and slot nodes are expanded by
     * attachSpecialNode instead of being attached. The parent's rasterize flag is ANDed with each
     * child's support, so once a child is unsupported the flag stays false.
     */
    private static void addChildNode(DisplayNode parentNode, DisplayNode childNode, ExpressionContext expContext) {
		//处理block节点
		if(TextUtils.equals("block",childNode.getTagName())){
			List<DisplayNode> children = childNode.getSubNodes();
			for (DisplayNode child : children) {
                if (!attachSpecialNode(parentNode, child, expContext)) {
                    addChildNode(parentNode, child, expContext);
                }
                parentNode.rasterize = parentNode.rasterize && RasterizeSupport.isSupport(child);
            }
		}else{
            if (!attachSpecialNode(parentNode, childNode, expContext)) {
                childNode.setParentNode(parentNode);
                parentNode.addSubNode(childNode);
            }
            parentNode.rasterize = parentNode.rasterize && RasterizeSupport.isSupport(childNode);
		}
	}

	/**
	 * Returns a literal string, or an expression's result only when that result is a string;
	 * anything else, including a missing key, gives null.
	 */
	private String getStringAttribute(String key, ExpressionContext expContext) {
		Object val = template.getValueAt(key);

		String result = null;
		if (val instanceof String) {
			result = (String) val;
		} else if (val instanceof ExpressionNode) {
			val = TemplateExpressionUtil.computeExpression(val, expContext);
			if (val instanceof String)
				result = (String) val;
		}

		return result;
	}

	/**
	 * A string is trimmed and split on runs of whitespace, e.g. " big  red " becomes "big" and
	 * "red", and each name found in stylesDefine is applied in the listed order; a single name is
	 * looked up as it is. A list is handled the same way, element by element. Names with no entry
	 * are ignored.
	 */
	private void applyStyles(Object styleClass, TemplateObject stylesDefine) {
		if (styleClass instanceof String) {
			String className = ((String) styleClass).trim();
			String[] classNames = className.split("\\s+");

			if (classNames.length > 1) {
				for (String key : classNames) {
					if (TextUtils.isEmpty(key))
						continue;

					if (stylesDefine.containsKey(key)) {
						TemplateObject styleMap = (TemplateObject) stylesDefine.getValueAt(key);
						node.parseNodeStyle(styleMap);
					}
				}
			} else {
				if (stylesDefine.containsKey(className)) {
					TemplateObject styleMap = (TemplateObject) stylesDefine.getValueAt(className);
					node.parseNodeStyle(styleMap);
				}
			}
		} else if (styleClass instanceof List) {
			for (String key : (List<String>) styleClass) {
				if (TextUtils.isEmpty(key))
					continue;
				if (stylesDefine.containsKey(key)) {
					TemplateObject styleMap = (TemplateObject) stylesDefine.getValueAt(key);
					node.parseNodeStyle(styleMap);
				}
			}
		}

	}

	private void applyAttribute(String attrName, Object attrValue, AttributeParser parser,
		ExpressionContext expContext) {
		// The value is evaluated first, and filterRawProperty sees it even when no parser exists
		// for the name.
		attrValue = TemplateExpressionUtil.computeExpression(attrValue, expContext);

		node.filterRawProperty(attrName, attrValue);

		if (parser != null) {
			parser.parse(attrName, attrValue, node);
		}
	}

	/**
	 * Pops each pushed key once; createNode calls this on every return once vars were pushed,
	 * otherwise they would stay in the shared context for later nodes.
	 */
	private DisplayNodeBuilder popVariables(ExpressionContext expContext) {
		if (variableNames != null && !variableNames.isEmpty()) {
			for (String key : variableNames) {
				expContext.popVariableWithKey(key);
			}
		}

		return this;
	}

	private DisplayNodeBuilder buildChildren(ExpressionContext expContext, MistContext mistContext) {
		if (this.children != null) {
			TemplateObjectArray childrenTemplate = (TemplateObjectArray) this.children;

			// A component node gets the whole children array for its slots instead of child nodes
			// being built here.
			if (node instanceof DisplayComponentNode) {
				((DisplayComponentNode) node).prepareSlots(childrenTemplate, expContext);
			} else {

				// Tracks an a:if/a:elif/a:else chain. Null means no open chain. True means a
				// branch was already built, so later a:elif and a:else siblings are skipped. False
				// means the next a:elif is tested or an a:else is built. E.g. with if false, elif
				// true, else: the elif node is built and the else is skipped.
				Boolean isPrevIfTrue = null;
				for (int idx = 0; idx < childrenTemplate.size(); idx++) {
					Object childTempObj = childrenTemplate.getValueAt(idx);

					// Expression entries are computed first; results that are not TemplateObjects
					// are skipped.
					if (childTempObj instanceof ExpressionNode) {
						childTempObj = TemplateExpressionUtil.computeExpression((ExpressionNode) childTempObj, expContext);
					}

					if (childTempObj instanceof TemplateObject) {
						TemplateObject childNodeTemplate = (TemplateObject) childTempObj;

						if (null != isPrevIfTrue) {
							if (isPrevIfTrue) {
								if (childNodeTemplate.containsKey("a:elif")) {
									continue;
								} else if (childNodeTemplate.containsKey("a:else")) {
									isPrevIfTrue = null;
									continue;
								} else {
									// A sibling that is neither a:elif nor a:else closes the chain
									// and is built normally.
									isPrevIfTrue = null;
								}
							} else {
								if (childNodeTemplate.containsKey("a:elif")) {
									Object elifExpression = childNodeTemplate.getValueAt("a:elif");
									Object elifResult = TemplateExpressionUtil.computeExpression(elifExpression, expContext);
									isPrevIfTrue = ExpressionUtils.booleanResult(elifResult);
									if (!isPrevIfTrue) {
										continue;
									}
								} else {
									isPrevIfTrue = null;
								}
							}
						}

						// The repeat value decides the count. A number gives that many copies with
						// no items, and a template array or list gives one copy per element. An
						// evaluated Object[] is wrapped as a list, another non-null value gives
						// one copy with that value as its item, and a null result gives none. Any
						// other literal type gives a single copy.
						final boolean contains_repeat = childNodeTemplate.containsKey("repeat");

						final int loop_count;
						final List<Object> array;

						if (contains_repeat) {
							Object oRepeat = childNodeTemplate.getValueAt("repeat");

							if (oRepeat instanceof Number) {
								loop_count = ((Number) oRepeat).intValue();
								array = null;
							} else if (oRepeat instanceof TemplateObjectArray) {
								TemplateObjectArray list = (TemplateObjectArray) oRepeat;
								array = list;
								loop_count = list.size();
							} else if (oRepeat instanceof ExpressionNode) {

								Value repeatValue = ((ExpressionNode) oRepeat).compute(expContext);
								if (repeatValue == null) {
									loop_count = 0;
									array = null;
									if (config.debug) {
										KbdLog.w("exp$> repeat obj is null.");
									}
								} else if (repeatValue.value instanceof Number) {
									loop_count = ((Number) repeatValue.value).intValue();
									array = null;
								} else if (repeatValue.value instanceof List) {
									List<Object> list = (List<Object>) repeatValue.value;
									array = list;
									loop_count = list.size();
								} else if (repeatValue.value != null) {
									if (repeatValue.value.getClass().isArray()) {
										array = Arrays.asList((Object[]) repeatValue.value);
										loop_count = array.size();
									} else {
										array = Collections.singletonList(repeatValue.value);
										loop_count = 1;
									}
								} else {
									loop_count = 0;
									array = null;
								}
							} else {
								loop_count = 1;
								array = null;
							}
						} else {
							loop_count = 1;
							array = null;
						}

						if (contains_repeat) {
							for (int i = 0; i < loop_count; i++) {
								// _index_ and _item_ are pushed only when the template holds
								// expressions, and are popped after each copy, so the context is
								// back to its earlier state after the loop. E.g. a list of 3
								// builds 3 nodes with _index_ 0, 1 and 2.
								boolean isExpression = childNodeTemplate.containsExpressions();
								if (isExpression) {
									expContext.pushVariableWithKey("_index_", i);
									expContext.pushVariableWithKey("_item_", null == array ? null : array.get(i));
								}

								// idx is the template's position among its siblings and i is the
								// copy number; non-repeated children pass -1.
								DisplayNode childNode = DisplayNodeBuilder.createNode(expContext, mistContext, node,
									childNodeTemplate, config, idx, i);

								if (childNode != null) {
									addChildNode(node, childNode, expContext);
								}

								if (isExpression) {
									expContext.popVariableWithKey("_index_");
									expContext.popVariableWithKey("_item_");
								}
							}
						} else {
							DisplayNode childNode = DisplayNodeBuilder.createNode(expContext, mistContext, node,
								childNodeTemplate, config, idx, -1);

							// A null result from any cause, including a failed creation, counts as
							// a false a:if branch.
							if (childNodeTemplate.containsKey("a:if")) {
								isPrevIfTrue = null != childNode;
							}
							if (childNode != null) {
								addChildNode(node, childNode, expContext);
							}

						}
					}
				}
			}
		}

		return this;
	}

	/**
	 * Resolves "repeat" the same way as buildChildren. With repeat, each created node goes to the
	 * callback, which must then be non-null, and an empty list is returned. Without repeat, the
	 * single node (possibly null) is returned, so callers tell the cases apart by result type.
	 */
	public static Object createNodeOrRepeat(ExpressionContext expContext, TemplateObject templateObj, DisplayNode parent,
                                     MistContext mistContext, int nodeIndex, final Config config, OnNodeCreateCallback onNodeCreateCallback) {
        Object result = null;

        final boolean contains_repeat = templateObj.containsKey("repeat");

        final int loop_count;
        final List<Object> array;

        if (contains_repeat) {
            Object oRepeat = templateObj.getValueAt("repeat");

            if (oRepeat instanceof Number) {
                loop_count = ((Number) oRepeat).intValue();
                array = null;
            } else if (oRepeat instanceof TemplateObjectArray) {
                TemplateObjectArray list = (TemplateObjectArray) oRepeat;
                array = list;
                loop_count = list.size();
            } else if (oRepeat instanceof ExpressionNode) {

                Value repeatValue = ((ExpressionNode) oRepeat).compute(expContext);
                if (repeatValue == null) {
                    loop_count = 0;
                    array = null;
                    if (config.debug) {
                        KbdLog.w("exp$> repeat obj is null.");
                    }
                } else if (repeatValue.value instanceof Number) {
                    loop_count = ((Number) repeatValue.value).intValue();
                    array = null;
                } else if (repeatValue.value instanceof List) {
                    List<Object> list = (List<Object>) repeatValue.value;
                    array = list;
                    loop_count = list.size();
                } else if (repeatValue.value != null) {
                    if (repeatValue.value.getClass().isArray()) {
                        array = Arrays.asList((Object[]) repeatValue.value);
                        loop_count = array.size();
                    } else {
                        array = Collections.singletonList(repeatValue.value);
                        loop_count = 1;
                    }
                } else {
                    loop_count = 0;
                    array = null;
                }
            } else {
                loop_count = 1;
                array = null;
            }
        } else {
            loop_count = 1;
            array = null;
        }

        if (contains_repeat) {
            for (int i = 0; i < loop_count; i++) {
                boolean isExpression = templateObj.containsExpressions();
                if (isExpression) {
                    expContext.pushVariableWithKey("_index_", i);
                    expContext.pushVariableWithKey("_item_", null == array ? null : array.get(i));
                }

                DisplayNode childNode = DisplayNodeBuilder.createNode(expContext, mistContext, parent, templateObj,
                    config, nodeIndex, i);

                if (childNode != null) {
                    onNodeCreateCallback.onNodeCreate(childNode, expContext);
                }

                if (isExpression) {
                    expContext.popVariableWithKey("_index_");
                    expContext.popVariableWithKey("_item_");
                }
            }

            result = Collections.EMPTY_LIST;

        } else {
            result = DisplayNodeBuilder.createNode(expContext, mistContext, parent, templateObj, config, nodeIndex, -1);
        }

        return result;
    }

	private static DisplayNode createNode(ExpressionContext expContext, MistContext mistContext, DisplayNode parent,
                                          TemplateObject templateNode, Config config, int node_index_in_parent, int node_index_in_repeat) {

		DisplayNodeBuilder builder = new DisplayNodeBuilder(templateNode);
		builder.config = config;

		{
			// vars may be one object or an array of objects. Entries are pushed one by one, each
			// computed after the previous ones were pushed, so a later entry can use an earlier
			// one. Lambda values are pushed as they are; others are computed first.
			TemplateElement oVars = (TemplateElement) builder.template.getValueAt("vars");
			if (oVars != null && !oVars.isEmpty()) {
				builder.variableNames = new ArrayList<String>();
				if (oVars instanceof TemplateObject) {
					for (Map.Entry<String, Object> entry : ((TemplateObject) oVars).entrySet()) {
						Object itemValue = entry.getValue();
						if (itemValue instanceof LambdaExpressionNode) {
							expContext.pushVariableWithKey(entry.getKey(), itemValue);
						} else {
							Object value = TemplateExpressionUtil.computeExpression(entry.getValue(), expContext);
							expContext.pushVariableWithKey(entry.getKey(), value);
						}
						builder.variableNames.add(entry.getKey());
					}
				} else if (oVars instanceof TemplateObjectArray) {
					TemplateObjectArray itemArray = (TemplateObjectArray) oVars;
					for (Object item : itemArray) {
						TemplateObject tmpItemObject = (TemplateObject) item;
						for (Map.Entry<String, Object> entry : tmpItemObject.entrySet()) {
							Object itemValue = entry.getValue();
							if (itemValue instanceof LambdaExpressionNode) {
								expContext.pushVariableWithKey(entry.getKey(), itemValue);
							} else {
								Object value = TemplateExpressionUtil.computeExpression(entry.getValue(), expContext);
								expContext.pushVariableWithKey(entry.getKey(), value);
							}
							builder.variableNames.add(entry.getKey());
						}
					}
				}
			}
		}

		boolean visible = true;
		// In AppX mode only a:if counts, and a key present with a null value hides the node.
		// Otherwise "gone" hides the node when it is Boolean true or the string "true", e.g.
		// "false" leaves it visible.
		if (expContext.isAppX()) {
			if (builder.template.containsKey("a:if")) {
				Object oVisibleExp = builder.template.getValueAt("a:if");
				if (oVisibleExp != null) {
					Object oVisible = TemplateExpressionUtil.computeExpression(oVisibleExp, expContext);
					visible = ExpressionUtils.booleanResult(oVisible);
				} else {
					visible = false;
				}
			}
		} else {
			Object oGone = TemplateExpressionUtil.computeExpression(builder.template.getValueAt("gone"), expContext);
			visible = !((oGone != null && Boolean.TRUE.equals(oGone)) || "true".equals(oGone));
		}

		if (!visible) {
			// The node has not been created yet, so this returns null after undoing the vars.
			return builder.popVariables(expContext).node;
		}

		try {
			builder.createNodeByType(expContext, mistContext);
		} catch (Throwable e) {
			// A creation failure makes this template produce no node; the cause is not rethrown.
			builder.popVariables(expContext);
			return null;
		}

        boolean supportRasterize = mistContext.item.isRasterize();

        // Starts from the item's setting; addChildNode later clears it if a child lacks support.
        builder.node.rasterize = supportRasterize;

		// set parent node
		builder.node.setParentNode(parent);
		// set node index
		builder.node.setNodeIndex(node_index_in_parent, node_index_in_repeat);

		// trigger on_create event
		if (builder.template.containsKey("on-create")) {
			// The on-create value must be a TemplateObject; the event fires before id, class,
			// styles, children and attributes are applied.
			Object oEvent = builder.template.getValueAt("on-create");
			TemplateObject eventObj = (TemplateObject) oEvent;

            NodeEvent.builder(mistContext).setExpressionContext(expContext).setEventObject(eventObj)
                .setNode(builder.node).create("on-create").invoke(builder.node);
		}

		String idName = builder.getStringAttribute("id", expContext);
		if (!TextUtils.isEmpty(idName)) {
			builder.node.id = idName;

			// Registered under "#" plus the id; the class below is registered under "." plus the
			// whole class string, e.g. ".a b" for "a b".
			builder.node.getMistContext().item.pushNodeWithId("#" + builder.node.id, builder.node);
		}

		String tagName = builder.getStringAttribute("tag-name", expContext);
		if (!TextUtils.isEmpty(tagName)) {
			builder.node.tagName = tagName;
		}

		String className = builder.getStringAttribute("class", expContext);
		if (!TextUtils.isEmpty(className)) {
			builder.node.styleClass = className;

			builder.node.getMistContext().item.pushNodeWithId("." + builder.node.styleClass, builder.node);
		}

		// Named styles apply in the order tag ("<" plus the tag name, e.g. "<text"), then class,
		// then "#" plus the id. "style" and "inline-style" come after them, and the remaining
		// attributes come after the children are built.
		TemplateObject stylesDefine = mistContext.item.getStyles();
		if (stylesDefine != null && !stylesDefine.isEmpty()) {
			if (!TextUtils.isEmpty(builder.node.tagName)) {
                builder.applyStyles("<" + builder.node.tagName, stylesDefine);
			}

			// Read again because a list-valued class is never set as a string above but can still
			// select styles here.
			Object styleClass = builder.template.getValueAt("class");
			if (styleClass instanceof ExpressionNode)
				styleClass = TemplateExpressionUtil.computeExpression(styleClass, expContext);
			if (styleClass != null)
				builder.applyStyles(styleClass, stylesDefine);

			if (!TextUtils.isEmpty(builder.node.id)) {
				builder.applyStyles("#" + builder.node.id, stylesDefine);
			}
		}

		if (builder.template.containsKey("style")) {
			builder.applyAttribute("style", builder.template.getValueAt("style"), DisplayNode.sNodeStyleParser,
				expContext);
		}

		if (builder.template.containsKey("inline-style")) {
			builder.applyAttribute("inline-style", builder.template.getValueAt("inline-style"),
				DisplayNode.sInlineStyleParser, expContext);
		}

		// Children are built before this node's own attributes, and the vars are popped only after
		// both, so both still see them.
		DisplayNodeBuilder nodeBuilder = builder.buildChildren(expContext, mistContext).applyAttributes(expContext)
			.popVariables(expContext);

		// Runs only after all children are attached.
		nodeBuilder.node.updateFlexNode();

		// List view nodes are also registered with the item.
		if (nodeBuilder.node instanceof DisplayListViewNode) {
			((DisplayListViewNode) nodeBuilder.node).getMistContext().item
				.pushListViewNode((DisplayListViewNode) nodeBuilder.node);
		}

		return nodeBuilder.node;
	}

    /**
     * Returns true for every component or slot node, even when nothing ends up attached, so the
     * caller never adds the wrapper node itself.
     */
    private static boolean attachSpecialNode(final DisplayNode parent, DisplayNode childNode, final ExpressionContext expContext){
        boolean result = false;
        if(childNode instanceof DisplayComponentNode){ //组件节点 创建实际被包装的节点 并作为子节点添加入当前节点中
            DisplayComponentNode componentNode = (DisplayComponentNode)childNode;

            // load
            componentNode.loadComponent(expContext, (TemplateObject) childNode.getTemplateNode().getValueAt("props"));

            // The component is loaded with its "props" first; its actual node then goes through
            // addChildNode, so a block or nested component root is expanded too.
            DisplayNode actualNode = componentNode.getActualNode();
            if (actualNode != null) {
                addChildNode(parent, actualNode, expContext);
            }
            result = true;
        }else if(childNode instanceof DisplaySlotNode) { // 组件插槽 完成填充
            DisplaySlotNode slotNode = (DisplaySlotNode) childNode;
            DisplayComponentNode component = null;
            // A slot is filled only when the context holds both the owning component and the
            // context that component was used in; a slot without a string "name" asks for null.
            Value val = expContext.valueForKey("_componentRoot_");
            if (null != val && val.value instanceof DisplayComponentNode) {
                component = (DisplayComponentNode) val.value;
            }

            ExpressionContext componentParentContext = null;
            val = expContext.valueForKey("_componentParentContext_");
            if (null != val && val.value instanceof ExpressionContext) {
                componentParentContext = (ExpressionContext) val.value;
            }

            if (null != component && null != componentParentContext) {
                Object oSlot = slotNode.getTemplateNode().getValueAt("name");
                String slotName = oSlot instanceof String ? (String) oSlot : null;

                List<TemplateObject> slotTemplateObject = component.getTemplateBySlot(slotName);
                // Slot content is built in the component user's context, and each node is added to
                // this slot's parent.
                slotNode.fill(slotTemplateObject, componentParentContext, new OnNodeCreateCallback(){
                    @Override
                    public void onNodeCreate(DisplayNode node, ExpressionContext expContext) {
                        addChildNode(parent, node, expContext);
                    }
                });
            }
            result = true;
        }
        return result;
    }

	/**
	 * Maps a type name, with its namespace if any, to a stub class name; registering the same name
	 * again replaces the entry. Consulted only for names DisplayNodeFactory does not know.
	 */
	private static final HashMap<String, String> addonStubClassNames = new HashMap<String, String>();
	/**
	 * 注册用户扩展Stub类
	 *
	 * @param stubName
	 *            用户扩展如果含有命名空间 则在stubName位置带上对应命名空间
	 * @param stubClassName
	 *            对应的Stub类名
	 */
	public static void registerAddonNodeStub(String stubName, String stubClassName) {
		addonStubClassNames.put(stubName, stubClassName);
	}

	public static class Config {
		/**
		 * Turns on extra debug logging for null events and null repeat values.
		 */
		final boolean debug;

		public Config(boolean debug) {
			this.debug = debug;
		}
	}

	public static DisplayNode fromTemplateNode(MistContext mistContext, TemplateObject templateNode,
		final ExpressionContext expContext) {
		// Builds a root with no parent.
		return fromTemplateNode(mistContext, templateNode, null, expContext);
	}

	public static DisplayNode fromTemplateNode(MistContext mistContext, TemplateObject templateNode,
                                                DisplayNode parent, final ExpressionContext expContext) {

		// Without a context, a fresh one is made using MistCore's debug flag, and the config
		// copies the context's flag. The root gets index 0 and repeat index -1. The result may be
		// null when the root is hidden or fails to build.
		ExpressionContext rootExpContext = expContext;
		if (rootExpContext == null) {
			rootExpContext = new ExpressionContext();
			rootExpContext.setDebug(MistCore.getInstance().isDebug());
		}

		final boolean debug = rootExpContext.isDebug();

		Config c = new Config(debug);
		DisplayNode rootNode = DisplayNodeBuilder.createNode(rootExpContext, mistContext, parent, templateNode, c, 0,
			-1);

        return rootNode;
    }
}
