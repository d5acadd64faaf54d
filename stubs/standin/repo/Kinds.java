/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Makes a new, empty object of a kind: the plug-in kinds get their class from standin.repo.kinds.
 */
package standin.repo;

import standin.repo.kinds.DestinationPlugin;
import standin.repo.kinds.FullClient;
import standin.repo.kinds.FullClientDocument;
import standin.repo.kinds.Overload;
import standin.repo.kinds.Universe;
import standin.repo.kinds.User;
import standin.repo.kinds.UserGroup;
import standin.repo.kinds.Webi;

public class Kinds
{
    public static RepoObject create(String kind)
    {
        switch (kind) {
        case "FullClient": return new FullClient();
        case "FullClientAddin":
        case "FullClientTemplate": return new FullClientDocument();
        case "Webi": return new Webi();
        case "Universe": return new Universe();
        case "Overload": return new Overload();
        case "User": return new User();
        case "UserGroup": return new UserGroup();
        case "Managed":
        case "DiskUnmanaged":
        case "Ftp":
        case "Smtp": return new DestinationPlugin();
        default: return new RepoObject();
        }
    }
}
