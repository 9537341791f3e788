/*
 * Stand-in for the transformation server's response data, which is not to be had here;
 * plain fields behind the members that this project and its tests call.
 */
package com.vd.communication.data;

public class TransformationResponse {

	private final boolean contentEmpty;
	private final boolean contentEquals;
	private final boolean doNotWrite;
	private final long cacheTime;

	public TransformationResponse(boolean contentEmpty, boolean contentEquals, boolean doNotWrite, long cacheTime) {
		this.contentEmpty = contentEmpty;
		this.contentEquals = contentEquals;
		this.doNotWrite = doNotWrite;
		this.cacheTime = cacheTime;
	}

	public boolean isContentEmpty() {
		return contentEmpty;
	}

	public boolean isContentEquals() {
		return contentEquals;
	}

	public boolean isDoNotWrite() {
		return doNotWrite;
	}

	public long getCacheTime() {
		return cacheTime;
	}
}
