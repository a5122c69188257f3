// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.search.core.SearchResult;

/** The result of an address-to-point search (not offered by the stand-in). */
public class GeoCodeResult extends SearchResult {
}
