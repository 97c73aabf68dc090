/*
 * Stand-in: the base class that the app's checked-in Aria proxy (VoiceLanguagePresenter$$DownloadListenerProxy)
 * extends. Aria 3.8.16, the version Maven Central serves, names it AptNormalTaskListener; this fills the gap.
 */
package com.arialyy.aria.core.scheduler;

import com.arialyy.aria.core.task.ITask;

public abstract class NormalTaskListener<TASK extends ITask> extends AptNormalTaskListener<TASK> {
}
