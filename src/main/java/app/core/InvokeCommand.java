package app.core;

/**
 * The stored args must hold a MineFragment at index 0 and an ActionCallback at 1; run ignores its
 * own parameter.
 */
public class InvokeCommand extends BaseTask2 {
    public InvokeCommand(Object[] args) {
        super(args);
    }

    // Forwards the stored arguments to the wrapped call.
    @Override
    public Object run(Object[] args) {
        MineFragment.deleteVideo((MineFragment)((Object[]) this.args)[0], (ActionCallback)((Object[]) this.args)[1]);
        return null;
    }
}
