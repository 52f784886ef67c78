/*
 * Declares a request type with no fields or methods, so every instance carries no data.
 */
package com.ralmefen.digi.iserveffi.entity.request;

public class ViewActivityRequest {
}
