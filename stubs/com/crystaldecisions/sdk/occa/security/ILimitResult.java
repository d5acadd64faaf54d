/*
 * Stand-in for the repository server SDK's ILimitResult: the value of a limit.
 */
package com.crystaldecisions.sdk.occa.security;

public interface ILimitResult
{
    int getMaxValue();
}
