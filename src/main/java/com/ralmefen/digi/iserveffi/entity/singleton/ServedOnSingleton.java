/*
 * Keeps one process-wide, mutable store of state shared between screens: a captured photo, QR code
 * result, location and radius checks, schedule, work location, timesheet, address and direct head
 * details. Callers reach it through getInstance, read and write fields through plain accessors,
 * and start over by calling clear, which swaps in a fresh instance. A reference kept across a
 * clear still points at the old state, so callers should fetch getInstance again after clearing.
 */
package com.ralmefen.digi.iserveffi.entity.singleton;

import android.graphics.Bitmap;

import com.ralmefen.digi.iserveffi.entity.MDSchedulePerUser;
import com.ralmefen.digi.iserveffi.entity.MappingLocationEntity;
import com.ralmefen.digi.iserveffi.entity.QRCodeJSON;
import com.ralmefen.digi.iserveffi.entity.Timesheet;
import com.ralmefen.digi.iserveffi.entity.VwEmployeeScheduleEntity;
import com.ralmefen.digi.iserveffi.entity.VwUserWorklocationMapping;
import com.ralmefen.digi.iserveffi.entity.VwValidationLocationConfigurationEntity;

public class ServedOnSingleton {
    private Bitmap photo;
    /**
     * All three flags start false in the constructor and change only through their setters.
     */
    private boolean qrCodeValid, inRadius, afterGetPipeline;
    private VwEmployeeScheduleEntity schedule;
    private QRCodeJSON qrCodeObject;
    private MappingLocationEntity locationEntity;
    private VwUserWorklocationMapping worklocation;
    private Timesheet timesheet;
    /**
     * Starts at 0; any other values are chosen by callers.
     */
    private int type;
    /**
     * address starts as an empty string, while directHeadNpk and directHeadName stay null until
     * set.
     */
    private String address,directHeadNpk,directHeadName;
    private MDSchedulePerUser selectedLocation;
    private VwValidationLocationConfigurationEntity validation;

    /**
     * Created eagerly when the class loads, so getInstance returns a usable object unless
     * setOurInstance has been given null.
     */
    private static ServedOnSingleton ourInstance = new ServedOnSingleton();

    public static ServedOnSingleton getInstance() {
        return ourInstance;
    }

    /**
     * Replaces only the static reference and leaves this object unchanged, so the blank instance
     * is seen only by code that calls getInstance afterwards.
     */
    public void clear(){
        ourInstance = new ServedOnSingleton();
    }

    /**
     * Private, so instances come only from the static field and clear; most object fields get
     * empty instances so their getters return non-null objects, but photo, directHeadNpk and
     * directHeadName stay null.
     */
    private ServedOnSingleton() {
        qrCodeObject = new QRCodeJSON();
        locationEntity = new MappingLocationEntity();
        type = 0;
        qrCodeValid = false;
        inRadius = false;
        address = "";
        selectedLocation = new MDSchedulePerUser();
        worklocation = new VwUserWorklocationMapping();
        validation = new VwValidationLocationConfigurationEntity();
        timesheet = new Timesheet();
        afterGetPipeline = false;
        schedule = new VwEmployeeScheduleEntity();
    }

    public QRCodeJSON getQrCodeObject() {
        return qrCodeObject;
    }

    public void setQrCodeObject(QRCodeJSON qrCodeObject) {
        this.qrCodeObject = qrCodeObject;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    public VwEmployeeScheduleEntity getSchedule() {
        return schedule;
    }

    public void setSchedule(VwEmployeeScheduleEntity schedule) {
        this.schedule = schedule;
    }

    public boolean isQrCodeValid() {
        return qrCodeValid;
    }

    public void setQrCodeValid(boolean qrCodeValid) {
        this.qrCodeValid = qrCodeValid;
    }

    public boolean isInRadius() {
        return inRadius;
    }

    public void setInRadius(boolean inRadius) {
        this.inRadius = inRadius;
    }

    public VwUserWorklocationMapping getWorklocation() {
        return worklocation;
    }

    public void setWorklocation(VwUserWorklocationMapping worklocation) {
        this.worklocation = worklocation;
    }

    public MappingLocationEntity getLocationEntity() {
        return locationEntity;
    }

    public void setLocationEntity(MappingLocationEntity locationEntity) {
        this.locationEntity = locationEntity;
    }

    /**
     * Returns the same reference as getInstance.
     */
    public static ServedOnSingleton getOurInstance() {
        return ourInstance;
    }

    /**
     * Installs any instance as the shared store, and the next getInstance returns it.
     */
    public static void setOurInstance(ServedOnSingleton ourInstance) {
        ServedOnSingleton.ourInstance = ourInstance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public MDSchedulePerUser getSelectedLocation() {
        return selectedLocation;
    }

    public void setSelectedLocation(MDSchedulePerUser selectedLocation) {
        this.selectedLocation = selectedLocation;
    }

    public Timesheet getTimesheet() {
        return timesheet;
    }

    public void setTimesheet(Timesheet timesheet) {
        this.timesheet = timesheet;
    }

    public VwValidationLocationConfigurationEntity getValidation() {
        return validation;
    }

    public void setValidation(VwValidationLocationConfigurationEntity validation) {
        this.validation = validation;
    }

    public String getDirectHeadNpk() {
        return directHeadNpk;
    }

    public void setDirectHeadNpk(String directHeadNpk) {
        this.directHeadNpk = directHeadNpk;
    }

    public String getDirectHeadName() {
        return directHeadName;
    }

    public void setDirectHeadName(String directHeadName) {
        this.directHeadName = directHeadName;
    }

    public boolean isAfterGetPipeline() {
        return afterGetPipeline;
    }

    public void setAfterGetPipeline(boolean afterGetPipeline) {
        this.afterGetPipeline = afterGetPipeline;
    }
}
