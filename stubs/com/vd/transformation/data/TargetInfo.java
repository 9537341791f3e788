/*
 * Stand-in for the transformation server's target information, which is not to be had here;
 * a plain field behind the member that this project calls.
 */
package com.vd.transformation.data;

public class TargetInfo {

	private final TargetStatus status;

	public TargetInfo(TargetStatus status) {
		this.status = status;
	}

	public TargetStatus getStatus() {
		return status;
	}
}
