/*
 * Holds a single resource id constant, assigned in a static block rather than inline.
 */
package playservices;

/**
 * Resource id constants.
 */
public final class PlayServicesIds {

    public static final int common_google_play_services_unknown_issue;

    static {
        common_google_play_services_unknown_issue = 2131887249;
    }
}
