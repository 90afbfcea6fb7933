/*
 * Records timing phases of profile-related screen launches through the shared MainLinkRecorder.
 * startPhase begins a named phase for an index from 0 to 7, and endPhase ends that phase and
 * commits its link, so calls come in start-then-end pairs with the same index. Indexes outside 0
 * to 7 are ignored. Only index 0 is sampled, and timelineActive carries that sampling decision
 * from startPhase to endPhase through the single shared instance.
 */
package com.alipay.android.phone.wallet.profileapp.helper;

import com.alipay.mobile.performance.mainlink.MainLinkRecorder;

import java.util.Random;

/**
 * 资料页相关链路的性能记录
 *
 */
public final class ProfileLinkTracer {

	/**
	 * Single eager instance, so every caller shares timelineActive and the Random.
	 */
	private final static ProfileLinkTracer instance = new ProfileLinkTracer();
	
	private final Random random = new Random();

	/**
	 * true means no sampled profile timeline is open; startPhase(0) sets it false when it begins
	 * one, and endPhase(0) sets it back after committing.
	 */
	private boolean timelineActive = true;
	private final MainLinkRecorder linkRecorder;

	private ProfileLinkTracer() {
		linkRecorder = MainLinkRecorder.getInstance();
	}
	
	public static ProfileLinkTracer getInstance() {
		return instance;
	}

	public final void startPhase(int phaseIndex) {
		switch (phaseIndex) {
		case 0:
			// 资料页链路只按十分之一抽样记录
			if (random.nextInt(10) == 1) {
				timelineActive = false;
				linkRecorder.startLinkRecordPhase("LINK_PROFILE_TIMELINE","PHASE_TIMELINE_CLICK_START_PROFILE_ACTIVITY");
			}
			return;
		case 1:
			linkRecorder.startLinkRecordPhase("LINK_PROFILE_SETTING_TIMELINE","PHASE_TIMELINE_CLICK_START_PROFILE_SETTING_ACTIVITY");
			return;
		case 2:
			linkRecorder.startLinkRecordPhase("LINK_REMARK_NAME_TIMELINE","PHASE_TIMELINE_CLICK_START_REMARK_NAME_ACTIVITY");
			return;
		case 3:
			linkRecorder.startLinkRecordPhase("LINK_PRIVACY_TIMELINE","PHASE_TIMELINE_CLICK_START_PRIVACY_ACTIVITY");
			return;
		case 4:
			linkRecorder.startLinkRecordPhase("LINK_BLACK_LIST_TIMELINE","PHASE_TIMELINE_CLICK_START_BLACK_LIST_ACTIVITY");
			return;
		case 5:
			linkRecorder.startLinkRecordPhase("LINK_ADD_FRIEND_TIMELINE","PHASE_TIMELINE_CLICK_START_ADD_FRIEND_ACTIVITY");
			return;
		case 6:
			linkRecorder.startLinkRecordPhase("LINK_SELECT_MEMBERS_TIMELINE","PHASE_TIMELINE_CLICK_START_SELECT_MEMBERS_ACTIVITY");
			return;
		case 7:
			linkRecorder.startLinkRecordPhase("LINK_ZHI_CODE_TIMELINE","PHASE_TIMELINE_CLICK_START_ZHI_CODE_ACTIVITY");
			return;
		default:
			return;
		}
	}

	public final void endPhase(int phaseIndex) {
		switch (phaseIndex) {
		case 0:
			if (!timelineActive) {
				linkRecorder.endLinkRecordPhase("LINK_PROFILE_TIMELINE","PHASE_TIMELINE_CLICK_START_PROFILE_ACTIVITY");
				linkRecorder.commitLinkRecord("LINK_PROFILE_TIMELINE");
				timelineActive = true;
			}
			return;
		// Phases 1 to 7 end and commit with no sampling check, so an endPhase without a prior
		// startPhase still calls the recorder.
		case 7:
			linkRecorder.endLinkRecordPhase("LINK_ZHI_CODE_TIMELINE","PHASE_TIMELINE_CLICK_START_ZHI_CODE_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_ZHI_CODE_TIMELINE");
			return;
		case 1:
			linkRecorder.endLinkRecordPhase("LINK_PROFILE_SETTING_TIMELINE","PHASE_TIMELINE_CLICK_START_PROFILE_SETTING_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_PROFILE_SETTING_TIMELINE");
			return;
		case 2:
			linkRecorder.endLinkRecordPhase("LINK_REMARK_NAME_TIMELINE","PHASE_TIMELINE_CLICK_START_REMARK_NAME_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_REMARK_NAME_TIMELINE");
			return;
		case 3:
			linkRecorder.endLinkRecordPhase("LINK_PRIVACY_TIMELINE","PHASE_TIMELINE_CLICK_START_PRIVACY_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_PRIVACY_TIMELINE");
			return;
		case 4:
			linkRecorder.endLinkRecordPhase("LINK_BLACK_LIST_TIMELINE","PHASE_TIMELINE_CLICK_START_BLACK_LIST_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_BLACK_LIST_TIMELINE");
			return;
		case 5:
			linkRecorder.endLinkRecordPhase("LINK_ADD_FRIEND_TIMELINE","PHASE_TIMELINE_CLICK_START_ADD_FRIEND_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_ADD_FRIEND_TIMELINE");
			return;
		case 6:
			linkRecorder.endLinkRecordPhase("LINK_SELECT_MEMBERS_TIMELINE","PHASE_TIMELINE_CLICK_START_SELECT_MEMBERS_ACTIVITY");
			linkRecorder.commitLinkRecord("LINK_SELECT_MEMBERS_TIMELINE");
			return;
		default:
			return;
		}
	}
	
}
