package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Row type of the per-project shift check. No caller reads a field.
 */
public class ViewWorkSchedulePerUsernew {
}
