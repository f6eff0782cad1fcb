/*
 * Declares a deprecated task that adds nothing to BaseTask.
 */
package app.legacy;

import app.base.BaseTask;

@Deprecated
public class LegacyDownloadTask extends BaseTask {
}
