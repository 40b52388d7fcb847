package app.base;

/** A part that runs in the background between start() and stop(). */
public interface ServiceLifecycle {
    void start();

    void stop();
}
