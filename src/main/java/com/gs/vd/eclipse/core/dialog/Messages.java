/*
 * Binds the public static String fields to entries of a properties bundle through Eclipse's NLS
 * mechanism, so the dialogs in this package read localized text from these fields.
 */
package com.gs.vd.eclipse.core.dialog;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS {
	/**
	 * Base name of the properties bundle; each field below is filled from the key with the same
	 * name as the field.
	 */
	private static final String BUNDLE_NAME = "com.gs.vd.eclipse.core.dialog.messages"; //$NON-NLS-1$

	public static String CredentialsDialog_0;
	public static String CredentialsDialog_1;
	public static String CredentialsDialog_2;
	public static String CredentialsDialog_3;
	public static String CredentialsDialog_11;

	public static String ModelAccessResourceDialog_0;
	public static String ModelAccessResourceDialog_1;
	public static String ModelAccessResourceDialog_2;
	public static String ModelAccessResourceDialog_3;
	public static String ModelAccessResourceDialog_5;
	public static String ModelAccessResourceDialog_6;

	public static String ModelResourcesSelectionDialog_0;
	public static String ModelResourcesSelectionDialog_1;
	public static String ModelResourcesSelectionDialog_3;
	public static String ModelResourcesSelectionDialog_4;
	public static String ModelResourcesSelectionDialog_5;
	public static String ModelResourcesSelectionDialog_10;
	
	
	static {
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

	/**
	 * Private because the class only holds static fields and is never instantiated.
	 */
	private Messages() {
	}
}
