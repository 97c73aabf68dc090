/*
 * Stand-in for androidx.work.WorkerParameters: androidx is not served here.
 * What WorkManager hands a worker it creates: the request's input data.
 */
package androidx.work;

public final class WorkerParameters {

    final Data inputData;

    WorkerParameters(Data inputData) {
        this.inputData = inputData;
    }
}
