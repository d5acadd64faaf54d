package com.bo.repo_proxy;

import com.bo.repo_proxy.serialization.ObjectIdentifier;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IInfoStore;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;

/**
 * Read side of ObjectExport: binds to one existing object and streams one of its files.
 */
public class ObjectImport
{
    /**
     * init must succeed before extractContent, which reads the bound object and fails while it is
     * still null.
     */
    public ObjectImport(IInfoStore infoStore)
    {
        _infoStore = infoStore;
    }

    /**
     * Throws unless exactly one object matches the identifier.
     */
    public boolean init(ObjectIdentifier identifier, int objType) throws Exception
    {
        Query query = new Query(_infoStore);
        // Any lookup failure is thrown, so this method only ever returns true.
        _iObj = query.getObjectById(identifier, objType);
        return true;
    }

    /**
     * Picks the file by index, or by "name.ext" (by name alone, with any extension, when ext is
     * empty). Throws when no file matches.
     */
    public BlobChunks extractContent(ObjectFileSpec spec) throws Exception
    {
        IFiles files = _iObj.getFiles();
        IRemoteFile file = null;

        // Index -1 selects by name. An index at or past the file count leaves file null and ends
        // in the exception below.
        if (spec.index() != -1) {
            if (spec.index() < files.size())
                file = (IRemoteFile) files.get(spec.index());
        } else {
            String fullName = spec.name();
            if (!spec.ext().equals(""))
                fullName += "." + spec.ext();
            // Stops at the first match. With ext empty and name "a", both "a.rep" and "a.wid"
            // match, and the earlier one wins; "a.b.rep" does not match.
            for (int i = 0; i < files.size() && file == null; ++i) {
                IRemoteFile f = (IRemoteFile) files.get(i);
                String name = f.getName();
                if (name.equals(fullName)
                    || (spec.ext().equals("") && name.lastIndexOf('.') != -1
                        && name.substring(0, name.lastIndexOf('.')).equals(fullName)))
                    file = f;
            }
        }

        if (file == null)
            throw new Exception("the file doesn't exist");

        return new BlobChunks(file.getStreamingDownloadFile(), file.getSize(), _iObj.getID());
    }

    private IInfoStore _infoStore = null;
    private IInfoObject _iObj = null;
}
