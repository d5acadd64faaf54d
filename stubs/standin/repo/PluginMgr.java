/*
 * Part of the in-process stand-in for the repository server (the real server cannot be had here).
 * Stand-in for the repository server SDK's IPluginMgr / IPluginInfo: one plug-in per kind, progId
 * "CrystalEnterprise." + kind.
 */
package standin.repo;

import com.crystaldecisions.sdk.exception.SDKException;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginInfo;
import com.crystaldecisions.sdk.occa.pluginmgr.IPluginMgr;

class PluginMgr implements IPluginMgr
{
    static final String PREFIX = "CrystalEnterprise.";

    public IPluginInfo getPluginInfo(String progId) throws SDKException
    {
        if (!progId.startsWith(PREFIX))
            throw new SDKException("no plug-in " + progId);
        return new Info(progId.substring(PREFIX.length()));
    }

    static class Info implements IPluginInfo
    {
        private final String kind;

        Info(String kind) { this.kind = kind; }

        String getKind() { return kind; }
        public int getType() { return Repository.typeOf(kind); }
    }
}
