package com.ralmefen.digi.iserveffi.entity.bpi;

import com.ralmefen.digi.iserveffi.entity.VwValidationLocationConfigurationEntity;

/**
 * The validation location configuration as sent and received by the configuration service. It
 * carries the same fields as the stored VwValidationLocationConfigurationEntity.
 */
public class VwValidationLocationConfiguration extends VwValidationLocationConfigurationEntity {
}
