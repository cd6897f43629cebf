/* Stand-in for the platform's thread pool: tasks run with the submitting request's context. */
package kd.bos.threads;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;

import kd.bos.context.RequestContext;

public class ThreadPool {
    private final ExecutorService executor;

    ThreadPool(ExecutorService executor) {
        this.executor = executor;
    }

    public <T> Future<T> submit(Callable<T> task) {
        RequestContext context = RequestContext.get();
        return executor.submit(() -> {
            RequestContext.set(context);
            return task.call();
        });
    }
}
