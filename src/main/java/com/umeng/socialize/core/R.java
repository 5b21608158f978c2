package com.umeng.socialize.core;

public final class R {
	private R() {
	}

	public static final class drawable {
		private drawable() {
		}

		public static final int umeng_socialize_back_icon = 0x7f0800e6;
		public static final int umeng_socialize_btn_bg = 0x7f0800e7;
		public static final int umeng_socialize_copy = 0x7f0800e8;
		public static final int umeng_socialize_copyurl = 0x7f0800e9;
		public static final int umeng_socialize_delete = 0x7f0800ea;
		public static final int umeng_socialize_edit_bg = 0x7f0800eb;

		public static final int umeng_socialize_menu_default = 0x7f0800ed;
		public static final int umeng_socialize_more = 0x7f0800ee;

		public static final int umeng_socialize_share_music = 0x7f0800f1;
		public static final int umeng_socialize_share_video = 0x7f0800f2;
		public static final int umeng_socialize_share_web = 0x7f0800f3;
	}

	public static final class id {
		private id() {
		}

		public static final int progress_bar_parent = 0x7f0901fd;
		public static final int root = 0x7f09021b;
		public static final int socialize_image_view = 0x7f090248;
		public static final int socialize_text_view = 0x7f090249;
		public static final int umeng_back = 0x7f0902ab;

		public static final int umeng_del = 0x7f0902ac;
		public static final int umeng_image_edge = 0x7f0902ad;
		public static final int umeng_share_btn = 0x7f0902ae;
		public static final int umeng_share_icon = 0x7f0902af;

		public static final int umeng_socialize_follow = 0x7f0902b0;

		public static final int umeng_socialize_follow_check = 0x7f0902b1;
		public static final int umeng_socialize_share_bottom_area = 0x7f0902b2;
		public static final int umeng_socialize_share_edittext = 0x7f0902b3;

		public static final int umeng_socialize_share_titlebar = 0x7f0902b4;
		public static final int umeng_socialize_share_word_num = 0x7f0902b5;
		public static final int umeng_socialize_titlebar = 0x7f0902b6;
		public static final int umeng_title = 0x7f0902b7;

		public static final int umeng_web_title = 0x7f0902b8;
		public static final int webView = 0x7f0902d5;
	}

	public static final class layout {
		private layout() {
		}

		public static final int socialize_share_menu_item = 0x7f0c00aa;

		public static final int umeng_socialize_oauth_dialog = 0x7f0c00bd;
		public static final int umeng_socialize_share = 0x7f0c00be;
	}

	public static final class string {
		private string() {
		}

		public static final int umeng_socialize_sharetodouban = 0x7f1100e3;
		public static final int umeng_socialize_sharetolinkin = 0x7f1100e4;
		public static final int umeng_socialize_sharetorenren = 0x7f1100e5;
		public static final int umeng_socialize_sharetosina = 0x7f1100e6;
		public static final int umeng_socialize_sharetotencent = 0x7f1100e7;
		public static final int umeng_socialize_sharetotwitter = 0x7f1100e8;
	}

	public static final class style {
		private style() {
		}

		public static final int Theme_UMDefault = 0x7f1201dc;
		public static final int umeng_socialize_popup_dialog = 0x7f120301;
	}
}
