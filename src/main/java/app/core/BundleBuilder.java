package app.core;

/**
 * The bundle builder under the name app.core code uses (see
 * com.brirelio.basemodule.other.BundleBuilder).
 */
public class BundleBuilder extends com.brirelio.basemodule.other.BundleBuilder {

    public static BundleBuilder create() {
        return new BundleBuilder();
    }
}
