/*
 * Part of the in-process stand-in for the repository server: a universe (kind Universe). The overload of a user is
 * merged from the overload objects under the universe whose SI_PRINCIPALS hold the user or one of its groups.
 */
package standin.repo.kinds;

import com.businessobjects.sdk.plugin.desktop.universe.IUniverse;
import standin.repo.RepoObject;
import standin.repo.Repository;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class Universe extends RepoObject implements IUniverse
{
    public String buildUniverseIdString() { return getCUID(); }
    public boolean getAndOrOption() { return Boolean.TRUE.equals(get("SI_ANDOR_OPTION")); }

    public Object getAggregatedOverload(int userId)
    {
        Repository r = repository();
        Set<Integer> who = r.groupsOf(userId);
        who.add(userId);
        List<Overload> parts = new ArrayList<>();
        for (RepoObject o : r.all()) {
            if (o instanceof Overload && o.getParentID() == getID()) {
                for (int p : o.ids(Overload.PRINCIPALS)) {
                    if (who.contains(p)) {
                        parts.add((Overload) o);
                        break;
                    }
                }
            }
        }
        if (parts.isEmpty())
            return null;
        Overload merged = new Overload();
        Bags.copy(parts.get(0).properties(), merged.properties());
        merged.parts = parts;
        return merged;
    }
}
