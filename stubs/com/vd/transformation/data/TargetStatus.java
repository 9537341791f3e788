/*
 * Stand-in for the transformation server's target status, which is not to be had here;
 * plain fields behind the members that this project calls.
 */
package com.vd.transformation.data;

public class TargetStatus {

	private final boolean oneOff;
	private final boolean transformed;
	private final boolean isNew;
	private final boolean text;

	public TargetStatus(boolean oneOff, boolean transformed, boolean isNew, boolean text) {
		this.oneOff = oneOff;
		this.transformed = transformed;
		this.isNew = isNew;
		this.text = text;
	}

	public boolean isOneOff() {
		return oneOff;
	}

	public boolean isTransformed() {
		return transformed;
	}

	public boolean isNew() {
		return isNew;
	}

	public boolean isText() {
		return text;
	}
}
