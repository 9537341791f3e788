/*
 * Stand-in for the transformation server's result data, which is not to be had here;
 * plain fields behind the members that this project and its tests call.
 */
package com.vd.communication.data;

public class TransformationResult {

	private final Integer info;
	private final Integer warning;
	private final Integer error;
	private final TransformationResponse response;

	public TransformationResult(Integer info, Integer warning, Integer error, TransformationResponse response) {
		this.info = info;
		this.warning = warning;
		this.error = error;
		this.response = response;
	}

	public Integer getInfo() {
		return info;
	}

	public Integer getWarning() {
		return warning;
	}

	public Integer getError() {
		return error;
	}

	public TransformationResponse getResponse() {
		return response;
	}
}
