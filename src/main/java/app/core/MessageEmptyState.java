package app.core;

/**
 * Picker callback whose cancel does nothing.
 */
public abstract class MessageEmptyState extends BaseController {
    @Override
    public void onCancel() {

    }
}
