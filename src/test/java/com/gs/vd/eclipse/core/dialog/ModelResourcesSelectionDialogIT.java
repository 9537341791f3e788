/*
 * Integration tests that drive the model resource selection dialog and its zip export inside a
 * running workbench. Before each test, project "p" is created and opened with a.txt at its root
 * and b.ecore in folder model; it is deleted afterwards so the next test can create it again. The
 * dialog test opens the dialog without blocking, finds widgets by type, presses buttons by label
 * and reads tree state through the item helpers. The export test changes b on disk behind the
 * workspace's back and unzips what getModelContent returns.
 */
package com.gs.vd.eclipse.core.dialog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.stream.Collectors;
import java.util.zip.ZipInputStream;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.SelectionDialog;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class ModelResourcesSelectionDialogIT {

	private IProject project;
	private IFile a;
	private IFile b;

	@BeforeEach
	public void createProject() throws Exception {
		// getProject only returns a handle, so create and open must both run before any folder or
		// file is made, and the folder must exist before b can be created inside it.
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("p");
		project.create(null);
		project.open(null);
		project.getFolder("model").create(true, true, null);
		a = project.getFile("a.txt");
		a.create("A".getBytes(StandardCharsets.UTF_8), true, false, null);
		b = project.getFile("model/b.ecore");
		b.create("<ecore/>".getBytes(StandardCharsets.UTF_8), true, false, null);
	}

	@AfterEach
	public void deleteProject() throws Exception {
		// Deleting with content removes the files on disk too, so the next test can create "p"
		// afresh.
		project.delete(true, null);
	}

	@Test
	public void filtersChecksAndGivesTheCheckedResources() {
		Shell parent = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		SelectionDialog dialog = ModelResourcesSelectionDialog.getDialog(parent, List.of(a));
		// Without this, open would run the event loop until the dialog closed, and the test, on
		// the same UI thread, could never reach its widgets.
		dialog.setBlockOnOpen(false);
		dialog.open();
		Shell shell = dialog.getShell();
		assertEquals("Model Resources Selection", shell.getText());
		assertTrue((shell.getStyle() & SWT.RESIZE) != 0);
		assertTrue(find(shell, Label.class).stream().anyMatch(l -> "Select the model resources:".equals(l.getText())));
		// Takes the first Text in depth-first order, so the filter field must be the first text
		// control in the shell.
		Text filter = find(shell, Text.class).get(0);
		assertEquals("Filter by file name, e.g. *.ecore", filter.getMessage());
		Tree tree = find(shell, Tree.class).get(0);

		// collapsed, with the initial file checked and its project grayed
		TreeItem projectItem = item(tree, project);
		assertFalse(projectItem.getExpanded());
		assertTrue(projectItem.getGrayed());
		// The grayed project item also counts as checked, because it has a checked descendant.
		assertEquals(Set.of(project, a), checked(tree));

		// The upper-case pattern still finds b.ecore, so matching ignores case; a.txt drops out
		// while the folders above b stay visible.
		filter.setText("*.ECORE");
		press(shell, "Expand All");
		assertTrue(projectItem.getExpanded());
		// The order is depth first: project, then model, then b; placeholder items without data
		// are not counted.
		assertEquals(List.of(project, project.getFolder("model"), b), shown(tree));
		TreeItem bItem = item(tree, b);
		assertEquals("b.ecore", bItem.getText());
		assertNotNull(bItem.getImage());

		// Text made only of blanks works as no filter, so both files appear again.
		filter.setText("   ");
		press(shell, "Expand All");
		assertTrue(shown(tree).containsAll(List.of(a, b)));
		press(shell, "Collapse All");
		assertFalse(projectItem.getExpanded());
		press(shell, "Deselect All");
		assertEquals(Set.of(), checked(tree));

		press(shell, "Expand All");
		// The item is looked up again after expanding, so the check goes to the item the tree now
		// holds for b.
		bItem = item(tree, b);
		bItem.setChecked(true);
		// setChecked alone fires no event; sending Selection with detail CHECK runs the dialog's
		// check listener as a user click would.
		Event check = new Event();
		check.item = bItem;
		check.detail = SWT.CHECK;
		tree.notifyListeners(SWT.Selection, check);
		press(shell, "OK");
		assertEquals(Window.OK, dialog.getReturnCode());
		// a is absent because Deselect All cleared the check it was given at start.
		assertTrue(List.of(dialog.getResult()).contains(b));
		assertFalse(List.of(dialog.getResult()).contains(a));

		dialog = ModelResourcesSelectionDialog.getDialog(parent, List.of(a));
		dialog.setBlockOnOpen(false);
		dialog.open();
		press(dialog.getShell(), "Cancel");
		// Cancel leaves the result unset rather than an empty array.
		assertNull(dialog.getResult());
	}

	@Test
	public void zipsEachFileByWorkspacePathWithItsRefreshedBytes() throws Exception {
		// The file is rewritten directly on disk and its time is moved 10 s forward, so the
		// workspace sees b as out of sync; the assert confirms that before the export runs.
		java.io.File onDisk = b.getLocation().toFile();
		java.nio.file.Files.writeString(onDisk.toPath(), "<ecore changed/>");
		onDisk.setLastModified(onDisk.lastModified() + 10000);
		assertFalse(b.isSynchronized(IResource.DEPTH_ZERO));

		// Entries are named by full workspace path, and b carries the new disk text although the
		// workspace was never refreshed.
		Map<String, String> entries = unzip(ModelResourcesSelectionDialog.getModelContent(Set.of(a, b)));
		assertEquals(Map.of("/p/a.txt", "A", "/p/model/b.ecore", "<ecore changed/>"), entries);
		// An empty set still yields a readable zip, just with no entries.
		assertEquals(Map.of(), unzip(ModelResourcesSelectionDialog.getModelContent(Set.of())));
	}

	private static Map<String, String> unzip(InputStream zip) throws Exception {
		Map<String, String> entries = new LinkedHashMap<>();
		// readAllBytes on a ZipInputStream stops at the end of the current entry, so each value is
		// exactly one file's text; the LinkedHashMap keeps entry order.
		try (ZipInputStream in = new ZipInputStream(zip)) {
			for (ZipEntry e = in.getNextEntry(); e != null; e = in.getNextEntry()) {
				entries.put(e.getName(), new String(in.readAllBytes(), StandardCharsets.UTF_8));
			}
		}
		return entries;
	}

	/**
	 * Depth-first search that lists a control before its children; a Shell is a Composite, so
	 * starting there covers the whole dialog.
	 */
	private static <T extends Control> List<T> find(Control control, Class<T> type) {
		List<T> found = new ArrayList<>();
		if (type.isInstance(control)) {
			found.add(type.cast(control));
		}
		if (control instanceof Composite) {
			for (Control child : ((Composite) control).getChildren()) {
				found.addAll(find(child, type));
			}
		}
		return found;
	}

	private static void press(Shell shell, String label) {
		// Takes the first button whose text equals the label; get throws NoSuchElementException
		// when none matches.
		Button button = find(shell, Button.class).stream().filter(x -> label.equals(x.getText())).findFirst().get();
		// An empty Selection event runs the button's listeners directly, without a real click.
		button.notifyListeners(SWT.Selection, new Event());
	}

	/** the items that the tree has created for resources, depth first */
	private static List<TreeItem> items(TreeItem[] roots) {
		// Items with no data, such as placeholders a lazy viewer puts under collapsed nodes, are
		// skipped together with their subtree.
		List<TreeItem> items = new ArrayList<>();
		for (TreeItem item : roots) {
			if (item.getData() != null) {
				items.add(item);
				items.addAll(items(item.getItems()));
			}
		}
		return items;
	}

	private static List<Object> shown(Tree tree) {
		return items(tree.getItems()).stream().map(TreeItem::getData).collect(Collectors.toList());
	}

	private static Set<Object> checked(Tree tree) {
		// A set, since only which resources are checked matters, not their order.
		return items(tree.getItems()).stream().filter(TreeItem::getChecked).map(TreeItem::getData).collect(Collectors.toSet());
	}

	private static TreeItem item(Tree tree, Object resource) {
		// First shown item holding the resource; get throws if the resource is not in the expanded
		// tree.
		return items(tree.getItems()).stream().filter(i -> resource.equals(i.getData())).findFirst().get();
	}
}
