package app.core;

/**
 * Controller whose init performs no setup.
 */
public class MessageEmptyState extends BaseController {
    @Override
    public void init() {

    }
}
