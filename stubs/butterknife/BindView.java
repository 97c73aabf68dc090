/*
 * Stand-in for butterknife's @BindView: butterknife is served only as AARs (and its annotations jar
 * depends on androidx.annotation). A marker only: the binding is done by the class's checked-in
 * <Class>_ViewBinding, found by ButterKnife.bind.
 */
package butterknife;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {
    int value();
}
