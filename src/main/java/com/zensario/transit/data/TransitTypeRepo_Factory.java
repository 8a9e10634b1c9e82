/*
 * Supplies TransitTypeRepo instances for Dagger. create wraps two providers, and get pulls a
 * Context and a FileManager from them on every call and passes them to newInstance, which calls
 * the constructor directly. Nothing is cached here, so each get call builds a new repo and reads
 * the config asset again.
 */
package com.zensario.transit.data;

import android.content.Context;

import com.zensario.transit.utils.io.FileManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TransitTypeRepo_Factory implements Factory<TransitTypeRepo> {
    private final Provider<Context> applicationContextProvider;

    private final Provider<FileManager> fileManagerProvider;

    public TransitTypeRepo_Factory(
            Provider<Context> applicationContextProvider, Provider<FileManager> fileManagerProvider) {
        this.applicationContextProvider = applicationContextProvider;
        this.fileManagerProvider = fileManagerProvider;
    }

    @Override
    public TransitTypeRepo get() {
        return
                newInstance(applicationContextProvider.get(), fileManagerProvider.get());
    }

    public static TransitTypeRepo_Factory create(
            Provider<Context> applicationContextProvider, Provider<FileManager> fileManagerProvider) {
        return new TransitTypeRepo_Factory(applicationContextProvider, fileManagerProvider);
    }

    public static TransitTypeRepo newInstance(Context applicationContext, FileManager fileManager) {
        return new TransitTypeRepo(applicationContext, fileManager);
    }
}
