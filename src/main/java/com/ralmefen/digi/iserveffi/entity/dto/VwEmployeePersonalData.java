package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * Result type of the new employee check. Callers read only the response status and description.
 */
public class VwEmployeePersonalData {
}
