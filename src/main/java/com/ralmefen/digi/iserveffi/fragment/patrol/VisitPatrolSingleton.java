/*
 * Holds the state of one visit in progress for the patrol screens: QR text, parsed QR object,
 * photo and form rows. clear() swaps in a new instance, so callers must call getInstance() again
 * afterwards, because a reference held from before clear() still holds the old data.
 */
package com.ralmefen.digi.iserveffi.fragment.patrol;

import android.graphics.Bitmap;

import com.ralmefen.digi.iserveffi.entity.QRCodeJSON;
import com.ralmefen.digi.iserveffi.entity.dto.PatroliDetailDTO;

import java.util.ArrayList;
import java.util.List;

public class VisitPatrolSingleton {
    private static VisitPatrolSingleton ourInstance = new VisitPatrolSingleton();
    private String qrCodeText;
    /**
     * Starts as an empty QRCodeJSON rather than null, so reading it before a scan gives an object
     * with no values.
     */
    private QRCodeJSON qrCodeObject = new QRCodeJSON();
    private Bitmap photo;
    public static VisitPatrolSingleton getInstance() {
        return ourInstance;
    }

    private List<PatroliDetailDTO> patroliData = new ArrayList<>();

    private VisitPatrolSingleton() {
    }

    public void clear()
    {
        // Replaces the whole instance instead of resetting its fields, which empties every value
        // at once.
        ourInstance = new VisitPatrolSingleton();
    }

    public String getQrCodeText() {
        return qrCodeText;
    }

    public void setQrCodeText(String qrCodeText) {
        this.qrCodeText = qrCodeText;
    }

    public QRCodeJSON getQrCodeObject() {
        return qrCodeObject;
    }

    public void setQrCodeObject(QRCodeJSON qrCodeObject) {
        this.qrCodeObject = qrCodeObject;
    }

    public List<PatroliDetailDTO> getPatroliData() {
        return patroliData;
    }

    public void setPatroliData(List<PatroliDetailDTO> patroliData) {
        this.patroliData = patroliData;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }
}
