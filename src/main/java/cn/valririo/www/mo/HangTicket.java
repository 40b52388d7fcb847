package cn.valririo.www.mo;

import java.io.Serializable;

/**
 * A hung (held) order as the printers get it from the socket.
 */
public class HangTicket implements Serializable {
    private SocketHangOrder sdkSocketOrder;

    public SocketHangOrder getSdkSocketOrder() {
        return sdkSocketOrder;
    }
}
