package cn.valririo.www.otto;

/**
 * Posted once this pad, as a client, has logged in to the host.
 */
public class HostClientLoginEvent {
}
