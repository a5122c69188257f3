// Stand-in for the Baidu search SDK (not served by any registry).
package com.baidu.mapapi.search.core;

/** The outcome of a search. */
public class SearchResult {
    public ERRORNO error = ERRORNO.NO_ERROR;

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }
}
