package com.bo.repo_proxy.serialization;

/**
 * Data provider of a document; the dates are ints, as the wire carries them.
 */
public class DataProvider {
	/**
	 * Counters and dates start at 0 and strings are empty, never null.
	 */
	public int rows = 0;
	public int refreshDuration = 0;
	public String sourceId = "";
	public String dpType = "";
	public String name = "";
	public String source = "";
	public int lastRefreshDate = 0;
	public int lastAccessDate = 0;
	public int partialResult = 0;
}
