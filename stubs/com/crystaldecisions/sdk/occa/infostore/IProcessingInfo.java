/*
 * Stand-in for the repository server SDK's IProcessingInfo: the processing settings of an object (its SI_PROCESSINFO bag).
 */
package com.crystaldecisions.sdk.occa.infostore;

import com.crystaldecisions.sdk.properties.IProperties;

public interface IProcessingInfo
{
    IProperties properties();
}
