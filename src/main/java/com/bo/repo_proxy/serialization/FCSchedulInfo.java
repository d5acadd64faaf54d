package com.bo.repo_proxy.serialization;

/**
 * Schedule settings of an FC document.
 */
public class FCSchedulInfo extends AbstractSchedulInfo {
}
