/*
 * Three identifier strings, each empty until it is filled in.
 */
package app.device;

/** The device identifiers read once and cached by DeviceIdentifier and UniqueIds. */
public class DeviceInfo {
    public String deviceId = "";
    public String serial = "";
    public String uuid = "";
}
