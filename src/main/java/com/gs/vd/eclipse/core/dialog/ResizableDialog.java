package com.gs.vd.eclipse.core.dialog;

import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.dialogs.SelectionDialog;

/**
 * selection dialog whose window can be resized
 */
public abstract class ResizableDialog extends SelectionDialog {

	/**
	 * create the dialog
	 * @param parentShell parent shell, or <code>null</code> for a top-level dialog
	 */
	protected ResizableDialog(Shell parentShell) {
		// The parent shell is passed on as is; the unchanged constructor keeps the resize style
		// bits from isResizable.
		super(parentShell);
	}

	/**
	 * Dialog reads this in its constructor and adds the resize and maximize style bits.
	 */
	@Override
	protected boolean isResizable() {
		// This is read in the super constructor, so it must not depend on subclass fields, which
		// are still unset then.
		return true;
	}
}
