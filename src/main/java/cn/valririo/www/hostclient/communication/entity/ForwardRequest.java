package cn.valririo.www.hostclient.communication.entity;

/** A back office request the extension has the host send on its behalf. */
public class ForwardRequest {
}
