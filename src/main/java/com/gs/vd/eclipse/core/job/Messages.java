package com.gs.vd.eclipse.core.job;

import org.eclipse.osgi.util.NLS;

/**
 * translatable (NLS) messages for JENERATE-IT core job
 */
public class Messages extends NLS {
	/**
	 * Base name of the properties file that holds the translated texts, resolved relative to this
	 * package.
	 */
	private static final String BUNDLE_NAME = "com.gs.vd.eclipse.core.job.messages"; //$NON-NLS-1$ 

	/**
	 * Filled from the bundle by the static initializer below; the field name must match a key in
	 * the properties file or it stays unset.
	 */
	public static String DeleteFileJob_0;

	/**
	 * prevent instantiation
	 */
	private Messages() {
	}

	/**
	 * initialize the messages
	 */
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
}
