/*
 * Wraps a single private npk String field that starts out null.
 */
package com.ralmefen.digi.iserveffi.entity.dto;

public class DTONPK {

    private String npk;
}
