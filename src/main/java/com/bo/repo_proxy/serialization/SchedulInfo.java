package com.bo.repo_proxy.serialization;

/**
 * Marker for schedule settings; users cast to AbstractSchedulInfo.
 */
public interface SchedulInfo {
}
