package app.base;

/**
 * Base of the app's tasks; it adds no members of its own.
 */
public class BaseTask {
}
