package com.gs.vd.eclipse.core.job;

import java.text.MessageFormat;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;

/**
 * manage the deletion of an existing file
 */
public final class DeleteFileJob extends JenerateITWorkspaceJob {
							
	/** the file to be deleted */
	private final IFile fileToDelete; 
	
	/**
	 * create the job to delete a file
	 * @param sourceFile existing file to delete
	 */
	public DeleteFileJob(IFile sourceFile) {
		// The job name is built from the full workspace path, and the parent container is handed
		// to the superclass as the scheduling rule of the deletion.
		super(MessageFormat.format(Messages.DeleteFileJob_0, sourceFile.getFullPath().toOSString()), 
			  SHORT,  
			  false,
			  sourceFile.getParent());
		
		// store the input parameters
		fileToDelete = sourceFile;
	}

	@Override
	public IStatus runInWorkspace(IProgressMonitor monitor) throws CoreException {
		SubMonitor submonitor = SubMonitor.convert(monitor, getName(), 100);
		if (submonitor.isCanceled()) {
			submonitor.done();
			return Status.CANCEL_STATUS;
		}
		
		// A true force flag deletes even when the file is out of sync with the file system; a
		// failure surfaces as a CoreException instead of an error status.
		this.fileToDelete.delete(true, submonitor);
		
		submonitor.done();
		return Status.OK_STATUS;
	}
}
