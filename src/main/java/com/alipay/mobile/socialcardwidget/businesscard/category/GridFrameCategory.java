/*
 * Abstract base for a horizontal row of TmallPayComponent tiles. inflateLayout sets horizontal
 * orientation and asks the subclass to build the tiles. bindData passes each tile, its position
 * and the template body to bindComponent, and both refresh methods forward to every tile.
 */
package com.alipay.mobile.socialcardwidget.businesscard.category;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.alipay.mobile.socialcardwidget.base.category.BaseComponentCategory;
import com.alipay.mobile.socialcardwidget.businesscard.component.TmallPayComponent;
import com.alipay.mobile.socialcardwidget.db.model.BaseCard;
import com.alipay.mobile.socialcardwidget.menurouter.BaseMenuRouter;
import com.alipay.mobile.socialcardwidget.service.listener.CardDataChangedListener;
import com.alipay.mobile.socialcardwidget.service.listener.RelationProcessor;

import java.util.List;

import org.json.JSONObject;

/**
 * @Title: GridFrameCategory
 * @Description: 九宫格类模板的容器
 *
 */
public abstract class GridFrameCategory<T extends TmallPayComponent> extends BaseComponentCategory
{
	/**
	 * Set only in inflateLayout; the bind and refresh methods dereference it, so they need
	 * inflateLayout to have run.
	 */
	private List<T> components;

	public GridFrameCategory(Context context)
	{
		super(context);
	}

	public GridFrameCategory(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	protected void bindData(BaseCard baseCard, BaseMenuRouter baseMenuRouter, CardDataChangedListener cardDataChangedListener, RelationProcessor relationProcessor)
	{
		JSONObject templateData = baseCard.getTemplateDataJsonObj();
		if(templateData != null){
			JSONObject classicBody = templateData.optJSONObject("body");
			// With no template data or no body, no tile is bound and each keeps its previous
			// content.
			if(classicBody != null){
				int count = components.size();
	            for(int i=0; i < count ; i ++){
	            	bindComponent(i, components.get(i), baseCard, classicBody); 
	            }
			}
		}
	}

	@Override
	protected void forceRefreshView()
	{
		for(T l : components)
		{
			l.onForceRefreshView();
		}
	}

	@Override
	protected void inflateLayout(Context context)
	{
		setOrientation(LinearLayout.HORIZONTAL);
		components = createComponents(context);
	}

	@Override
	protected void refreshView()
	{
		for(T l : components)
		{
			l.onRefreshView();
		}
	}
	/**
	 * Called once per tile in list order, with positions starting at 0.
	 */
	protected abstract void bindComponent(int position, T component, BaseCard baseCard,
			JSONObject body);

	protected abstract List<T> createComponents(Context context);

}
