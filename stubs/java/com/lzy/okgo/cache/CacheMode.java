/* Stand-in for OkGo's CacheMode (see com.lzy.okgo.OkGo). */
package com.lzy.okgo.cache;

/**
 * Only two of OkGo's modes; OkGo also has DEFAULT, IF_NONE_CACHE_REQUEST and
 * FIRST_CACHE_THEN_REQUEST.
 */
public enum CacheMode {
    NO_CACHE,
    REQUEST_FAILED_READ_CACHE
}
