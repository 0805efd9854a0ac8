package app.core;

/**
 * Picker callback whose cancel does nothing.
 */
public class MessageEmptyState extends BaseController {
    @Override
    public void onCancel() {

    }
}
