/*
 * Abstract holder that only passes its non-null target on to the BaseHolder constructor.
 */
package app.core;

import org.jetbrains.annotations.NotNull;

public abstract class BaseWrapper<J extends BaseItem> extends BaseHolder<J> {


    public BaseWrapper(@NotNull J target) {
        super(target);
    }

}
