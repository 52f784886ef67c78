package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Body and result type of the access tracking call. No caller reads or sets a field.
 */
public class AccessTrackingDTO {
}
