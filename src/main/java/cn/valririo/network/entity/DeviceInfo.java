/*
 * Collects a snapshot of the running device into public fields: the build device name, the MAC
 * address from MacAddressUtil, the processor count and the OS release string; ManualAuthRequest
 * carries it as its Device.
 */
package cn.valririo.network.entity;

import android.os.Build;

import device.MacAddressUtil;

/**
 * 设备信息实体类
 */
public class DeviceInfo {
    // 计算机名称
    public String ComputerName;
    // CPU核心数
    public int CpuCount;
    // MAC地址
    public String MacAddress;
    // 操作系统版本
    public String OSVersion;

    // 获取当前设备信息
    public static DeviceInfo getCurrentDevice() {
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.ComputerName = android.os.Build.DEVICE;
        deviceInfo.MacAddress = MacAddressUtil.getMacAddress();
        // Counts processors available to the JVM at this moment.
        deviceInfo.CpuCount = Runtime.getRuntime().availableProcessors();
        deviceInfo.OSVersion = Build.VERSION.RELEASE;
        return deviceInfo;
    }
}
