/*
 * Stand-in for the repository server SDK's category membership of a document.
 */
package com.crystaldecisions.sdk.occa.infostore;

import java.util.Set;

public interface ICategoryContent
{
    /** Live set of corporate category ids (Integer). */
    Set getCorporateCategories();
    /** Live set of personal category ids (Integer). */
    Set getPersonalCategories();
}
