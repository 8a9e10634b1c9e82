/*
 * Contract for one cached settings entity: reactive read, write, presence and expiry checks, and
 * removal.
 */
package com.zensario.transit.settings.cache;

import com.zensario.transit.entity.TTSettingsEntity;

import rx.Observable;

public interface SettingsCache
{
    Observable<TTSettingsEntity> get();
    void put(TTSettingsEntity data);
    boolean isCached();
    boolean isExpired();
    void delete();
}
