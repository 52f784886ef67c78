package com.ralmefen.digi.iserveffi.entity.dto;

/**
 * The same request day as O3RequestDetailDTO, under the name the assignment employee search
 * adapter uses.
 */
public class O3requestDetail extends O3RequestDetailDTO {
}
