/*
 * Tests SynchronizedTargetProperties, which ties a target URI to a workspace file and keeps the
 * last transformation result, the target info, request flags and a generated version. A new
 * project "sync" with A.java is made for each test and deleted after it. The tests cover the
 * defaults and the values read back once a result is set, error detection through markers, marks
 * and clear, equality, and adapters.
 */
package com.gs.vd.eclipse.core.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.vd.communication.data.TransformationResponse;
import com.vd.communication.data.TransformationResult;
import com.vd.transformation.data.TargetInfo;
import com.vd.transformation.data.TargetStatus;

public class SynchronizedTargetPropertiesIT {

	/**
	 * Equality and hash code depend on this URI, not on the file.
	 */
	private static final URI TARGET = URI.create("target:/gen/A.java");

	private IProject project;
	private IFile file;

	@BeforeEach
	public void createFile() throws Exception {
		project = ResourcesPlugin.getWorkspace().getRoot().getProject("sync");
		project.create(null);
		project.open(null);
		file = project.getFile("A.java");
		file.create("class A {}".getBytes(StandardCharsets.UTF_8), true, false, null);
	}

	@AfterEach
	public void deleteProject() throws Exception {
		project.delete(true, null);
	}

	@Test
	public void readsTheLastResultAndTargetInfo() {
		SynchronizedTargetProperties empty = new SynchronizedTargetProperties(TARGET, file, null);
		// With no target info and no response, all counts are 0, the cache time is Long.MIN_VALUE
		// and every flag is false.
		assertEquals(List.of(0, 0, 0), List.of(empty.getInfo(), empty.getWarning(), empty.getError()));
		assertEquals(Long.MIN_VALUE, empty.getCacheTime());
		assertFalse(empty.isContentEmpty() || empty.isContentEquals() || empty.isDoNotWrite() || empty.hasError());
		assertFalse(empty.isOneOff() || empty.isStateTransformed() || empty.isStateNew() || empty.isText());

		SynchronizedTargetProperties props = new SynchronizedTargetProperties(TARGET, file,
				new TargetInfo(new TargetStatus(true, true, true, true)));
		// The result's counts 1, 2, 3 and cache time 4711 come back through the getters; hasError
		// is true because the error count is 3.
		props.setResponse(new TransformationResult(1, 2, 3, new TransformationResponse(true, true, true, 4711L)));
		assertEquals(List.of(1, 2, 3), List.of(props.getInfo(), props.getWarning(), props.getError()));
		assertEquals(4711L, props.getCacheTime());
		assertTrue(props.isContentEmpty() && props.isContentEquals() && props.isDoNotWrite() && props.hasError());
		assertTrue(props.isOneOff() && props.isStateTransformed() && props.isStateNew() && props.isText());
	}

	@Test
	public void errorMarkerCountsWhenTheResultHasNoErrors() throws Exception {
		SynchronizedTargetProperties props = new SynchronizedTargetProperties(TARGET, file, null);
		props.setResponse(new TransformationResult(0, 0, 0, new TransformationResponse(false, false, false, 0L)));
		// With an error count of 0, hasError follows markers instead: it turns true once a marker
		// of the transformation error type is on the file.
		assertFalse(props.hasError());
		file.createMarker("com.vd.jenerateit-eclipse-core.transformation_error");
		assertTrue(props.hasError());
		// A null type with DEPTH_ZERO removes every marker on this file only, so hasError goes
		// back to false.
		file.deleteMarkers(null, false, IResource.DEPTH_ZERO);
		assertFalse(props.hasError());
	}

	@Test
	public void marksAndClearKeepIdentityAndRequest() throws Exception {
		SynchronizedTargetProperties props = new SynchronizedTargetProperties(TARGET, file, null);
		props.markContentModified();
		props.markContentNew();
		assertTrue(props.getRequestParams().isModified() && props.getRequestParams().isNew());
		// Unmarking new clears only that flag; modified stays set.
		props.unmarkContentNew();
		assertFalse(props.getRequestParams().isNew());

		file.setContents("class A { int a; }".getBytes(StandardCharsets.UTF_8), true, true, null);
		// setContents keeps history here, so getHistory holds at least one state; element 0 is
		// used as the generated version.
		props.setGeneratedVersion(file.getHistory(null)[0]);
		props.setTargetInfo(new TargetInfo(new TargetStatus(true, true, true, true)));
		props.setResponse(new TransformationResult(1, 2, 3, new TransformationResponse(true, true, true, 1L)));
		props.deactivateResourceWatch();
		// clear drops the target info, generated version and counts and turns the resource watch
		// back on, but keeps the target, the file and the modified mark.
		props.clear();
		assertNull(props.getTargetInfo());
		assertNull(props.getGeneratedVersion());
		assertEquals(0, props.getError());
		assertTrue(props.isResourceWatch());
		assertEquals(TARGET, props.getTarget());
		assertSame(file, props.getTargetFile());
		assertTrue(props.isContentModified());

		SynchronizedTargetProperties other = new SynchronizedTargetProperties(TARGET, project.getFile("B.java"), null);
		// A different file with the same URI is equal with the same hash; a different URI is not
		// equal.
		assertEquals(props, other);
		assertEquals(props.hashCode(), other.hashCode());
		assertNotEquals(props, new SynchronizedTargetProperties(URI.create("target:/gen/B.java"), file, null));
	}

	@Test
	public void adaptsToTheFileOrItsProject() {
		SynchronizedTargetProperties props = new SynchronizedTargetProperties(TARGET, file, null);
		// IProject gives the file's project, IFile and IResource give the file, any other type
		// gives null, and a null type throws NullPointerException.
		assertEquals(project, props.getAdapter(IProject.class));
		assertEquals(file, props.getAdapter(IFile.class));
		assertEquals(file, props.getAdapter(IResource.class));
		assertNull(props.getAdapter(String.class));
		assertThrows(NullPointerException.class, () -> props.getAdapter(null));
	}
}
