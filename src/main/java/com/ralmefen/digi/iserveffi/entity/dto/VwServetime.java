package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Body and result type of the overtime serve time call. No caller reads or sets a field.
 */
public class VwServetime {
}
