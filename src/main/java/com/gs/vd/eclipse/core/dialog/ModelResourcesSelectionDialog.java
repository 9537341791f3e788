/*
 * Lets the user check workspace files in a tree, and packs chosen files into one in-memory zip.
 * getDialog builds and creates the nested dialog, which shows the workspace root in a checkbox
 * tree with a wildcard filter box and deselect, collapse and expand buttons; on OK it stores the
 * checked elements as its result. getModelContent works separately: it takes a set of files,
 * refreshes any that are out of sync, and writes each one as a zip entry named by its workspace
 * path, returning the archive as a readable byte stream.
 */
package com.gs.vd.eclipse.core.dialog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.eclipse.core.filesystem.URIUtil;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ContainerCheckedTreeViewer;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.eclipse.ui.model.BaseWorkbenchContentProvider;
import org.eclipse.ui.model.WorkbenchLabelProvider;
import org.jenerateit.util.StringTools;

import com.gs.vd.eclipse.core.utils.SearchUtils;

public class ModelResourcesSelectionDialog {
	
	static class MyResourceSelectionDialog extends ResizableDialog {
		
		CheckboxTreeViewer fViewer;
		/**
		 * Null means no filter; set by the filter text listener and read by the viewer filter on
		 * every refresh.
		 */
		Pattern wildcardPattern = null;
		
		protected MyResourceSelectionDialog(Shell parent) {
			super(parent);
		}

		@Override
		public void create() {
			// The busy cursor covers building the dialog, including filling the tree from the
			// whole workspace root.
			BusyIndicator.showWhile(null, new Runnable() {
				@Override
				public void run() {
					MyResourceSelectionDialog.super.create();
					// Must run after super.create(), because the viewer only exists once
					// createDialogArea has run inside it.
					fViewer.setCheckedElements(getInitialElementSelections().toArray());
					// Collapses the tree so the dialog opens collapsed after the initial check
					// state has been applied.
					fViewer.collapseAll();
				}
			});
		}

		/*
		 * (non-Javadoc) Method declared on Dialog.
		 */
		@Override
		protected Control createDialogArea(Composite parent) {
			// create composite
			Composite composite = (Composite) super.createDialogArea(parent);
			// create message
			Label messageLabel = createMessageArea(composite);
			messageLabel.setText(Messages.ModelResourcesSelectionDialog_0);
			
			final Text filterText = new Text(composite, SWT.SEARCH|SWT.CANCEL);
			filterText.setMessage(Messages.ModelResourcesSelectionDialog_10);
			filterText.addModifyListener(new ModifyListener() {
				
				@Override
				public void modifyText(ModifyEvent e) {
					String s = filterText.getText();
					// Both the typed text and the file names in the filter are lowercased, so
					// matching ignores case; a blank entry clears the pattern and shows everything
					// again.
					wildcardPattern = StringTools.isText(s) ? Pattern.compile(SearchUtils.wildcardToRegex(s.trim().toLowerCase())) : null;
					// Refresh reruns the viewer filter against the new pattern.
					fViewer.refresh();
				}
			});
			GridData data = new GridData(SWT.FILL, SWT.CENTER, true, false);
			filterText.setLayoutData(data);
			
			CheckboxTreeViewer treeViewer = createTreeViewer(composite);
			createSelectionButtons(composite);

			data = new GridData(GridData.FILL_BOTH);
			Tree treeWidget = treeViewer.getTree();
			treeWidget.setLayoutData(data);
			treeWidget.setFont(parent.getFont());

			return composite;
		}
		
		/**
		 * Creates the tree viewer.
		 * 
		 * @param parent
		 *            the parent control
		 */
		private CheckboxTreeViewer createTreeViewer(Composite parent) {
			// ContainerCheckedTreeViewer ties parent and child check states, so checking a folder
			// checks its contents.
			fViewer = new ContainerCheckedTreeViewer(parent, SWT.BORDER);
			fViewer.setContentProvider(new BaseWorkbenchContentProvider());
			fViewer.setLabelProvider(new WorkbenchLabelProvider());
			fViewer.addFilter(new ViewerFilter() {
				
				@Override
				public boolean select(Viewer viewer, Object parentElement, Object element) {
					// Elements that are not resources, and all elements when no pattern is set,
					// are always shown.
					if (wildcardPattern != null && IResource.class.isInstance(element)) {
						return select(IResource.class.cast(element), wildcardPattern);
					}
					return true;
				}

				// A file is kept only if its whole lowercased name matches, since matches() needs
				// a full match; a container is kept if any descendant file matches, searched
				// recursively. With "*.xml" a folder holding only a/b.xml stays visible and a
				// folder with only .txt files is hidden.
				private boolean select(IResource element, Pattern p) {
					if (IFile.class.isInstance(element)) {
						return p.matcher(element.getName().toLowerCase()).matches();
					} else if (IContainer.class.isInstance(element)) {
						try {
							for (IResource res : IContainer.class.cast(element).members()) {
								if (select(res, p)) {
									return true;
								}
							}
						} catch (CoreException e) {
						}
					}
					return false;
				}
			});
			fViewer.setInput(ResourcesPlugin.getWorkspace().getRoot());
			return fViewer;
		}
		
		/**
		 * Creates the selection buttons area.
		 * 
		 * @param composite
		 *            the parent composite
		 * @return the composite containing the selection buttons
		 */
		private Composite createSelectionButtons(Composite composite) {
			Composite buttonComposite = new Composite(composite, SWT.RIGHT);
			GridLayout layout = new GridLayout();
			// Starts at zero columns because each createButton call adds one column to the parent
			// GridLayout, giving one row of three buttons.
			layout.numColumns = 0;
			layout.marginWidth = 0;
			layout.horizontalSpacing = convertHorizontalDLUsToPixels(IDialogConstants.HORIZONTAL_SPACING);

			buttonComposite.setLayout(layout);
			buttonComposite.setFont(composite.getFont());

			GridData data = new GridData(GridData.HORIZONTAL_ALIGN_END | GridData.GRAB_HORIZONTAL);
			data.grabExcessHorizontalSpace = true;
			buttonComposite.setLayoutData(data);

			Button deselectButton = createButton(buttonComposite, IDialogConstants.DESELECT_ALL_ID,
					Messages.ModelResourcesSelectionDialog_3, false);
			deselectButton.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					fViewer.setCheckedElements(new Object[0]);
				}
			});
			// Custom ids above CLIENT_ID keep these buttons distinct from the standard dialog
			// button ids.
			Button collapseAll = createButton(buttonComposite, IDialogConstants.CLIENT_ID + 1,
					Messages.ModelResourcesSelectionDialog_4, false);
			collapseAll.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					fViewer.collapseAll();
				}
			});
			Button expandAll = createButton(buttonComposite, IDialogConstants.CLIENT_ID + 2,
					Messages.ModelResourcesSelectionDialog_5, false);
			expandAll.addSelectionListener(new SelectionAdapter() {
				@Override
				public void widgetSelected(SelectionEvent e) {
					fViewer.expandAll();
				}
			});
			return buttonComposite;
		}
		
		/*
		 * Stores the checked elements as the dialog result.
		 */
		@Override
		protected void okPressed() {
			Object[] result = fViewer.getCheckedElements();
			// Because the viewer is a ContainerCheckedTreeViewer, the result can hold checked
			// folders and projects as well as files.
			setResult(result != null ? Arrays.asList(result) : new ArrayList(0));
			super.okPressed();
		}
		
	}

	
	/**
	 * Returns an already created dialog so its shell exists for the help registration below;
	 * setBlockOnOpen(true) makes the caller's open() wait until the dialog closes.
	 */
	public static SelectionDialog getDialog(Shell parentShell, List<IFile> initialSelection) {
		SelectionDialog rsd = new MyResourceSelectionDialog(parentShell);
		rsd.setBlockOnOpen(true);
		rsd.setTitle(Messages.ModelResourcesSelectionDialog_1);
		rsd.setInitialElementSelections(initialSelection);
		rsd.setHelpAvailable(true);
		rsd.create();
		PlatformUI.getWorkbench().getHelpSystem().setHelp(rsd.getShell(), "com.vd.jenerateit-eclipse-core.model_selection_dialog"); //$NON-NLS-1$
		return rsd;
	}

	/**
	 * The whole archive is built in a byte array before returning, so memory use grows with the
	 * total size of the files.
	 */
	public static InputStream getModelContent(Set<IFile> resources) throws IOException, CoreException {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		try (ZipOutputStream zos = new ZipOutputStream(baos)) {
			byte[] buffer = new byte[1024];
			
			int len = -1;
			for (IFile file : resources) {
				// getContents(false) fails on a file that is out of sync with the file system, so
				// such files are refreshed first.
				if (!file.isSynchronized(IResource.DEPTH_ZERO)) {
					file.refreshLocal(IResource.DEPTH_ZERO, null);
				}
				
				// The entry name is the path of the file's workspace path as a URI, for example
				// /project/folder/a.model.
				zos.putNextEntry(new ZipEntry(URIUtil.toURI(file.getFullPath()).getPath()));
				try (InputStream input = file.getContents(false)) {
					// Copies through the 1 KB buffer until read reports end of stream.
					while ((len = input.read(buffer)) > 0) {
						zos.write(buffer, 0, len);
					}
				}
				zos.closeEntry();
			}
			zos.flush();
		}
		// Reads the bytes only after try-with-resources has closed the zip stream, which writes
		// the zip trailer.
		return new ByteArrayInputStream(baos.toByteArray());
	}
	
	
}
