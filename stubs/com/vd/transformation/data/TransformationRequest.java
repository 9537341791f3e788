/*
 * Stand-in for the transformation server's request data, which is not to be had here;
 * plain fields behind the members that this project calls.
 */
package com.vd.transformation.data;

public class TransformationRequest {

	private boolean modified;
	private boolean isNew;

	public void setModified(boolean modified) {
		this.modified = modified;
	}

	public boolean isModified() {
		return modified;
	}

	public void setNew(boolean isNew) {
		this.isNew = isNew;
	}

	public boolean isNew() {
		return isNew;
	}
}
