package com.ralmefen.digi.iserveffi.helper;

import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Static helpers only; the private constructor blocks instances.
 */
public class BleUtil {
    private BleUtil() {
    }

    /**
     * Check if ble is supported on this device
     */
    public static boolean isBLESupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Get the system bluetooth service manager
     */
    public static BluetoothManager getManager(Context context) {
        // getSystemService returns null when the Bluetooth service is absent, so callers should
        // check the result.
        return (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }
}
