package com.bo.repo_proxy;

import com.crystaldecisions.sdk.occa.infostore.IFile;
import com.crystaldecisions.sdk.occa.infostore.IFiles;
import com.crystaldecisions.sdk.occa.infostore.IInfoObject;
import com.crystaldecisions.sdk.occa.infostore.IRemoteFile;
import com.crystaldecisions.sdk.occa.infostore.IStreamingUploadFile;

import java.io.InputStream;

public class ObjectFile
{
    public ObjectFile stream(InputStream is)
    {
        _is = is;
        return this;
    }

    public ObjectFile blobSize(int blobSize)
    {
        _blobSize = blobSize;
        return this;
    }

    public ObjectFile name(String name)
    {
        _name = name;
        return this;
    }
    
    public ObjectFile ext(String ext)
    {
        _ext = ext;
        return this;
    }

    public ObjectFile remotePath(String remotePath)
    {
        _remotePath = remotePath;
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

    public String remotePath()
    {
        return _remotePath;
    }

    public InputStream stream()
    {
        return _is;
    }

    public int blobSize()
    {
        return _blobSize;
    }

    /**
     * -1 means "find the file by name.ext"; otherwise the index is used as given.
     */
    public boolean updateObject(IInfoObject obj, 
                       boolean overwritesExisting) 
    throws Exception
    {
        return updateObject(-1, obj, overwritesExisting);
    }

    /**
     * Requires a stream and a blob size set beforehand. A match by name, or an occupied index, is
     * replaced only when overwritesExisting is set, otherwise false is returned; with no match the
     * file is appended.
     */
    public boolean updateObject(int replaceIndex, IInfoObject obj, 
                       boolean overwritesExisting) 
    throws Exception
    {
        boolean operationSuccessful = false;
        
        // check that we have a valid input stream
        if (_is == null) {
            throw new Exception("invalid inputstream");
        }
        
        // check that the file size is specified
        if (_blobSize == -1) {
            throw new Exception("invalid blob size");
        }
        
        System.out.println("ObjectFile.updateObject : file size "+obj.getFiles().size());

        //create the file
        boolean replaceExisting = false;

         // name must include the extension name and '.'
        String theFullName = _name + "." + _ext;

        IFiles files = obj.getFiles();

        // if the index is supplied by the client, let's use it
        if (replaceIndex != -1) {
            // An index within range without overwrite permission is refused before any search.
            if (replaceIndex < files.size() && overwritesExisting == false) {
                return false;
            }
        }

        // otherwise we search the file to replace
        if (replaceIndex == -1) {
            for(int i = 0; i < files.size(); ++i) {
                IFile iFile = (IFile) files.get(i);
                if(iFile.getName().equals(theFullName))
                {
                    replaceExisting = true;
                    replaceIndex = i;
                    break;
                }
            }
        } else if (files.size() > replaceIndex) {
            if (files.get(replaceIndex) != null) {
                replaceExisting = true;
            }
        }

        IStreamingUploadFile suFileToUploadInto = null;
        if(replaceExisting)
        {
            if(!overwritesExisting)
            {
                // cannot replace this file because we don't have the right
                System.out.println("unable to put the file in the FRS : the file already exists");
                return false;
            }
            else
            {
                System.out.println("index = " + replaceIndex);
                files.replaceWithStreamingFile(replaceIndex,
                    _blobSize,
                    null,
                    _ext, _name,
                    _remotePath);

                // in that case we need to retrieve the right file and execute the stream upload
                Object newFile = files.get(replaceIndex);
                System.out.println("obj class = '" + newFile.getClass().getName() + "'");
                if (newFile instanceof IRemoteFile)
                {
                    suFileToUploadInto = ((IRemoteFile)newFile).getStreamingUploadFile();
                }
                else
                {
                    suFileToUploadInto = (IStreamingUploadFile)newFile;
                }
            }
        }
        else
        {
            // Was not replacing then need to append the file
            suFileToUploadInto = files.addStreamingFile(_blobSize,
                null,
                _ext, _name,
                _remotePath);
        }

        // finally we process the streaming file upload
        operationSuccessful = uploadByChunks(suFileToUploadInto);

        return operationSuccessful;
    }

    public boolean removeObject(IInfoObject obj) 
    throws Exception
    {
        return removeObject(-1, obj);
    }

    /**
     * Removes by exact name.ext match when the index is -1, otherwise by position. Returns false
     * when nothing matches; an out-of-range index, when files exist, is passed to get as is.
     */
    public boolean removeObject(int removeIndex, IInfoObject obj) 
    throws Exception
    {
        boolean operationSuccessful = false;
        boolean isFileRemoved = false;
        boolean foundFile = false;
        IFiles retrievedFiles = obj.getFiles();
        IFile theFileToRemove = null;
        
        // exact match on the name and the extension of the searched file
        String filename = _name + "." + _ext;
        
        // Is the supplied index is valid
        if (removeIndex == -1) {
            // otherwise we search the file to remove by using the filename+'.'+extension
            for (int i = 0; i < retrievedFiles.size(); ++i) {
                IFile iFile = (IFile) retrievedFiles.get(i);
                if (iFile.getName().equals(filename))
                {
                    // file found, save index and break
                    foundFile = true;
                    removeIndex = i;
                    theFileToRemove = iFile;
                    break;
                }
                theFileToRemove = null;
            }
        } else {
            // Try to see if we actually have some files to remove
            if (retrievedFiles.size() != 0) {
                theFileToRemove = (IFile) retrievedFiles.get(removeIndex);
                if (theFileToRemove != null) {
                    foundFile = true;
                }
            }
        }
        
        // at this point, if no candidate file has been found,
        // there is nothing to remove
        if (!foundFile || theFileToRemove == null) {
            return isFileRemoved;
        }
                
        // as we have found a candidate, let's remove it
        retrievedFiles.remove(theFileToRemove);
        
        return true;
    }

    /**
     * Uploads the input stream into the destination streaming file by chunks
     */
    private boolean uploadByChunks(IStreamingUploadFile suFileToUploadByChunks) 
    throws Exception
    {
        int READ_CHUNK_SIZE = 128 * 1024;
        byte[] readFromInputBuffer = new byte[READ_CHUNK_SIZE];
        boolean operationSuccessful = true;
        int  bytesReadFromInputStream = 0;
        int  bytesReadTotal = 0;

        while(bytesReadTotal < _blobSize && 
              (bytesReadFromInputStream = _is.read(readFromInputBuffer, 0, Math.min(READ_CHUNK_SIZE, _blobSize - bytesReadTotal))) != -1)
        {
            System.out.println("uploading " + bytesReadFromInputStream + " bytes...");

            byte[] bytesToPut = readFromInputBuffer;
            // putContent takes the whole array, so a short read is copied into an exactly sized
            // array to keep stale bytes from an earlier chunk out of the upload.
            if(bytesReadFromInputStream < READ_CHUNK_SIZE)
            {
                // if last chunk, we have to reduce the size of the buffer
                bytesToPut = new byte[bytesReadFromInputStream];
                System.arraycopy(readFromInputBuffer, 0, bytesToPut, 0, bytesReadFromInputStream);
            }

            suFileToUploadByChunks.putContent(bytesToPut);
            bytesReadTotal += bytesReadFromInputStream;
        }

        suFileToUploadByChunks = null;
        if (bytesReadTotal < _blobSize)
            throw new Exception("the input stream ended before the blob size was reached");
        return true;
    }
    
    private InputStream _is = null;
    /**
     * -1 marks "not set"; updateObject refuses to upload until blobSize is called.
     */
    private int         _blobSize = -1;
    private String      _name = "";
    private String      _ext = "";
    private String      _remotePath = null;
}
