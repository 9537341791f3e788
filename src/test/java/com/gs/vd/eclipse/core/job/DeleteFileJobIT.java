/*
 * Tests DeleteFileJob against project "del", whose folder gen holds a.txt and its sibling b.txt.
 * The first test runs the job through the job manager twice, once with the file present and once
 * with it gone; the second calls runInWorkspace directly with a monitor already cancelled.
 */
package com.gs.vd.eclipse.core.job;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.swt.widgets.Display;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

public class DeleteFileJobIT {

	private IProject project;
	private IFile file;
	private IFile sibling;

	@BeforeEach
	public void createFiles() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("del");
		project.create(null);
		project.open(null);
		project.getFolder("gen").create(true, true, null);
		file = project.getFile("gen/a.txt");
		file.create("a".getBytes(StandardCharsets.UTF_8), true, false, null);
		sibling = project.getFile("gen/b.txt");
		sibling.create("b".getBytes(StandardCharsets.UTF_8), true, false, null);
	}

	@AfterEach
	public void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@Test
	public void deletesTheFileAndEndsOkWhenItIsAlreadyGone() throws Exception {
		java.io.File onDisk = file.getLocation().toFile();
		DeleteFileJob job = new DeleteFileJob(file);
		assertEquals("Delete file /del/gen/a.txt", job.getName());
		// The rule is the folder gen, the file's parent, not the file itself.
		assertEquals(project.getFolder("gen"), job.getRule());
		assertEquals(Job.SHORT, job.getPriority());

		assertEquals(IStatus.OK, run(job).getSeverity());
		assertFalse(file.exists());
		assertFalse(onDisk.exists());
		// Only the target file goes; its sibling in the same folder stays.
		assertTrue(sibling.exists());

		// A second job on the already deleted file still ends with OK.
		assertEquals(IStatus.OK, run(new DeleteFileJob(file)).getSeverity());
		assertTrue(sibling.exists());
	}

	@Test
	public void cancelledMonitorKeepsTheFile() throws Exception {
		NullProgressMonitor monitor = new NullProgressMonitor();
		monitor.setCanceled(true);
		// The shared CANCEL_STATUS constant is returned as is, and the file is left in place.
		assertSame(Status.CANCEL_STATUS, new DeleteFileJob(file).runInWorkspace(monitor));
		assertTrue(file.exists());
	}

	/** schedules the job and keeps the display running until the job is done */
	private static IStatus run(Job job) throws InterruptedException {
		job.schedule();
		// getResult stays null until the job has finished. Display.getCurrent is non-null only on
		// the UI thread, so this must run there; pending UI events are dispatched while waiting,
		// with a 10 ms sleep when none are queued.
		while (job.getResult() == null) {
			if (!Display.getCurrent().readAndDispatch()) {
				Thread.sleep(10);
			}
		}
		return job.getResult();
	}
}
