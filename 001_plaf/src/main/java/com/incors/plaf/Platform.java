package com.incors.plaf;

import java.awt.Component;

public class Platform {
	/**
	 * Java version from the <b>java.version</b> system property.
	 */
	public static final String javaVersion = System.getProperty("java.version");
	/**
	 * Java 1.3 <code>Boolean</code>
	 */
	public static final boolean java13 = javaVersion.startsWith("1.3");
	/**
	 * Java 1.4 <code>Boolean</code>
	 */
	public static final boolean java14 = javaVersion.startsWith("1.4");
	/**
	 * Java 1.5 <code>Boolean</code>
	 */
	public static final boolean java15 = javaVersion.startsWith("1.5");

	/**
	 * Operating system name from the <b>os.name</b> system property.
	 */
	public static final String osName = System.getProperty("os.name");
	/**
	 * Macintosh <code>Boolean</code>
	 */
	public static final boolean macOs = "Mac OS X".equalsIgnoreCase(osName);
	/**
	 * Mac OS X running Java 1.3 <code>Boolean</code>
	 */
	public static final boolean hackMacOsJdk130 = macOs && java13;

	public static boolean isLeftToRight2(Component c) {
		return c.getComponentOrientation().isLeftToRight();
	}
}
