package app.paper;

import app.hostclient.HostClientManager;
import app.settings.AppSettings;
import cn.valririo.www.hostclient.communication.entity.ActionRequestCallbackData;

/** Catches the extension up with the host once it has signed in to it. */
public class PaperUtils {

    /**
     * Asks the host for what changed since the last host sync's time stamp; the host answers with
     * its new time stamp, kept for the next sync.
     */
    public void sync() {
        HostClientManager.getInstance().sendAction(new ActionRequestCallbackData("sync"),
                AppSettings.getHostClientSyncTimeStamp(), AppSettings::setHostClientSyncTimeStamp);
    }
}
