/*
 * Function type taking twelve arguments of independent types P1 to P12 and returning R, built on
 * the FunctionBase contract; implementers supply invoke with the arguments in declared order.
 */
package unnamed;

import kotlin.jvm.internal.FunctionBase;

public abstract interface Function12<P1 extends Object, P2 extends Object, P3 extends Object, P4 extends Object, P5 extends Object, P6 extends Object, P7 extends Object, P8 extends Object, P9 extends Object, P10 extends Object, P11 extends Object, P12 extends Object, R extends Object>
  extends FunctionBase<R>
{
  public abstract R invoke(P1 paramP1, P2 paramP2, P3 paramP3, P4 paramP4, P5 paramP5, P6 paramP6, P7 paramP7, P8 paramP8, P9 paramP9, P10 paramP10, P11 paramP11, P12 paramP12);
}
