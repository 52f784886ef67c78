/*
 * Declares a type with no fields or methods, so its instances carry no state.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class AttendanceApproval {
}
