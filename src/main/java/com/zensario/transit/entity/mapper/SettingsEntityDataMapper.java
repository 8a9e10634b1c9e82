/*
 * Copies a TTSettingsEntity into a TTSettings model field by field, returning null for a null
 * entity. The order of arguments is the only link between entity getters and model parameters.
 */
package com.zensario.transit.entity.mapper;

import com.zensario.transit.entity.TTSettingsEntity;
import com.zensario.transit.model.TTSettings;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Transform SettingsEntity
 *
 */
@Singleton
public class SettingsEntityDataMapper {

  @Inject
  public SettingsEntityDataMapper() {
  }

  /**
   * Transform {@link TTSettingsEntity} object to {@link TTSettings} object
   *
   * @param settings {@link TTSettingsEntity} object to transform
   * @return {@link TTSettings} object
   */
  public TTSettings transform(TTSettingsEntity settings) {
    // A null entity maps to null rather than to an empty settings object.
    TTSettings ttSettings = null;

    if (settings != null) {
        // Arguments are positional: reordering one silently swaps values between fields of
        // matching type.
        ttSettings = new TTSettings(settings.getCityCode(),
                settings.getBannerOffinterval(),
                settings.getBannerOninterval(),
                settings.getBigRate(),
                settings.getAmID(),
                settings.getAmB(),
                settings.getAmI(),
                settings.getYextID(),
                settings.getMpID(),
                settings.getMpIID(),
                settings.getfID(),
                settings.getCsID());
    }

    return ttSettings;
  }
}
