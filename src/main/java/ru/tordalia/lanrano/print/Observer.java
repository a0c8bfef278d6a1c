package ru.tordalia.lanrano.print;

/**
 * Receiver half of the print observer pair; an Observable calls these methods on each attached
 * instance.
 */
public interface Observer {

    /**
     * Allows Observable to notify Observer about particular event
     * and make the latter able to react in appropriate way.
     */
    void update();

    /**
     * Allows Observable to notify Observer about particular progress.
     */
    void updateObserverProgress(int _progress);

    /**
     * Allows Observable to notify Observer about particular status.
     */
    void updateObserver(boolean _isFail);
}
