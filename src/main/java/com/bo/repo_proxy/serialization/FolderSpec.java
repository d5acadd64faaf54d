package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.IExportable;

/**
 * Request to change a folder; same layout as CategorySpec.
 */
public class FolderSpec implements IExportable {
	public int action = 0;
	public int type = 0;
	public int parentId = -1;
	public int folderId = -1;
	public String name = "";
	public String newName = "";
	public String description = "";

	// Implements IExportable
	public int getId() { return folderId; }
	public int getParentId() { return parentId; }
	/**
	 * newName wins when it is not empty. Unlike CategorySpec, this class has no overwrite().
	 */
	public String getName() { return (newName != null && !newName.equals("")) ? newName : name; }
}
