package com.zensario.transit.ui;

/**
 * Interface representing a Presenter in a model view presenter (MVP) pattern; its methods follow
 * the lifecycle of the view that owns it.
 */
public interface Presenter {
    /**
     * Called in the view's onResume().
     */
    void resume();

    /**
     * Called in the view's onPause().
     */
    void pause();

    /**
     * Called in the view's onDestroy().
     */
    void destroy();
}
