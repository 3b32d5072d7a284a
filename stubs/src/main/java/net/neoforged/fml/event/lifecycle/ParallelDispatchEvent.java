// Stand-in for the loader.
package net.neoforged.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;

/** A setup event whose queued work runs on the main thread once all listeners are done. */
public abstract class ParallelDispatchEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();

    public void enqueueWork(Runnable runnable) { work.add(runnable); }

    /** Runs the queued work; the loader calls this after posting. */
    public void runQueuedWork() {
        work.forEach(Runnable::run);
        work.clear();
    }
}
