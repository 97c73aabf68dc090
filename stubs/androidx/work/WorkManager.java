/*
 * Stand-in for androidx.work.WorkManager: androidx is not served here.
 * enqueue runs the request at once on WorkManager's own background thread: it creates the
 * Worker with the application context and the request's input data and calls doWork. There are
 * no constraints, retries or persistence, and the Result is not kept; a worker that throws is
 * logged.
 */
package androidx.work;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WorkManager {

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(runnable -> {
        Thread thread = new Thread(runnable, "WorkManager");
        thread.setDaemon(true);
        return thread;
    });

    private final Context appContext;

    private WorkManager(Context appContext) {
        this.appContext = appContext;
    }

    public static WorkManager getInstance(Context context) {
        return new WorkManager(context.getApplicationContext());
    }

    public void enqueue(OneTimeWorkRequest request) {
        EXECUTOR.execute(() -> {
            try {
                Worker worker = (Worker) request.workerClass
                        .getConstructor(Context.class, WorkerParameters.class)
                        .newInstance(appContext, new WorkerParameters(request.inputData));
                worker.doWork();
            } catch (Exception e) {
                Log.e("WM-WorkerWrapper", "Work failed: " + request.workerClass.getName(), e);
            }
        });
    }
}
