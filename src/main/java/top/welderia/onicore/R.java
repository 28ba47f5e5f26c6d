package top.welderia.onicore;

public final class R {

	private R() {}

	public static final class drawable {
		public static int bg_glyph_glow = 0x7f07008b;
		public static int bg_launch_art = 0x7f07008f;
		public static int bg_launch_art_land = 0x7f070090;
		public static int bg_launch_icon = 0x7f070091;
		public static int bg_launch_radial = 0x7f070092;
		public static int ic_launcher = 0x7f0700cc;
		public static int ic_stat_oni = 0x7f0700df;
		public static int katana_dim = 0x7f0700e1;
		public static int katana_lit = 0x7f0700e2;
		public static int oni_logo = 0x7f070137;

		private drawable() {}
	}

	public static final class id {
		public static int iv_app_icon = 0x7f090118;
		public static int pb = 0x7f0901b9;
		public static int tv_app_name = 0x7f090261;

		private id() {}
	}

	public static final class layout {
		public static int activity_launcher = 0x7f0c001d;

		private layout() {}
	}

	public static final class string {
		public static int app_icon = 0x7f110027;
		public static int oni_need_google_account = 0x7f11014a;
		public static int oni_service_name = 0x7f110151;
		public static int oni_splash_brand = 0x7f110152;
		public static int oni_splash_starting = 0x7f110153;

		private string() {}
	}

	public static final class style {
		public static int BTheme = 0x7f12000b;
		public static int LauncherTheme = 0x7f120123;

		private style() {}
	}

	public static final class xml {
		public static int filepath = 0x7f140001;

		private xml() {}
	}
}
