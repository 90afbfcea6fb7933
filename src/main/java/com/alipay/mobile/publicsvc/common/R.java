package com.alipay.mobile.publicsvc.common;

public final class R {
	public static final class drawable {
		public static final int chat_msg_inputbox_focused		 = 0x44020000;
		public static final int drawable_reply_btn_color		 = 0x44020001;
		public static final int expression_normal				 = 0x44020002;
		public static final int expression_pressed				 = 0x44020003;
		public static final int expression_selector				 = 0x44020004;
		public static final int keyboard				 		 = 0x44020005;
		public static final int life_brand_logo					 = 0x44020006;
		public static final int public_platform_default_icon	 = 0x44020007;
		public static final int social_search_button_selector_blue	 = 0x4402000a;
		public static final int social_search_btn_bg_blue		 = 0x44020008;
		public static final int social_search_btn_bg_blue_ht	 = 0x44020009;
	}

	public static final class layout {
		public static final int layout_commont_widgets		 	 = 0x44030000;
	}

	public static final class string {
		
		///////////////////// PP平台 start ///////////////////////
		public static final int FollowAccountBiz_473				=0x44040000;
		public static final int SummaryUtil_27						=0x44040005;
		public static final int acceptMessage						=0x44040006;
		public static final int authorization_notice				=0x44040007;
		public static final int cancel								=0x44040001;
		public static final int cancel_follow						=0x44040002;
		public static final int cancel_follow_public_account_desc	=0x44040003;
		public static final int channels_has_update					=0x44040008;
		public static final int follow_label						=0x44040009;
		public static final int go_detail							=0x44040004;
		public static final int goto_label							=0x4404000a;
		public static final int life_H5_banner_adv					=0x4404000c;
		public static final int merge_item_life_report_desc			=0x4404000d;
		public static final int no_follow_accounts					=0x4404000f;
		public static final int you_have_new_notice					=0x44040017;
		public static final int you_have_new_reply					=0x44040018;
		public static final int refuseMessage						=0x44040011;
		public static final int reply								=0x44040012;
		///////////////////// PP平台 end ///////////////////////
		///////////////////// PP平台 chat start ///////////////////////
		public static final int has_new_reply		 			    =0x4404000b;
		public static final int new_notice		 			        =0x4404000e;
		public static final int op_comment			 	            =0x44040010;
		public static final int send			 	                =0x44040013;
		public static final int tm_life_created_tips		 		=0x44040014;
		public static final int tm_life_new_friend_tab_default_memo     =0x44040015;
		public static final int tm_life_unread_count_memo 		        =0x44040016;
		///////////////////// PP平台 chat end ///////////////////////
		
	}

	public static final class id {
		public static final int comment_widget_panel						=0x44050000;
		public static final int divide_line									=0x44050001;
		public static final int feed_detail_comment_edit					=0x44050002;
		public static final int feed_detail_comment_emotion					=0x44050003;
		public static final int feed_detail_comment_submit					=0x44050004;
		public static final int feed_detail_comment_emotion_container		=0x44050005;
	}

	public static final class attr {
	}
}
