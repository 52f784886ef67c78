/*
 * Declares an empty class with no fields or methods, so instances carry no data.
 */
package com.ralmefen.digi.iserveffi.entity;

public class WorkLocationEntity {
}
