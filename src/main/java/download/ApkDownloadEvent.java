package download;

/**
 * Posted when the update package has finished downloading.
 */
public class ApkDownloadEvent {
}
