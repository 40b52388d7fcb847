package unnamed;

import android.content.Context;

import org.linphone.core.Address;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import com.kaer.subutil.record.RecordStorageConfig;

/**
 * Where a VoIP call is recorded: the recorder's Record folder, one WAV file per call named by the
 * other party and the start time.
 */
public class RecordFileHelper {

    public static String buildPath(Context context, Address address) {
        File dir = new File(new RecordStorageConfig().getRecordDir());
        dir.mkdirs();
        String who = address.getUsername() != null ? address.getUsername() : address.getDomain();
        who = String.valueOf(who).replaceAll("[/\\\\]", "_");
        String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date());
        return new File(dir, who + "_" + time + ".wav").getAbsolutePath();
    }
}
