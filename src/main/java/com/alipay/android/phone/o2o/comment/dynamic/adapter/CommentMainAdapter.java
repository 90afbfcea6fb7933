/*
 * Drives a comment list screen by turning each block of a comment query response into a model
 * paired with a template. The models go to a block system for worker-thread processing, and
 * setAdapterData then fills the adapter rows from the block system's UI-side parse. Later pages
 * are appended through the list block, which builds comment rows and view delegates for the new
 * comments, and an error row can replace the comment rows. Shop id, purchase flag, tab state and a
 * trace id reach every block of one response through a single shared map. The setters only affect
 * models built by later fetchModels calls, because their values are put into that map at build
 * time.
 */
package com.alipay.android.phone.o2o.comment.dynamic.adapter;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.android.phone.o2o.comment.dynamic.block.CommentHeadBlock;
import com.alipay.android.phone.o2o.comment.dynamic.block.SimpleListBlock;
import com.alipay.android.phone.discovery.o2o.dynamic.delegateData.CommentListData;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ErrorData;
import com.alipay.android.phone.o2o.comment.dynamic.delegateData.ItemContentData;
import com.alipay.android.phone.o2o.comment.dynamic.model.CommentDynamicModel;
import com.alipay.android.phone.o2o.common.model.DelegateErrorModel;
import com.alipay.android.phone.o2o.o2ocommon.block.O2OBlockSystem;
import com.alipay.android.phone.o2o.o2ocommon.util.SpmMonitorWrap;
import com.alipay.android.phone.o2o.o2ocommon.util.mist.O2OEnv;
import com.alipay.mobilecsa.common.service.facade.model.DynamicBlockInstance;
import com.alipay.mobilecsa.common.service.rpc.response.comment.DynamicCommentListQueryResponse;
import com.lorrezo.android.block.AbstractBlock;
import com.lorrezo.android.block.BlockSystem;
import com.lorrezo.android.block.BlockSystemAdapter;
import com.lorrezo.android.block.DynamicDelegate;
import com.lorrezo.android.block.IDelegateData;
import com.lorrezo.android.mist.api.Env;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 评论adpter
 */
public class CommentMainAdapter extends BlockSystemAdapter<IDelegateData> {

	private boolean fromPurchase;// 是否已购券
	private String shopId;// 商户id
	/**
	 * Stored by reference and put into the shared maps as the same object, so later changes to its
	 * fields are visible to the blocks.
	 */
	private TabStates tabStates;
	/**
	 * Written by the block system callback and reset to false at the start of every
	 * doProcessInWorker call.
	 */
	private boolean processResult = false;

	/**
	 * Mutable tab and paging state passed by reference to the blocks; defaults are tab 0, an empty
	 * last comment id, tab type "A" and more pages assumed.
	 */
	public static class TabStates {
		public int currentTab = 0;
		public String mLastCommentId = "";
		public String currentTabType = "A";//当前处于的tab
		public boolean mHasMore = true;
	}

	O2OBlockSystem<CommentDynamicModel> blockSystem;

	public CommentMainAdapter(Activity activity) {
		// The block system is given this adapter's delegate manager, so delegates it registers
		// serve this adapter's view types.
		blockSystem = new O2OBlockSystem<CommentDynamicModel>(activity, getBlockConfig(), mDelegatesManager);
		List<DynamicDelegate> delegates = new ArrayList<DynamicDelegate>();
		// Initialised with an empty delegate list and starting view type 0.
		blockSystem.init(delegates, 0);
	}

    public void ClearItemDelegates() {
        // Walks backwards so each removal does not shift indices still to be visited; header and
        // error rows stay.
        for (int i = mItems.size() - 1; i >= 0; i--) {
            if (mItems.get(i) instanceof ItemContentData) {
                mItems.remove(i);
            }
        }
    }
    
	/**
	 * 追加下一页评论的模板和数据
	 */
	public boolean addNextPageDelegate(DynamicCommentListQueryResponse commentQueryResponse) {
		boolean hasNext = false;
		// Only the list block can build new rows, so without it the method returns false.
		AbstractBlock abstractBlock = blockSystem.getBlockByBlockName(SimpleListBlock.class.getName());
		if (abstractBlock != null && abstractBlock instanceof SimpleListBlock) {
			SimpleListBlock listBlock = (SimpleListBlock) abstractBlock;
			CommentListData commentListData = null;
			List<DynamicBlockInstance> list = commentQueryResponse.blockList;
			if (list != null && list.size() != 0) {
				for (DynamicBlockInstance instance : list) {
					if ("comment_list".equals(instance.blockName) && instance.data != null) {
						// Only the first "comment_list" block that has data is parsed; other
						// blocks of a page response are ignored.
						commentListData = JSON.parseObject(instance.data.toString(), CommentListData.class);
						break;
					}
				}
				if (commentListData != null && commentListData.commentDetails != null && commentListData.commentDetails.size() > 0) {
					// Counts the existing comment rows to use as the position offset: with 10 rows
					// present, the new items get positions 10, 11 and so on.
					int count = 0;
					for (int i = mItems.size() - 1; i >= 0; i--) {
						if (mItems.get(i) instanceof ItemContentData) {
							count++;
						}
					}
					// Refreshes the shared data before items are built, because addNewItemDelegate
					// copies every shared entry into each new item.
					if (listBlock.mShareData != null) {
						listBlock.mShareData.put("TabStates", tabStates);
                        listBlock.mShareData.put("rid", SpmMonitorWrap.getTraceId(commentQueryResponse));
					}
					// With isNewList true the returned list holds only this page's items, so
					// addAll appends without repeating earlier rows.
					List<IDelegateData> datas = listBlock.addNewItemDelegate(commentListData, true, count);
					mItems.addAll(datas);					
					// True means this page held at least one comment, not that the server reported
					// further pages.
					hasNext = true;
				} else {
					hasNext = false;
				}
			} else {
				hasNext = false;
			}
		}
		return hasNext;
	}

	public static Env getBlockConfig() {
		// A new Env is built on each call with the bundle, biz code, package and template type
		// used for template lookup.
		Env env = new O2OEnv();
		env.bundleName = "android-phone-wallet-o2ocomment";// requires
		env.bizCode = "O2O_CommentPage"; // requires
		env.packageName = "com.alipay.android.phone.o2o.comment";// requires
		env.put("templateType", "DynamicDeployment");
		return env;
	}

	/**
	 * 执行模板解析
	 */
	public synchronized void doProcessInWorker(DynamicCommentListQueryResponse commentListQueryResponse) {
		// The method is synchronized, so concurrent calls on one adapter run one after another.
		List<CommentDynamicModel> dynamicBlocks = new ArrayList<CommentDynamicModel>();
		List<TemplateModel> templates = new ArrayList<TemplateModel>();

		fetchModels(commentListQueryResponse, templates, dynamicBlocks);

		// Reset before processing so getProcessResult reflects only this run; it stays false if
		// the callback is never invoked.
		processResult = false;

		blockSystem.processInWorker(templates, dynamicBlocks, false, new BlockSystem.BlockSystemCallback() {

			@Override
			public void afterDownloadTemplate(boolean b) {
				processResult = b;
			}
		});

	}

    public void enableError(boolean enable, DelegateErrorModel delegateErrorModel) {
        // Enabling with a null model does nothing; enabling with a model clears the comment rows
        // and appends an error row built by the list block.
        if (enable) {
            if (delegateErrorModel != null) {
                AbstractBlock abstractBlock = blockSystem.getBlockByBlockName(SimpleListBlock.class.getName());
                if (abstractBlock != null && abstractBlock instanceof SimpleListBlock) {
                    SimpleListBlock listBlock = (SimpleListBlock) abstractBlock;
                    ClearItemDelegates();
                    listBlock.addErrorItemData(mItems, delegateErrorModel);
                }
            }
        } else {
            // Disabling removes every error row, walking backwards so removals do not skip
            // entries.
            for (int i = mItems.size() - 1; i >= 0; i--) {
                if (mItems.get(i) instanceof ErrorData) {
                    mItems.remove(i);
                }
            }
        }
    }

	public void fetchModels(DynamicCommentListQueryResponse commentListQueryResponse, List<TemplateModel> templates,
	                        List<CommentDynamicModel> dynamicBlocks) {
		// A null or empty block list leaves both output lists unchanged.
		List<DynamicBlockInstance> list = commentListQueryResponse.blockList;
		if (list != null && !list.isEmpty()) {
			// 数据传递
			Map<String, Object> datas = new HashMap<String, Object>();
			datas.put("FromPurchase", fromPurchase);// 是否已购券
			datas.put("ShopId", shopId);// 商户id
			datas.put("TabStates", tabStates);
			datas.put("list_type", "shop_comments");
            datas.put("rid", SpmMonitorWrap.getTraceId(commentListQueryResponse));
			// Builds one model and one template per block instance in response order, so templates
			// and dynamicBlocks stay index-aligned.
			for (int i = 0; i < list.size(); ++i) {
				DynamicBlockInstance instance = list.get(i);
				CommentDynamicModel dynamicBlock = new CommentDynamicModel();
				dynamicBlock.bizData = instance.data;
				dynamicBlock.templateModel = new TemplateModel(instance.templateName, instance.templateInfo, null);
				// The unique key is derived from the template model just built.
				dynamicBlock.templateModel.blockUniqueKey = BlockSystem.calculateUniqueKey(dynamicBlock.templateModel);
				dynamicBlock.mShareData = datas;
				templates.add(dynamicBlock.templateModel);
				dynamicBlocks.add(dynamicBlock);
			}
		}
	}

	public String getCommentTotalCount(){
		// Stays null when there is no head block or it parsed no summary.
		String commentTotalCount = null;
		AbstractBlock abstractBlock = blockSystem.getBlockByBlockName(CommentHeadBlock.class.getName());
		if (abstractBlock != null && abstractBlock instanceof CommentHeadBlock) {
			CommentHeadBlock listBlock = (CommentHeadBlock) abstractBlock;
			commentTotalCount = listBlock.getTotalCommentSum();
		}
		return commentTotalCount;
	}

	/**
	 * 获取列表最后一条评论的id，用于分页
	 */
    public String getLastCommentId(){
    	// Null when the list block is absent; otherwise it is the value from the list block's last
    	// addNewItemDelegate call.
    	String lastCommentId = null;
    	AbstractBlock abstractBlock = blockSystem.getBlockByBlockName(SimpleListBlock.class.getName());
        if (abstractBlock != null && abstractBlock instanceof SimpleListBlock) {
            SimpleListBlock listBlock = (SimpleListBlock) abstractBlock;
            lastCommentId = listBlock.getLastCommentId();
        }
        return lastCommentId;
    }
    
	/**
	 * 获取最近一次添加的评论条数
	 */
    public int getNewCommentSize(){
    	AbstractBlock abstractBlock = blockSystem.getBlockByBlockName(SimpleListBlock.class.getName());
    	// Zero without a list block; otherwise the comment count of the list block's last
    	// addNewItemDelegate call.
    	int newListSize = 0;
        if (abstractBlock != null && abstractBlock instanceof SimpleListBlock) {
            SimpleListBlock listBlock = (SimpleListBlock) abstractBlock;
            newListSize = listBlock.getNewListSize();
        }
        return newListSize;
    }
    
	public boolean getProcessResult() {
		return processResult;
	}

	public boolean isEmpty() {
		// True when no comment row exists, even if header or error rows are present.
		boolean isEmpty = true;
		for (int i = mItems.size() - 1; i >= 0; i--) {
			if (mItems.get(i) instanceof ItemContentData) {
				isEmpty = false;
				break;
			}
		}
		return isEmpty;
	}

	public void onDestroy() {
		// After this, fetchModels would share a null TabStates until storeTabStates is called
		// again.
		mItems.clear();
		tabStates = null;
	}

	public TabStates restoreTabStates() {
		return tabStates;
	}

	public void setAdapterData() {
		// Replaces every row, including appended pages and error rows, with the block system's
		// parsed result.
		mItems.clear();
		mItems.addAll(blockSystem.parseInUI());
	}

	public void setFromPurchase(boolean fromPurchase) {
		this.fromPurchase = fromPurchase;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void storeTabStates(TabStates tabStates) {
		this.tabStates = tabStates;
	}
}
