// Stand-in for the Baidu Map SDK (com.baidu.mapapi, not served by any registry): named by the listener
// only; this stand-in never gives one.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

public class ReverseGeoCodeResult extends SearchResult {
}
