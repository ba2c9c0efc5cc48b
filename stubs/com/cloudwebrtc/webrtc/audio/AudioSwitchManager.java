// Stand-in for the WebRTC plugin's audio switch (audio output is a device): it keeps the selected device class.
package com.cloudwebrtc.webrtc.audio;

public class AudioSwitchManager {
    public Class selectedDevice;

    public static void a(AudioSwitchManager manager, Class deviceClass) {
        manager.selectedDevice = deviceClass;
    }
}
