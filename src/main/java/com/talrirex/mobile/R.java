package com.talrirex.mobile;

public final class R {
    public static final class anim {
        public static final int common_alpha_in_short = 2130968576;
    	public static final int common_alpha_out_short = 2130968577;
    }
    public static final class attr {
        public static final int dummy_attr = 2130771985;
    }
    public static final class drawable {
        public static final int ic_launcher = 2130837571;
    }

    public static final class id {
		public static final int images_remoteimageviewhelper = 0x7f070005;
		public static final int ui_animationhelper = 0x7f070006;
    }
}
