package cn.lanratra.sdk.common;

import java.util.Observable;

/**
 * Tells its observers each time it is notified.
 */
public class SdkObservable extends Observable {

    @Override
    public void notifyObservers(Object arg) {
        // Observable notifies only once marked changed; without this every call would reach no
        // observer.
        setChanged();
        super.notifyObservers(arg);
    }
}
