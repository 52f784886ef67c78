package com.ralmefen.digi.iserveffi.entity;

import android.bluetooth.BluetoothDevice;

import java.util.Arrays;

/**
 * One device seen by a Bluetooth LE scan, with its latest signal strength and scan record.
 */
public class ScannedDevice {
    private BluetoothDevice device;
    private int rssi;
    private byte[] scanRecord;
    private long lastUpdatedMs;
    /**
     * The 21 iBeacon bytes of the scan record (16 bytes UUID, 2 major, 2 minor, 1 tx power), or
     * null when the record is not an iBeacon advertisement.
     */
    private byte[] iBeacon;

    public ScannedDevice(BluetoothDevice device, int rssi, byte[] scanRecord, long lastUpdatedMs) {
        this.device = device;
        this.rssi = rssi;
        this.lastUpdatedMs = lastUpdatedMs;
        setScanRecord(scanRecord);
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public void setLastUpdatedMs(long lastUpdatedMs) {
        this.lastUpdatedMs = lastUpdatedMs;
    }

    /**
     * Also reads the iBeacon data again from the new record.
     */
    public void setScanRecord(byte[] scanRecord) {
        this.scanRecord = scanRecord;
        this.iBeacon = null;
        if (scanRecord == null) {
            return;
        }
        // The record is a list of [length][type][data] structures; an iBeacon is manufacturer
        // data (type 0xFF) of Apple (0x004C) with the 0x02 0x15 prefix.
        int i = 0;
        while (i + 1 < scanRecord.length) {
            int length = scanRecord[i] & 0xFF;
            if (length == 0 || i + length >= scanRecord.length) {
                break;
            }
            int type = scanRecord[i + 1] & 0xFF;
            if (type == 0xFF && length >= 26
                    && scanRecord[i + 2] == 0x4C && scanRecord[i + 3] == 0x00
                    && scanRecord[i + 4] == 0x02 && scanRecord[i + 5] == 0x15) {
                this.iBeacon = Arrays.copyOfRange(scanRecord, i + 6, i + 27);
                break;
            }
            i += length + 1;
        }
    }

    public byte[] getIBeacon() {
        return iBeacon;
    }
}
