package cn.valririo.network.entity;

import auth.AuthMode;

/**
 * 手动认证请求实体类
 */
public class ManualAuthRequest {
    // 客户端版本
    public int ClientVersion;
    // 设备信息
    public DeviceInfo Device;
    // 设备编号
    public String DeviceNumber;
    // 登录UTC时间
    public String LoginUtc;
    // 认证模式
    public AuthMode Mode;
    // 密码
    public String Password;
    // 平台类型
    public byte Platform;
    // 会话密钥
    public byte[] SessionKey;
    // 用户代理
    public String UserAgent;
    // 用户名
    public String Username;
}
