// Stand-in for the Play Services ads SDK (com.google.android.gms.ads): ad services are not rebuilt here.
package com.google.android.gms.ads;

/** Banner sizes in dp: a BANNER, b IAB_BANNER, d IAB_LEADERBOARD, e IAB_MRECT, g SMART_BANNER (full width). */
public final class AdSize {
	public static final AdSize a = new AdSize(320, 50);
	public static final AdSize b = new AdSize(468, 60);
	public static final AdSize d = new AdSize(728, 90);
	public static final AdSize e = new AdSize(300, 250);
	public static final AdSize g = new AdSize(-1, 50);

	final int width;
	final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	@Override
	public String toString() {
		return (width < 0 ? "FULL_WIDTH" : width) + "x" + height;
	}
}
