package com.gs.vd.eclipse.core.resources;

import com.vd.communication.data.TransformationResult;
import com.vd.transformation.data.TargetInfo;
import com.vd.transformation.data.TransformationRequest;

import java.net.URI;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFileState;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IAdaptable;

/**
 * synchronization properties of a target resource
 */
public class SynchronizedTargetProperties implements IAdaptable {

	/** target unique URI/name */
	private URI target;
	
	/** typed target */
	private final IFile targetFile;

	/** information on the target */
	private TargetInfo targetInfo = null;
	
	/** simple value object to track modifications of the file */
	private IFileState generatedVersion = null;
	
	/** flag if we should watch resource modifications */
	private boolean watchModifications = true;
	
	/** request parameters for the transformation of this resource */
	private final TransformationRequest request;
	
	/** store the result of last transformation request */
	private TransformationResult result = null;

	/**
	 * create the reference object to all data stored for the resource
	 * @param target target reference
	 * @param targetFile target
	 * @param targetInfo information on target
	 */
	public SynchronizedTargetProperties(final URI target, final IFile targetFile, final TargetInfo targetInfo) {
		super();

		// check preconditions
		if (target == null)
			throw new NullPointerException("The target reference may not be null");
		if (targetFile == null)
			throw new NullPointerException("The target file may not be null");

		// target and targetFile are checked for null above; targetInfo may be null and is kept as
		// given.
		this.target = target;
		this.targetFile  = targetFile;
		this.targetInfo = targetInfo;
		
		// transformation request
		this.request = new TransformationRequest();
		// A fresh request starts as neither modified nor new; only the mark and unmark methods
		// change these flags later.
		request.setModified(false);
		request.setNew(false);
	}
	
	/**
	 * reset information but keep instantiated information on the target
	 */
	public void clear() {
		// Target URI, file and request flags survive a clear, so the object keeps its identity in
		// hashed collections; the watch flag returns to its default of true.
		targetInfo = null;
		generatedVersion = null;
		watchModifications = true;
		result = null;
	}
	
	/**
	 * add the response
	 */
	public void setResponse(final TransformationResult result) {
		this.result = result;
	}
	
	/**
	 * check if the last response has errors
	 */
	public boolean hasError() {
		try {
			// An error count above zero in the last response is enough; markers are only consulted
			// otherwise.
			if ((this.result != null) && (this.result.getError().intValue() > 0))
				return true;

			// The marker type is matched by exact id without subtypes; a file with such a marker
			// counts as failed even when no response is stored.
			return (this.targetFile != null) && (this.targetFile.findMarkers("com.vd.jenerateit-eclipse-core.transformation_error", false , IResource.DEPTH_ZERO).length > 0);
		} catch (CoreException exc) {
			// just use that resource has no markers
		}
		
		return false;
	}

	/**
	 * check if the last response has set the content empty flag to <code>true</code>
	 */
	public boolean isContentEmpty() {
		return ((this.result != null) && (this.result.getResponse().isContentEmpty()));
	}

	/**
	 * check if the last response has set the content equals flag to <code>true</code>
	 */
	public boolean isContentEquals() {
		return ((this.result != null) && (this.result.getResponse().isContentEquals()));
	}
	
	/**
	 * check if the last response has set the do not write flag to <code>true</code>
	 */
	public boolean isDoNotWrite() {
		return ((this.result != null) && (this.result.getResponse().isDoNotWrite()));
	}
		
	/**
	 * get the number of information from the last response from JENERATE-IT transformation
	 * @return <code>0</code> if there is no response
	 */
	public Integer getInfo() {
		// The counts fall back to 0 when no response is stored, so callers never receive null from
		// this branch.
		return (this.result != null ? this.result.getInfo() : Integer.valueOf(0));
	}
	
	/**
	 * get the number of warnings from the last response from JENERATE-IT transformation
	 * @return <code>0</code> if there is no response
	 */
	public Integer getWarning() {
		return (this.result != null ? this.result.getWarning() : Integer.valueOf(0));
	}

	/**
	 * get the number of errors from the last response from JENERATE-IT transformation
	 * @return <code>0</code> if there is no response
	 */
	public Integer getError() {
		return (this.result != null ? this.result.getError() : Integer.valueOf(0));
	}
	
	/**
	 * @return <code>true</code> if the file is handled by JENERATE one-off
	 */
	public boolean isOneOff() {
		// Without target information every status flag reads false rather than failing.
		return (this.targetInfo != null ? this.targetInfo.getStatus().isOneOff() : false);
	}

	/**
	 * @return <code>true</code> if the file was marked transformed by JENERATE
	 */
	public boolean isStateTransformed() {
		return (this.targetInfo != null ? this.targetInfo.getStatus().isTransformed() : false);
	}

	/**
	 * @return <code>true</code> if the file was marked new by JENERATE
	 */
	public boolean isStateNew() {
		return (this.targetInfo != null ? this.targetInfo.getStatus().isNew() : false);
	}
		
	/**
	 * @return <code>true</code> if the target is a text file
	 */
	public boolean isText() {
		return (this.targetInfo != null ? this.targetInfo.getStatus().isText() : false);
	}
	
	/**
	 * the request for transformation information on the resource
	 * @return the request parameter bean
	 */
	public final TransformationRequest getRequestParams() {
		// The returned bean is the live instance, so changes made through it affect the flags read
		// by isContentModified and isContentNew.
		return this.request;
	}
	
	/**
	 * mark the resource as modified
	 */
	public void markContentModified() {
		this.request.setModified(true);
	}
	
	/**
	 * mark the resource as unmodified
	 */
	public void unmarkContentModified() {
		this.request.setModified(false);
	}
	
	/**
	 * check if the resource is marked as modified
	 */
	public boolean isContentModified() {
		return this.request.isModified();
	}
	
	/**
	 * mark the resource as new
	 */
	public void markContentNew() {
		this.request.setNew(true);
	}
	
	/**
	 * mark the resource as not new
	 */
	public void unmarkContentNew() {
		this.request.setNew(false);
	}
	
	/**
	 * check if the resource is marked as new
	 */
	public boolean isContentNew() {
		return this.request.isNew();
	}
	
	/**
	 * activate the resource watch handler
	 */
	public void activateResourceWatch() {
		this.watchModifications = true;
	}
	
	/**
	 * deactivate the resource watch handler
	 */
	public void deactivateResourceWatch() {
		this.watchModifications = false;
	}
	
	/**
	 * check if we should watch the resource modifications
	 * @return <code>true</code> if we should watch touches on the resource
	 */
	public boolean isResourceWatch() {
		// Defaults to true and is reset to true by clear.
		return this.watchModifications;
	}

	/**
	 * get the file state of the last generation
	 * @return the generated version or <code>null</code>
	 */
	public final IFileState getGeneratedVersion() {		
		return this.generatedVersion;
	}

	/**
	 * set the file state of the last generation
	 * @param generatedVersion file state of the last generation
	 */
	public final void setGeneratedVersion(IFileState generatedVersion) {		
		this.generatedVersion = generatedVersion;
	}

	/**
	 * @see #targetInfo
	 */
	public final TargetInfo getTargetInfo() {
		return this.targetInfo;
	}

	/**
	 * @param targetInfo the targetInfo to set
	 */
	public final void setTargetInfo(TargetInfo targetInfo) {
		this.targetInfo = targetInfo;
	}

	/**
	 * @see #target
	 */
	public final URI getTarget() {
		return this.target;
	}

	/**
	 * @param target the target URI to set
	 */
	public final void setTarget(final URI target) {
		// The URI is the equality key, so changing it while the object sits in a hash-based
		// collection leaves it under the old bucket.
		this.target = target;
	}

	/**
	 * @see #targetFile
	 */
	public final IFile getTargetFile() {
		return this.targetFile;
	}
	
	//---- Overridden Default Implementation (equals, hashCode) ------------------------------
	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only the target URI takes part in hashing and equality; file, info and response state
		// are ignored. With a URI hash h the result is 31 + h.
		result = prime * result + ((this.target == null) ? 0 : this.target.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		SynchronizedTargetProperties other = (SynchronizedTargetProperties) obj;
		// The null branch matters only after setTarget(null), since the constructor rejects a null
		// target.
		if (this.target == null) {
			if (other.target != null)
				return false;
		}
		else if (!this.target.equals(other.target))
			return false;
		
		return true;
	}


	//---- Extended Transformation Data -----------------------------------------------------------

	/**
	 * get the cache time
	 * @return the time for caching or {@link Long#MIN_VALUE} if there was no response set
	 */
	public final long getCacheTime() {
		// Long.MIN_VALUE marks "no response yet" so it cannot be mistaken for a real cache time.
		return (this.result != null ? this.result.getResponse().getCacheTime() : Long.MIN_VALUE);
	}

	
	//---- Support to retrieve resource ---------------------------------------------------------- 

	/**
	 * adapt to the target file or its project
	 * @param adapterType requested adapter type
	 * @return the project, the target file or <code>null</code> if the type is not supported
	 */
	public Object getAdapter(final Class adapterType) {
		// check preconditions
		if (adapterType == null)
			throw new NullPointerException();

		// IProject is itself an IResource, so it has to be checked first
		if (IProject.class.isAssignableFrom(adapterType))
			return getTargetFile().getProject();
		else if (IResource.class.isAssignableFrom(adapterType) && adapterType.isInstance(getTargetFile()))
			return getTargetFile();
		
		return null;
	}
}
