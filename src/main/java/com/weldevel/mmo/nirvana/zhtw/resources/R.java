package com.weldevel.mmo.nirvana.zhtw.resources;

/**
 * リソースIDを持つクラス。
 */
public final class R {

	private R() {
	}

	public static final class string {
		private string() {
		}

		public static final int CHANNEL = 2131689472;

		public static final int ZENVOVO_CHANNEL_TEST = 2131689473;

		public static final int ZENVOVO_LOGIN_FLAG_TEST = 2131689474;

		public static final int ZENVOVO_NOT_LOGIN_FLAG_TEST = 2131689475;

		/**
		 * Application Name
		 */
		public static final int app_name = 2131689515;

		public static final int zenvovo_checknetwork = 2131689584;

		public static final int zenvovo_delaypay = 2131689585;

		public static final int zenvovo_getorderfail = 2131689586;

		public static final int zenvovo_networkerror = 2131689587;

		public static final int zenvovo_pay_maxnum_error = 2131689588;

		public static final int zenvovo_startpay = 2131689589;

		public static final int zenvovo_submitfail = 2131689590;

		public static final int zenvovo_tip = 2131689591;
	}

	public static final class layout {
		private layout() {
		}

		/**
		 * カスタムレイアウト
		 */
		public static final int custom_dialog = 2131427365;
	}

	public static final class id {
		private id() {
		}

		/**
		 * カスタムボタン1
		 */
		public static final int custom_btn_1 = 2131230873;

		/**
		 * カスタムボタン2
		 */
		public static final int custom_btn_2 = 2131230874;

		/**
		 * カスタムボタン3
		 */
		public static final int custom_btn_3 = 2131230875;

		/**
		 * カスタムコンテンツ背景
		 */
		public static final int custom_content_background = 2131230876;

		/**
		 * カスタムコンテンツ・テキスト
		 */
		public static final int custom_content_text = 2131230877;

		/**
		 * カスタムダイアログ・レイアウト
		 */
		public static final int custom_dialog_layout = 2131230878;

		/**
		 * カスタムタイトル背景
		 */
		public static final int custom_title_background = 2131230879;

		/**
		 * カスタムタイトルテキスト
		 */
		public static final int custom_title_text = 2131230880;
	}

	public static final class drawable {
		private drawable() {
		}

		/**
		 * カスタムボトム背景
		 */
		public static final int custom_bottom_bg = 2131165339;

		/**
		 * ノーマル・カスタムボタン
		 */
		public static final int custom_btn_normal = 2131165340;

		/**
		 * プレス中・カスタムボタン
		 */
		public static final int custom_btn_pressed = 2131165341;

		/**
		 * 状態別・カスタムボタン
		 */
		public static final int custom_btn_state = 2131165342;

		/**
		 * カスタムコンテンツ背景
		 */
		public static final int custom_content_bg = 2131165343;

		/**
		 * カスタムトップ背景
		 */
		public static final int custom_top_bg = 2131165344;

		/**
		 * ランチャーアイコン
		 */
		public static final int ic_launcher = 2131165360;

		/**
		 * アイコン
		 */
		public static final int icon = 2131165365;
	}
}
