package nl.fendezo.parkinsonss.fr;

public final class BuildConfig {
	/**
	 * Version code and exact byte size of the main expansion file (main.VERSION.PACKAGE.obb) that
	 * holds the videos.
	 */
	public static final int EXPANSION_VERSION_CODE = 1;
	public static final long EXPANSION_SIZE = 16384L;
}
