/*
 * Forwards phone-contact changes into the combined record store on an ordered executor.
 * commitBatchTask drops the change unless it is forced or the "mm_done" combination is recorded,
 * clearing both of the caller's collections. Otherwise it submits a task under "MobileDbDelegate"
 * that later passes the same collection objects to updateMobileList.
 */
package com.alipay.mobile.socialcommonsdk.bizdata.contact.data;

import com.alipay.instantrun.ChangeQuickRedirect;
import com.alipay.instantrun.PatchProxy;
import com.alipay.mobile.framework.AlipayApplication;
import com.alipay.mobile.framework.service.common.OrderedExecutor;
import com.alipay.mobile.framework.service.common.TaskScheduleService;
import com.alipay.mobile.personalbase.model.MobileRecordAccount;
import com.alipay.mobile.socialcommonsdk.bizdata.UserIndependentCache;

import java.util.Collection;
import java.util.List;

public class MobileDelegateDao {
	public    static 	ChangeQuickRedirect 	changeQuickRedirect;
    private final OrderedExecutor orderedExecutor;
    private CombinedMobileRecordDaoOp combinedRecordDaoOp;

    public MobileDelegateDao(String userId) {
		// The user id is used only here, to pick that user's combined record op.
		this.combinedRecordDaoOp = UserIndependentCache.getCacheObj(userId, CombinedMobileRecordDaoOp.class);
		TaskScheduleService taskScheduleService =
                (TaskScheduleService) AlipayApplication.getInstance()
                        .getMicroApplicationContext().findServiceByInterface(
                                TaskScheduleService.class.getName());
        this.orderedExecutor = taskScheduleService.acquireOrderedExecutor();
    }

    public void commitBatchTask(final Collection<String> addedPhones,
                                final List<MobileRecordAccount> deletedPhones, boolean forceUpdate) {
    	if (PatchProxy.proxy(new Object[]{ addedPhones, deletedPhones, new Byte(forceUpdate ? (byte) 1 : (byte) 0) },this, changeQuickRedirect, false, "commitBatchTask(java.util.Collection,java.util.List,boolean)", new Class[]{ Collection.class, java.util.List.class, boolean.class },Void.TYPE).isSupported) {
    		return;
	 	}
    	// The collections are cleared in place, so the caller sees them emptied and nothing is
    	// queued.
    	if (!forceUpdate && !this.combinedRecordDaoOp.isCombinedDone("mm_done")) {
    		deletedPhones.clear();
    		addedPhones.clear();
    		return;
    	}
        // The collections are captured by reference. Changes the caller makes before the task runs
        // are seen by updateMobileList.
        this.orderedExecutor.submit("MobileDbDelegate", new Runnable() {
        	public    static 	ChangeQuickRedirect 	changeQuickRedirect;

            public void run() {
            	if (PatchProxy.proxy(new Object[]{},this, changeQuickRedirect, false, "run()", new Class[]{},Void.TYPE).isSupported) {
            		return;
        	 	}
            	combinedRecordDaoOp.updateMobileList(addedPhones, deletedPhones);
            }
        });
    }

}
