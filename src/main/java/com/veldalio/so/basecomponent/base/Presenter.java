package com.veldalio.so.basecomponent.base;

/**
 * What every presenter offers its view: detach drops the view when the screen goes away.
 */
public interface Presenter {
    void detach();
}
