/*
 * Part of the in-process stand-in for the repository server: a user group (kind UserGroup); its members are
 * computed from the members' SI_USERGROUPS (SI_GROUP_MEMBERS, SI_SUBGROUPS).
 */
package standin.repo.kinds;

import com.crystaldecisions.sdk.plugin.desktop.usergroup.IUserGroup;
import standin.repo.RepoObject;

import java.util.LinkedHashSet;
import java.util.Set;

public class UserGroup extends RepoObject implements IUserGroup
{
    public Set getSubGroups() { return idSet("SI_SUBGROUPS"); }
    public Set getUsers() { return idSet("SI_GROUP_MEMBERS"); }

    Set idSet(String name)
    {
        Set<Integer> s = new LinkedHashSet<>();
        for (int id : ids(name))
            s.add(id);
        return s;
    }
}
