package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Body and result type of the ad hoc total call. No caller reads or sets a field.
 */
public class AdhocTotal {
}
