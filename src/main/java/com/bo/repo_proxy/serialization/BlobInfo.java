/*
 * Describes a stored file: its object identifier, file position, and file name, path and
 * extension. The position starts at 1 and the strings start empty.
 */
package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.ResourceFactory;

public class BlobInfo {
    public ObjectIdentifier objectId = ResourceFactory.instance()
            .createObjectIdentifier(3);
    public int filePosition = 1;
    public String frsFileExt = "";
    public String frsFileName = "";
    public String frsFilePath = "";
    public int objType = 3;
};
