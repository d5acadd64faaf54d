/*
 * Stand-in for the repository server SDK's mail destination options.
 */
package com.crystaldecisions.sdk.plugin.destination.smtp;

import java.util.Collection;

public interface ISMTPOptions
{
    void setSenderAddress(String s);
    void setSubject(String s);
    void setMessage(String s);
    /** Live collection of addresses (String). */
    Collection getCCAddresses();
    /** Live collection of addresses (String). */
    Collection getToAddresses();
}
