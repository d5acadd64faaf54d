/*
 * Part of the in-process stand-in for the repository server: a user (kind User); its groups are its SI_USERGROUPS.
 */
package standin.repo.kinds;

import com.crystaldecisions.sdk.plugin.desktop.user.IUser;
import standin.repo.RepoObject;

public class User extends RepoObject implements IUser
{
}
