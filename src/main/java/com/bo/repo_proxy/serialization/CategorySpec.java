package com.bo.repo_proxy.serialization;

import com.bo.repo_proxy.DocumentAction;
import com.bo.repo_proxy.IExportable;

/**
 * Request to change a category. type: 1 corporate, 2 personal; action: 1 update, 2 delete,
 * 4 create.
 */
public class CategorySpec implements IExportable {
	public int action = 0;
	public int type = 0;
	public int parentId = -1;
	public int categId = -1;
	public String name = "";
	public String newName = "";
	public String description = "";

	/**
	 * An update may overwrite the existing category; a creation may not.
	 */
	public boolean overwrite() {
		// Only action 1 (update) gives true; delete (2) and create (4) give false.
		return action == DocumentAction.UPDATE_ACTION;
	}

	// Implements IExportable
	public int getId() { return categId; }
	/**
	 * getId returns categId, which stays -1 until it is set.
	 */
	public int getParentId() { return parentId; }
	/**
	 * A non-empty newName takes precedence, as in the document specs.
	 */
	public String getName() { return (newName != null && !newName.equals("")) ? newName : name; }
}
