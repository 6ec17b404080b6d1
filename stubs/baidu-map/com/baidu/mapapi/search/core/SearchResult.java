// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): a search's outcome.
package com.baidu.mapapi.search.core;

public class SearchResult {

	public enum ERRORNO {
		NO_ERROR, RESULT_NOT_FOUND
	}

	public ERRORNO error;
}
