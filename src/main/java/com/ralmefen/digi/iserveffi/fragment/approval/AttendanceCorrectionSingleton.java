/*
 * Holds one selected attendance correction record in a process-wide instance, so a screen that
 * picks a record can pass it to another screen; the value is null until set and is never cleared
 * here.
 */
package com.ralmefen.digi.iserveffi.fragment.approval;

import com.ralmefen.digi.iserveffi.entity.dto.VwAttendanceCorrection;

public class AttendanceCorrectionSingleton {
    private VwAttendanceCorrection selectedAttendanceCorrection;
    private static AttendanceCorrectionSingleton ourInstance = new AttendanceCorrectionSingleton();

    public static AttendanceCorrectionSingleton getInstance() {
        return ourInstance;
    }

    private AttendanceCorrectionSingleton() {
    }

    public VwAttendanceCorrection getSelectedAttendanceCorrection() {
        return selectedAttendanceCorrection;
    }

    public void setSelectedAttendanceCorrection(VwAttendanceCorrection selectedAttendanceCorrection) {
        this.selectedAttendanceCorrection = selectedAttendanceCorrection;
    }
}
