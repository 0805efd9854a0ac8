package app.core;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;

/**
 * The join point handed to woven advice and to the closures that run the original method body.
 * It is AspectJ's ProceedingJoinPoint under the name the woven code uses; JoinPointFactory makes
 * the instances.
 */
public interface ActionCallback extends ProceedingJoinPoint {

    /** The static part of a join point (kind, signature, source line), built once per method. */
    interface StaticPart extends JoinPoint.StaticPart {
    }

    interface StaticInfo extends StaticPart {
    }
}
