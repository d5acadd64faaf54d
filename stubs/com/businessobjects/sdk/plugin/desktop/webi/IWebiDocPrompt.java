/*
 * Stand-in for the repository server SDK's web document prompt description.
 */
package com.businessobjects.sdk.plugin.desktop.webi;

public interface IWebiDocPrompt
{
    String getID();
    boolean hasIndexAware();
    void setIndexAware(boolean b);
    String getLocale();
    void setLocale(String s);
    boolean isOptional();
    void setOptional(boolean b);
    int getOrder();
    void setOrder(int n);
    int getOrigin();
    void setOrigin(int n);
    boolean isPersistent();
    void setPersistent(boolean b);
    String getQuestion();
    void setQuestion(String s);
    int getResponseType();
    void setResponseType(int n);
    int getType();
    void setType(int n);
    int getDataProviderCount();
    String getDataProvider(int i);
    /** Adds one data provider id. */
    void setDataProvider(String id);
}
