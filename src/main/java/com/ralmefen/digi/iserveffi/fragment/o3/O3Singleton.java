package com.ralmefen.digi.iserveffi.fragment.o3;

import android.graphics.Bitmap;

/**
 * Process-wide holder for one photo bitmap shared between screens.
 */
public class O3Singleton {
    private static O3Singleton ourInstance = new O3Singleton();

    //SINGLETON PATTERN TO HOLD SHARED VARIABLES ACROSS CALLS
    private Bitmap photo;

    public static O3Singleton getInstance() {
        return ourInstance;
    }

    private O3Singleton() {
    }

    /**
     * Replaces the instance instead of nulling the field; a reference taken earlier from
     * getInstance still holds the old photo.
     */
    public void clear(){
        ourInstance = new O3Singleton();
    };

    public Bitmap getPhoto() {
        return photo;
    }

    public void setPhoto(Bitmap photo) {
        this.photo = photo;
    }

    //END OF SINGLETON PATTERN
}
