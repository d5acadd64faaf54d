/*
 * Part of the in-process stand-in for the repository server: a full-client document (kind FullClient); it is its
 * own processing interface; schedule format and printer settings are kept in its processing info.
 */
package standin.repo.kinds;

import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClient;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientFormatOptions;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientPrinterOptions;
import com.businessobjects.sdk.plugin.desktop.fullclient.IFullClientProcessingInfo;
import com.crystaldecisions.sdk.occa.infostore.IContent;

public class FullClient extends FullClientDocument implements IFullClient, IFullClientProcessingInfo, IContent
{
    public IFullClientFormatOptions getFullClientFormatOptions()
    {
        return format -> Bags.put(proc(), "SI_FORMAT", format);
    }

    public IFullClientPrinterOptions getFullClientPrinterOptions()
    {
        return new IFullClientPrinterOptions() {
            public void setEnabled(boolean b) { Bags.put(proc(), "SI_PRINTER_ENABLED", b); }
            public void setPrinterName(String name) { Bags.put(proc(), "SI_PRINTER_NAME", name); }
        };
    }

    public Object getPluginProcessingInterface(String pluginName)
    {
        return "FullClient".equals(pluginName) ? this : null;
    }
}
