package ru.tordalia.lanrano.print;

/**
 * Subject half of the print observer pair; notifyObserver and updateProgress correspond to
 * Observer.updateObserver and Observer.updateObserverProgress.
 */
public interface Observable {
    /**
     * Publicly used method which attaches Observer.
     */
    void attach(Observer o);

    /**
     * Publicly used method which detaches Observer.
     */
    void detach(Observer o);

    /**
     * Allows Observable to notify Observer about a particular object.
     */
    void notify(Object _object);

    /**
     * Method called from outside, allowing Observable to notify all the attached
     * Observers about particular event.
     */
    void notifyObserver(boolean _isFail);

    /**
     * Method called from outside, allowing Observable to send his progress
     * to the attached Observers.
     */
    void updateProgress(int _progress);
}
