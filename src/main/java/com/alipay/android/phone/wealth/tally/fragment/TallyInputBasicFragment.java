/*
 * Runs the screen for entering or editing one ledger entry held in tallyFlow: an amount typed on a
 * number keyboard, a category picked from a paged grid, and date, account, remark and photo rows.
 * initViews fills the views from tallyFlow. loadCategories reads categories on a background
 * thread, and showCategories then lays the grid out on the UI thread. A selected cell's tag
 * carries its category uuid, and confirmInput copies that uuid and the amount into the flow before
 * it either returns the flow to the caller as JSON or saves it through TallyCommandService. A
 * per-class recently used category list is kept as JSON in ShareStoreForAsset and capped at ten
 * entries. tallyFlow survives recreation as JSON in the saved state and is replaced by the result
 * of the photo and remark screen.
 */
package com.alipay.android.phone.wealth.tally.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alipay.android.phone.wallet.spmtracker.SpmTracker;
import com.alipay.android.phone.wealth.tally.R;
import com.alipay.android.phone.wealth.tally.activitys.TallyInputActivity;
import com.alipay.android.phone.wealth.tally.app.TallyConst;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ChangeType;
import com.alipay.android.phone.wealth.tally.app.TallyConst.ChangeType.Target;
import com.alipay.android.phone.wealth.tally.app.TallyConst.Operation;
import com.alipay.android.phone.wealth.tally.app.TallyConst.SOURCE;
import com.alipay.android.phone.wealth.tally.app.TallyConst.TALLYCLASS;
import com.alipay.android.phone.wealth.tally.app.TallyMemoryCacheSingleton;
import com.alipay.android.phone.wealth.tally.bean.AccountInfo;
import com.alipay.android.phone.wealth.tally.bean.SystemCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyCategory;
import com.alipay.android.phone.wealth.tally.bean.TallyFlow;
import com.alipay.android.phone.wealth.tally.bean.UserCategory;
import com.alipay.android.phone.wealth.tally.command.Command;
import com.alipay.android.phone.wealth.tally.dao.TallyDao;
import com.alipay.android.phone.wealth.tally.dao.impl.TallyDaoImpl;
import com.alipay.android.phone.wealth.tally.photoselector.PublishedActivity_;
import com.alipay.android.phone.wealth.tally.service.TallyCommandService;
import com.alipay.android.phone.wealth.tally.uiwight.BounceHScrollView;
import com.alipay.android.phone.wealth.tally.uiwight.RoundIndicator;
import com.alipay.android.phone.wealth.tally.util.BankCardUtil;
import com.alipay.android.phone.wealth.tally.util.TallyLog;
import com.alipay.android.phone.wealth.tally.util.TallyUtil;
import com.alipay.asset.common.ui.NumberKeyboardView;
import com.alipay.asset.common.util.ShareStoreForAsset;
import com.alipay.mobile.beehive.photo.wrapper.ImageHelper;
import com.alipay.mobile.beehive.util.JumpUtil;
import com.ali.user.mobile.ui.widget.EditTextHasNullChecker;
import com.alipay.mobile.commonui.inputfomatter.APMoneyFormatter;
import com.alipay.mobile.commonui.widget.APEditText;
import com.alipay.mobile.commonui.widget.APInputBox;
import com.alipay.mobile.commonui.widget.APTextView;
import com.alipay.mobile.commonui.widget.APTitleBar;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.app.MicroApplication;
import com.alipay.mobile.wealth.common.component.filter.FilterItem;
import com.alipay.mobile.wealth.common.component.filter.FilterTitleBarController;
import com.alipay.tallycore.core.model.tally.domain.infos.TallyImageInfo;
import com.googlecode.androidannotations.annotations.AfterViews;
import com.googlecode.androidannotations.annotations.Background;
import com.googlecode.androidannotations.annotations.Click;
import com.googlecode.androidannotations.annotations.EFragment;
import com.googlecode.androidannotations.annotations.UiThread;
import com.googlecode.androidannotations.annotations.ViewById;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

@EFragment(resName = "tally_input_basic")
public class TallyInputBasicFragment extends TallyBaseFragment {

	@ViewById(resName = "titleBar")
	protected APTitleBar titleBar;

	@ViewById(resName = "category_selector")
	protected BounceHScrollView categorySelector;

	@ViewById(resName = "roundIndicator")
	protected RoundIndicator roundIndicator;

	@ViewById(resName = "head_tv_camera_container")
	protected View cameraContainer;

	@ViewById(resName = "paymentEdit")
	protected APInputBox paymentInput;

	@ViewById(resName = "first_row")
	protected LinearLayout firstRow;

	@ViewById(resName = "second_row")
	protected LinearLayout secondRow;

	@ViewById(resName = "c2cLayout")
	protected LinearLayout c2cLayout;

	@ViewById(resName = "head_tv_date")
	protected TextView dateText;

	@ViewById(resName = "head_tv_account")
	protected TextView accountText;

	@ViewById(resName = "iv_camera")
	protected ImageView cameraIcon;

	@ViewById(resName = "iv_photo")
	protected ImageView photoView;

	@ViewById(resName = "iv_photo_bg")
	protected ImageView photoBgView;

	@ViewById(resName = "iv_photo_toppading")
	protected ImageView photoTopPaddingView;

	@ViewById(resName = "head_tv_account_container")
	protected View accountContainer;

	@ViewById(resName = "tv_remark_container")
	protected View remarkContainer;

	@ViewById(resName = "numberKeyLayout")
	protected NumberKeyboardView numberKeyboard;

	@ViewById(resName = "tv_remark")
	protected TextView remarkText;

    /**
     * Used only by hideSoftInput, which takes the window token from this picker's focused child.
     */
    DatePicker datePicker;

    /**
     * Currently highlighted category cell; its tag is the category uuid set in showCategories.
     * confirmInput, onPublishClick and onSaveInstanceState copy that tag into tallyFlow.
     */
    View selectedCategoryView;

    private FilterTitleBarController filterController;

	private final EditTextHasNullChecker nullChecker = new EditTextHasNullChecker();

	/**
	 * Entry being entered or edited. It is replaced as a whole from JSON in onCreateView and
	 * onActivityResult, and initViews finishes the activity if it is still null there.
	 */
	public TallyFlow tallyFlow;

	/**
	 * Category cell whose context menu is open; saveCategory and onContextItemSelected read its
	 * tag as the uuid to edit or delete.
	 */
	View longClickedView = null;

    /**
     * Grid page to restore after the next reload, or -1 for none. It is set before a category
     * change triggers a reload, and showCategories prefers it over its computed page and then
     * resets it.
     */
    private int pendingPage = -1;

	/**
	 * showEditCategoryDialog posts message 1000, carrying the dialog's edit text, to this handler
	 * 100 ms after showing the dialog.
	 */
	final Handler handler = new FragmentHandler(this);

	//保存当前记账并关闭页面
	static void confirmInput(TallyInputBasicFragment fragment) {
		// A category must be selected; otherwise a toast asks for one and nothing is saved. In
		// both branches the keyboard's OK button is re-enabled.
		if (fragment.selectedCategoryView != null && fragment.selectedCategoryView.getTag() != null) {
			String amount = fragment.paymentInput.getInputedText().toString();
			fragment.numberKeyboard.setOKBtnEnable(true);
			// The raw keyboard text is normalised with TallyUtil.formatAmount before it is stored.
			fragment.tallyFlow.setAmount(TallyUtil.formatAmount(amount));
			fragment.tallyFlow.setCategoryUuid(String.valueOf(fragment.selectedCategoryView.getTag()));
			TallyInputActivity activity = (TallyInputActivity) fragment.getActivity();
			if (activity != null) {
				activity.flow = fragment.tallyFlow;
				String operation = Operation.ADD;
				// In edit mode nothing is persisted here: the flow goes back to the caller as JSON
				// under "tallyflow" with RESULT_OK.
				if (activity.isEdit) {
					Intent intent = new Intent();
					intent.putExtra("tallyflow", JSON.toJSONString(activity.flow));
					activity.setResult(Activity.RESULT_OK, intent);
					activity.finish();
				} else {
					// A new entry is executed as an ADD through the command service, and the
					// service is then notified with the entry's date in milliseconds.
					TallyCommandService.getInstance().executeFlowOperator(activity.flow, operation);
					TallyCommandService.getInstance().notifyLongChange(activity.flow.getGmtDate());
					activity.finish();
					// When entry started from the input activity, another app is launched by its
					// id after finishing.
					if (activity.fromInputActivity) {
						JumpUtil.startApp(null, "20000168");
					}
					if (!activity.isEdit) {
						// The exit animation is looked up by its resource name at runtime;
						// getIdentifier returns 0 when the name is missing, and 0 here means no
						// animation.
						activity.overridePendingTransition(0,
								activity.getResources()
								.getIdentifier("buttom_out", "anim", activity.getApplicationContext().getPackageName()));
					}
				}
			}
			// Marks the chosen category as recently used. The empty name keeps the cached name,
			// and isEdit false lets a category not yet in the list be added.
			fragment.updateCategoryCache(fragment.tallyFlow.getCategoryUuid(), "", false);
		} else {
			fragment.numberKeyboard.setOKBtnEnable(true);
			AlipayApplication.getInstance().getMicroApplicationContext()
					.Toast(fragment.getResources().getString(R.string.tally_tip_set_caterogy), 0);
		}
	}

	/**
	 * Shows the first image as a 70x70 thumbnail and hides the camera icon. The padding and
	 * background views appear only for two or more images. With no images, only the camera icon is
	 * shown.
	 */
	final void refreshPhotos() {
		List<TallyImageInfo> picArray = tallyFlow.convertAndGetImageArray();
		if (picArray != null && !picArray.isEmpty()) {
			photoView.setVisibility(View.VISIBLE);
			if (picArray.size() > 1) {
				photoTopPaddingView.setVisibility(View.VISIBLE);
				photoBgView.setVisibility(View.VISIBLE);
			} else {
				photoTopPaddingView.setVisibility(View.GONE);
				photoBgView.setVisibility(View.GONE);
			}
			cameraIcon.setVisibility(View.GONE);
			ImageHelper.load(photoView, picArray.get(0).bigImageUrl, 70, 70);
		} else {
			photoView.setVisibility(View.GONE);
			photoBgView.setVisibility(View.GONE);
			photoTopPaddingView.setVisibility(View.GONE);
			cameraIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Drops the reference to the selected cell and always returns null; the old cell's highlight
	 * is not reset here.
	 */
	static View clearSelectedCategoryView(TallyInputBasicFragment fragment) {
		fragment.selectedCategoryView = null;
		return null;
	}

	/**
	 * Also refreshes the date. An expense shows its out-account and any other class shows its
	 * in-account. The account row becomes INVISIBLE, keeping its space, only when the stored
	 * switch equals "false" ignoring case; any other or absent value shows it.
	 */
	private void refreshAccount() {
        refreshDate();
        AccountInfo record = null;
        if (TALLYCLASS.EXPEND.equalsIgnoreCase(tallyFlow.getTallyClass())) {
            //支出
            record = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(tallyFlow.getOutAccountUuid());
        } else {
            record = TallyMemoryCacheSingleton.getInstance().getAccountByUuid(tallyFlow.getInAccountUuid());
        }

        accountText.setText(TallyUtil.getCardDisplayName(this, record));
        if ("false".equalsIgnoreCase(ShareStoreForAsset.getString(getActivity(), TallyConst.accountOnOffKey))) {
            accountContainer.setVisibility(View.INVISIBLE);

        } else {
            accountContainer.setVisibility(View.VISIBLE);

        }
    }

	final void refreshDate() {
		// gmtDate is epoch milliseconds, shown as month-day, for example "03-07".
		String formatDate = BankCardUtil.formatDate(new Date(tallyFlow.getGmtDate()),"MM-dd");
		dateText.setText(formatDate);
	}

	/**
	 * Any failure, such as the picker having no focused child, is logged and ignored.
	 */
	static void hideSoftInput(TallyInputBasicFragment fragment) {
		try {
			((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(fragment.datePicker.findFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		} catch (Exception e) {
			TallyLog.logException(e);
		}
	}

	@AfterViews
	protected final void initViews() {
		// Without a flow the activity is finished, and the method returns before any view is
		// touched.
		boolean flag = false;
		if (tallyFlow == null) {
			getActivity().finish();
			flag = true;
		}
		if (flag) {
			return;
		}

		// Entry from the input activity discards the passed flow in favour of one built from
		// default settings.
		if (((TallyInputActivity)getActivity()).fromInputActivity) {
			tallyFlow = TallyFlow.GetTallyFlowByDefaultSetting();
		}
		// Editing an existing entry hides the remark and photo rows.
		if (((TallyInputActivity)getActivity()).isEdit) {
			remarkContainer.setVisibility(View.GONE);
			cameraContainer.setVisibility(View.GONE);

		}

          //初始化数字键盘
		numberKeyboard.AttachInputBox(paymentInput);
		// The keyboard writes into paymentInput and reports its action keys to
		// KeyboardActionListener.
		numberKeyboard.setOnActionClickListener(new KeyboardActionListener(this));
		numberKeyboard.setUseZeroAsDefault(true);

		// loadCategories runs in the background, so the grid fills in after the account, photo and
		// amount views below are set.
		loadCategories();
		refreshAccount();
		refreshPhotos();
		paymentInput.setText(tallyFlow.getAmount());

		paymentInput.setBackgroundDrawable(null);
		setRemarkText(tallyFlow.getRemark());

		// Entries from this source are tied to their account, so the account text is disabled and
		// greyed.
		if (SOURCE.FIXED_ACCOUNT.equalsIgnoreCase(tallyFlow.getSource())) {
			//此来源的记账不可选账户
			accountText.setEnabled(false);
			accountText.setTextColor(getResources().getColor(R.color.TextColorGrayThree));
		}
 		// The title bar filter offers two choices, expense and income, and each item carries its
 		// TALLYCLASS value as the filter type.
 		List<FilterItem> item = new ArrayList<FilterItem>();

		FilterItem filterItem = new FilterItem();
		filterItem.setFilterName(getString(R.string.tally_month_tilte_expend));
		filterItem.setIcon(getResources().getDrawable(R.drawable.tally_expand));
		filterItem.setFilterType(TALLYCLASS.EXPEND);
		item.add(filterItem);

		FilterItem filterItem0 = new FilterItem();
		filterItem0.setFilterName(getString(R.string.tally_month_tilte_income));
		filterItem0.setIcon(getResources().getDrawable(R.drawable.tally_income));
		filterItem0.setFilterType(TALLYCLASS.INCOME);
		item.add(filterItem0);

		// The starting title is income only for an INCOME flow; any other class shows the expense
		// title.
		int title = R.string.tally_month_tilte_expend;
		if (tallyFlow != null) {
			if (TALLYCLASS.INCOME.equalsIgnoreCase(tallyFlow.getTallyClass())) {
				title = R.string.tally_month_tilte_income;
			}
		}

		filterController = new FilterTitleBarController(getActivity(),titleBar,getString(title));
		filterController.setFilterListData(item);
		filterController.setActionListener(new FilterChangeListener(this));
		// When opened from the input activity, the back button gets FinishAndJumpListener instead
		// of the default behaviour.
		if (((TallyInputActivity)getActivity()).fromInputActivity) {
			titleBar.setBackButtonListener(new FinishAndJumpListener(this));
		}

		//限制金额字段10位
		paymentInput.getEtContent().addTextChangedListener(nullChecker);
		// The null checker watches the amount field it is registered on.
		nullChecker.addNeedCheckView(paymentInput.getEtContent());
		paymentInput.getEtContent().requestFocus();
		paymentInput.setTextFormatter(new APMoneyFormatter());
		paymentInput.setLength(10);
		// Amounts are formatted as money and right-aligned.
		paymentInput.getEtContent().setGravity(Gravity.RIGHT);

    }

	/**
	 * Ignored when the activity is gone or the view has no tag. The previous cell gets a cleared
	 * background and its normal icon, and the new cell gets the class-specific cover and pressed
	 * icon. A category missing from the memory cache falls back to the icons for icon id "".
	 */
	protected final void setCategoryFocused(View focusedView) {
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
        if(focusedView.getTag()==null){
            TallyLog.logWarn("setCategoryFouced ,view.getTag() is null~~");
            return;
        }
		if (selectedCategoryView != null) {
			TallyCategory category = TallyMemoryCacheSingleton.getInstance().getCategory(String.valueOf(selectedCategoryView.getTag()));
			((View) selectedCategoryView.findViewById(R.id.select_bg)).setBackgroundColor(0x0);
			if (category != null) {
				((ImageView) selectedCategoryView.findViewById(R.id.icon)).setBackgroundResource(TallyConst.getNormalIconRes(category.getIconId()));
			} else {
				((ImageView) selectedCategoryView.findViewById(R.id.icon)).setBackgroundResource(TallyConst.getNormalIconRes(""));
			}
		}

		TallyCategory category = TallyMemoryCacheSingleton.getInstance().getCategory(String.valueOf(focusedView.getTag()));
		selectedCategoryView = focusedView;
		((View) selectedCategoryView.findViewById(R.id.select_bg)).setBackgroundResource(TallyConst.getCategoryCoverByTallyClass(tallyFlow.getTallyClass()));
		if (category != null) {
			((ImageView) selectedCategoryView.findViewById(R.id.icon)).setBackgroundResource(TallyConst.getPushIconRes(category.getIconId()));
		} else {
			((ImageView) selectedCategoryView.findViewById(R.id.icon)).setBackgroundResource(TallyConst.getPushIconRes(""));
		}

	}

	/**
	 * Only delegates to the base class.
	 */
	@Override
	public final void onDataHandleException(
			Command.CommandEnum commandEnum, String message) {
		super.onDataHandleException(commandEnum,message);
	}

	/**
	 * Removes the first recent entry whose uuid matches ignoring case, and writes the list back
	 * only when one was found. The loop breaks right after removing, so it never continues over
	 * the changed list. The current page is kept so the coming reload stays on it.
	 */
	protected final void removeCachedCategory(String uuid) {

		String categoriesStr =
                ShareStoreForAsset.getString(getActivity(), TallyConst.recentUsedCategoryKeyPrefix
                                + tallyFlow.getTallyClass());
        List<TallyCategory> categories = new ArrayList();
        if (!TallyUtil.isEmptyString(categoriesStr)) {
            categories = JSON.parseArray(categoriesStr, TallyCategory.class);
            for (TallyCategory tc : categories) {
                if (uuid.equalsIgnoreCase(tc.getUuid())) {
                    categories.remove(tc);
                    ShareStoreForAsset.putString(getActivity(),TallyConst.recentUsedCategoryKeyPrefix+ tallyFlow.getTallyClass(), JSON.toJSONString(categories));
                    break;
                }
            }
		}
        pendingPage = categorySelector.getCurrentPage();
	}

	/**
	 * Name input is capped at four characters, both by a length filter and by cutting a prefilled
	 * name, for example "Groceries" becomes "Groc". A non-empty name means edit mode and selects
	 * the edit title; an empty one opens the add dialog.
	 */
	protected final void showEditCategoryDialog(String categoryName, String uuid) {
		ViewGroup editItemView = (ViewGroup) getActivity().getLayoutInflater()
				.inflate(R.layout.edit_item, null);

		APEditText content = (APEditText) editItemView.findViewById(R.id.et_content);
		content.setSupportEmoji(true);
		content.setHint(R.string.tally_max_text_num_4);
		content.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
		if (!TallyUtil.isEmptyString(categoryName)) {
			if (categoryName.length() > 4) {
				categoryName = categoryName.substring(0, 4);
			}
			content.setText(categoryName);
			content.setSelection(categoryName.length());
		}
		final boolean isEdit = (!TallyUtil.isEmptyString(categoryName));

		AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity())
				.setView(editItemView)
				.setPositiveButton(R.string.tally_confirm, new EditTextConfirmListener(this, content, isEdit, uuid))
				.setNegativeButton(R.string.tally_cancel, null);
		if (isEdit) {
			dialog.setTitle(R.string.tally_category_edit_title);
		} else {
			dialog.setTitle(R.string.tally_category_input_title);
		}
		dialog.show();
		Message msg = new Message();
		msg.what = 1000;
		msg.obj = content;
		// Posted after show so the handler runs once the dialog is on screen.
		handler.sendMessageDelayed(msg, 100);
	}

	/**
	 * Reloads the grid after a single category change or a change of type ALL; other changes only
	 * reach the base class.
	 */
	@Override
	public final void onDataChange(String jsonChange, String dataChangeType, String dataChangeTarget) {
		super.onDataChange(jsonChange,dataChangeType,dataChangeTarget);

		if ((ChangeType.ITEM.equalsIgnoreCase(dataChangeType) && Target.CATEGORY.equalsIgnoreCase(dataChangeTarget))
                || ChangeType.ALL.equalsIgnoreCase(dataChangeType)) {
			loadCategories();
		}
	}

    /**
     * Runs in the background. A matching recent entry gets a fresh gmtCreate and, if given, the
     * new name. A missing entry is copied from the memory cache only when not editing. The list is
     * then sorted with TallyCategory's ordering and cut from the end to ten, so an eleventh entry
     * is dropped after sorting. The key is built from the current tally class, so expense and
     * income keep separate lists.
     */
    @Background
    protected void updateCategoryCache(String categoryId, String categoryName, boolean isEdit) {

		String categoriesStr = ShareStoreForAsset.getString(getActivity(), TallyConst.recentUsedCategoryKeyPrefix + tallyFlow.getTallyClass());
		List<TallyCategory> categories = new ArrayList();
		if (!TallyUtil.isEmptyString(categoriesStr)) {
			categories = JSON.parseArray(categoriesStr, TallyCategory.class);
		}
		boolean isExist = false;
		for (TallyCategory cc : categories) {
			if (cc.getUuid().equalsIgnoreCase(categoryId)) {
				cc.setGmtCreate(new Timestamp(System.currentTimeMillis()));
				if (!TallyUtil.isEmptyString(categoryName)) {
					cc.setName(categoryName);
				}
				isExist = true;
			}
		}
		if (!isExist) {
			if (!isEdit) {
				TallyCategory cc = TallyMemoryCacheSingleton.getInstance().getCategory(categoryId);
				if (cc != null) {
					cc.setGmtCreate(new Timestamp(System.currentTimeMillis()));
					categories.add(cc);
				}
			}
		}
		Collections.sort(categories);
		if (10 < categories.size()) {
			for (int i = categories.size() - 1; i >= 10; i--) {
				categories.remove(i);
			}
		}

        ShareStoreForAsset.putString(getActivity(),TallyConst.recentUsedCategoryKeyPrefix
                + tallyFlow.getTallyClass(), JSON.toJSONString(categories));
	}

	/**
	 * An empty name shows a toast and saves nothing. Editing looks up the category by
	 * longClickedView's tag and returns silently if it is not cached; otherwise an UPDATE is sent
	 * and the recent list takes the new name. Adding builds a default user category sent as ADD.
	 * In both cases the flow's category becomes this category's uuid, so the reload reselects it,
	 * and the current page is kept.
	 */
	protected final void saveCategory(String categoryName, boolean isEdit, String categoryId) {
		if (TallyUtil.isEmptyString(categoryName)) {
			Toast.makeText(getActivity(), loadString(R.string.tally_category_name_null), Toast.LENGTH_SHORT).show();
		} else {
			UserCategory userCategory;
			String p = Operation.ADD;
            if (isEdit) {
                TallyCategory sc = TallyMemoryCacheSingleton.getInstance().getCategory(
                        longClickedView.getTag().toString());
                if (sc == null) {
                    return;
                }
                userCategory = UserCategory.getUserCategoryTallyCategory(sc);
                p = Operation.UPDATE;

                updateCategoryCache(categoryId,categoryName,isEdit);
            } else {
                userCategory = UserCategory.getUserCategoryByDefaultSetting();
            }
			userCategory.setName(categoryName);
			userCategory.setTallyClass(tallyFlow.getTallyClass());
			tallyFlow.setCategoryUuid(userCategory.getUuid());
			TallyInputActivity.sendCategoryOperation(userCategory,p);
            pendingPage = categorySelector.getCurrentPage();
		}
	}

	/**
	 * Pages hold ten cells. The indicator count is the ceiling of size/10, so 23 categories give
	 * (23+9)/10 = 3 pages.
	 */
	@UiThread
	protected void showCategories(List<TallyCategory> categories, int p){
		if (getActivity() == null || getActivity().isFinishing()) {
			return;
		}
		firstRow.removeAllViews();
		secondRow.removeAllViews();
		roundIndicator.setTotalCount((categories.size() + 10 - 1)/ 10, p);
		WindowManager wm = (WindowManager) AlipayApplication.getInstance().getApplicationContext()
				.getSystemService(Context.WINDOW_SERVICE);
		// Each cell is a square one fifth of the screen width, so the five cells a page adds to
		// each row span the screen.
		int w = wm.getDefaultDisplay().getWidth();

		LayoutInflater inflater = getActivity().getLayoutInflater();
		boolean flag = false;
		for (int i = 0; i < categories.size(); i++) {
			TallyCategory currentCategory = categories.get(i);
			ViewGroup categoryItemView = (ViewGroup) inflater.inflate(R.layout.category_item, null);

			((APTextView) categoryItemView.findViewById(R.id.title)).setSupportEmoji(true);
			((APTextView) categoryItemView.findViewById(R.id.title)).setText(currentCategory.getName());
			((ImageView) categoryItemView.findViewById(R.id.icon)).setBackgroundResource(TallyConst.getNormalIconRes(currentCategory.getIconId()));

			// Index 17, for example, is page 1, slot 7: slots 0 to 4 go to the first row and 5 to
			// 9 to the second.
			int dim1 = i / 10;
			int dim2 = i % 10;
			if (((i % 10) >= 0) && ((i % 10) < 5))
				firstRow.addView(categoryItemView, w / 5, w / 5);
			else {
				secondRow.addView(categoryItemView, w / 5, w / 5);
			}


            // The tag is the uuid that selection, saving and the context menu read back.
            categoryItemView.setTag(categories.get(i).getUuid());

            // Only the first cell matching the flow's category is highlighted, and p becomes its
            // page, for example index 14 gives page 1. At index 0 without a match p is set to 0,
            // so for a non-empty list the result is the matched cell's page or 0.
            if (!TallyUtil.isEmptyString(tallyFlow.getCategoryUuid()) && tallyFlow.getCategoryUuid().equalsIgnoreCase(categories.get(i).getUuid())) {
                if (!flag) {
                    setCategoryFocused(categoryItemView);
                    flag = true;
                    p = i / 10;
                }
            } else if (i == 0){ //默认选择第一页
               p = 0;
            }

            // An "add" icon cell gets id 1000. An "invisible" cell keeps its slot but is hidden.
            // Other cells use their index as id.
            if ("add".equalsIgnoreCase(categories.get(i).getIconId())) {
				categoryItemView.setId(1000);
            } else if("invisible".equalsIgnoreCase(categories.get(i).getIconId())){
                categoryItemView.setVisibility(View.INVISIBLE);
            } else {
				categoryItemView.setId(i);
            }
            categoryItemView.setOnClickListener(new CategoryClickListener(this,currentCategory,dim1,dim2));
			// Only editable categories get the long-press context menu.
			if (categories.get(i).isCanBeEdit()) {
				categoryItemView.setOnCreateContextMenuListener(new ContextMenuListener(this));
				categoryItemView.setOnLongClickListener(new ViewLongClickListener(this, categoryItemView));
			}
		}
        categorySelector.setRoundIndicator(roundIndicator);
        // A pending page from a category change wins over p and is cleared after one use.
        int targetPage = (-1 != pendingPage)?pendingPage:p;
        pendingPage = -1;
		categorySelector.scrollToPage(targetPage);
	}



	/**
	 * Rebuilds the category grid and restores the date and account display.
	 */
	public final void refresh(){
		loadCategories();
		//恢复记账关联账户显示
		refreshAccount();
	}

    /**
     * The remark argument only picks the style; the shown text is always the fixed remark label.
     * The default style appears only when there is no remark, no image and no location info.
     */
    protected final void setRemarkText(String remark) {
        if (TallyUtil.isEmptyString(remark) && TallyUtil.isListEmpty(tallyFlow.convertAndGetImageArray())
            && TallyUtil.isEmptyString(tallyFlow.getTallyLBSInfo())) {
            remarkText.setTextColor(getResources().getColor(R.color.colorBlack));
            remarkText.setBackgroundResource(R.drawable.quickpay_edit_bg_default);
        } else {
            remarkText.setTextColor(getResources().getColor(R.color.tally_new_text_color));
            remarkText.setBackgroundResource(R.drawable.quickpay_edit_bg_focus);
        }
        remarkText.setText(loadString(R.string.tally_input_remark));
    }

    /**
     * Runs in the background. System and user categories for the current class come from the DAO
     * and recent ones from the stored JSON, and TallyUtil.buildCategoryGrid merges them. The page
     * passed on is the ceiling of recent/10, so 12 recent entries give 2. On an
     * IllegalStateException or SQLException the error is logged and the grid is left as it was.
     */
    @Background
    protected void loadCategories() {
		TallyDao dao = TallyDaoImpl.create2();
		try {
			List<SystemCategory> systemCategories = dao.getSystemCategories(tallyFlow.getTallyClass());
			List<UserCategory> usercCategories = dao.getUserCategories(tallyFlow.getTallyClass());
			String categoriesStr = ShareStoreForAsset.getString(getActivity(), TallyConst.recentUsedCategoryKeyPrefix + tallyFlow.getTallyClass());
			List<TallyCategory> recentCategories = new ArrayList();
			if (!TallyUtil.isEmptyString(categoriesStr)) {
				recentCategories = JSON.parseArray(categoriesStr, TallyCategory.class);
			}
			List<TallyCategory> categories = TallyUtil.buildCategoryGrid(this, systemCategories, usercCategories, recentCategories);

			showCategories(categories, (recentCategories.size() + 10 - 1) / 10);
		} catch (IllegalStateException e) {
            TallyLog.logException(e);
        } catch (SQLException e) {
            TallyLog.logException(e);
		}


	}

	@Click
	protected final void onPublishClick() {
        // The current category and trimmed amount are copied into the flow before it is
        // serialised, so the next screen gets the latest input. Its result returns under request
        // code 1000.
        Intent intent = new Intent(getActivity(),PublishedActivity_.class);
        if(selectedCategoryView!=null && selectedCategoryView.getTag()!=null){
            tallyFlow.setCategoryUuid(String.valueOf(selectedCategoryView.getTag()));
        }
        tallyFlow.setAmount(TallyUtil.formatAmount(paymentInput.getInputedText().toString().trim()));
        intent.putExtra("tallyflow",JSON.toJSONString(tallyFlow));
        MicroApplication app = ((TallyInputActivity)getActivity()).getApp();
        // Nothing is launched and no click is tracked when the activity has no MicroApplication.
        if(app!=null){
            app.getMicroApplicationContext().startActivityForResult(app, intent, 1000);
            SpmTracker.click(getActivity(), "a222.b2351.c5192.d8247", "cashbook");
        }
	}

    /**
     * For request 1000 with RESULT_OK, the returned JSON replaces tallyFlow. An empty value keeps
     * the current flow, but the remark style and photos are refreshed either way. Request 1001 is
     * only logged. Any exception in this block is swallowed.
     */
    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent data) {
		super.onActivityResult(requestCode, responseCode, data);
        try {
            if (1000 == requestCode) {
                if (Activity.RESULT_OK == responseCode && data.getExtras() != null) {
                    String tallyFlowJson = data.getExtras().getString("tallyflow");
                    if (!TallyUtil.isEmptyString(tallyFlowJson)) {
                        tallyFlow = JSON.parseObject(tallyFlowJson, TallyFlow.class);
                    }
                    setRemarkText(tallyFlow.getRemark());
                    refreshPhotos();
                }
            } else if (1001 == requestCode) {
                if (Activity.RESULT_OK == responseCode && data.getExtras() != null) {
                    TallyLog.logWarn("no usage for request code:1001");
                }
            }
        } catch (Exception e) {
        }
	}

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Item 1000 confirms deletion; the message differs by whether isCategoryUnused reports
            // the category unused, and both messages get the category name and uuid.
            case 1000: {
                AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());
                TallyCategory tc = TallyMemoryCacheSingleton.getInstance().getCategory(
                        String.valueOf(longClickedView.getTag()));
                String categoryName = tc.getName();
                if (!TallyDaoImpl.create2().isCategoryUnused(String.valueOf(longClickedView.getTag()))) {
                    dialog.setMessage(loadString(R.string.tally_category_delete_confirm2, new Object[]{categoryName,
                            String.valueOf(longClickedView.getTag())}));
                } else {
                    dialog.setMessage(loadString(R.string.tally_category_delete_confirm, new Object[]{categoryName,
                            String.valueOf(longClickedView.getTag())}));
                }
                dialog.setPositiveButton(R.string.ensure, new EditCategoryClickListener(this));
                dialog.setNegativeButton(R.string.tally_cancel, null);
                dialog.show();
                break;
            }
            // Item 1001 reopens the name dialog with the current name, so it opens in edit mode.
            case 1001: {
                TallyCategory currentCategory = TallyMemoryCacheSingleton.getInstance().getCategory(
                        String.valueOf(longClickedView.getTag()));
                showEditCategoryDialog(currentCategory.getName(), String.valueOf(longClickedView.getTag()));
                break;
            }
            default:
                break;
        }

        // Both cases still delegate to the base class, and its return value is used.
        return super.onContextItemSelected(item);
    }

	/**
	 * The flow is restored from saved state before the views exist, so initViews' null check sees
	 * it.
	 */
	@Override
	public View onCreateView(android.view.LayoutInflater inflater, android.view.ViewGroup container, android.os.Bundle savedInstanceState){
    if(savedInstanceState!=null){
        String tallyFlowJson = savedInstanceState.getString("tallyflow");
        if (!TallyUtil.isEmptyString(tallyFlowJson)) {
            tallyFlow = JSON.parseObject(tallyFlowJson, TallyFlow.class);
        }
    }
    List<AccountInfo> accountInfos = TallyMemoryCacheSingleton.getInstance().accountList;
    // When the account cache is empty, it is seeded with default accounts from a fixed
    // comma-separated list.
    if(accountInfos == null || accountInfos.isEmpty()){
        //default accounts
        TallyMemoryCacheSingleton.getInstance();
        TallyMemoryCacheSingleton.initDefaultAccounts("支付宝,余额+余额宝,余额, ,余额宝, ,现金,我的现金余额,银行卡, ,默认账户, ");
    }
	return super.onCreateView(inflater,container,savedInstanceState);
	}

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Captures the current amount and selected category into the flow before saving it as JSON
     * under "tallyflow", the key onCreateView reads back.
     */
    @Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
        tallyFlow.setAmount(TallyUtil.formatAmount(paymentInput.getInputedText().toString()));
        if(selectedCategoryView!=null && selectedCategoryView.getTag()!=null){
            tallyFlow.setCategoryUuid(String.valueOf(selectedCategoryView.getTag()));
        }
		outState.putString("tallyflow",JSON.toJSONString(tallyFlow));
	}



}
