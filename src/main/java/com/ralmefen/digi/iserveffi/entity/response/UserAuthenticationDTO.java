/*
 * Empty class with no fields or methods, so its instances carry no data.
 */
package com.ralmefen.digi.iserveffi.entity.response;

public class UserAuthenticationDTO {
}
