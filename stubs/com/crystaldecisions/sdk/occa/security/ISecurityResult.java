/*
 * Stand-in for the repository server SDK's ISecurityResult: the answer to a rights or limit check.
 */
package com.crystaldecisions.sdk.occa.security;

public interface ISecurityResult
{
    Object getResult();
}
