package com.bo.repo_proxy;

/**
 * Names the file of an object that ObjectImport streams back: by index when index is not -1,
 * otherwise by name and extension.
 */
public class ObjectFileSpec
{
    /**
     * Each setter returns this so calls can be chained.
     */
    public ObjectFileSpec name(String name)
    {
        _name = name;
        return this;
    }

    public ObjectFileSpec ext(String ext)
    {
        _ext = ext;
        return this;
    }

    public ObjectFileSpec index(int index)
    {
        _index = index;
        return this;
    }

    public String name()
    {
        return _name;
    }

    public String ext()
    {
        return _ext;
    }

    public int index()
    {
        return _index;
    }

    /**
     * Defaults are an empty name and extension, with index -1, meaning select by name and
     * extension.
     */
    private String _name = "";
    private String _ext = "";
    private int    _index = -1;
}
