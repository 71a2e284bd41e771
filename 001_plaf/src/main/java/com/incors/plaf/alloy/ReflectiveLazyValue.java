package com.incors.plaf.alloy;

import java.lang.reflect.Method;

import javax.swing.UIDefaults;

/**
 *  A LazyValue which invokes a no-argument method of a given class and caches the result
 */
class ReflectiveLazyValue
    implements UIDefaults.LazyValue {

  /**
   * The target class and method name are fixed at construction, and value caches the first
   * non-null result.
   */
  private Class targetClass;
  private String methodName;
  private Object value;

  //===========================================================================
  ReflectiveLazyValue(Class targetClass1, String methodName1) {
    super();
    this.targetClass = targetClass1;
    this.methodName = methodName1;
  }

  //===========================================================================
  public Object createValue(UIDefaults table) {
    // A null result is not kept, so a call that failed or returned null is retried on the next
    // request.
    if (this.value == null) {
      try {
        // A null method name makes every request return null.
        if (methodName != null) {
          // getMethod finds only public methods, inherited ones included. The Class object is
          // passed as the receiver, so only a static method can succeed; any other throws, and the
          // exception is swallowed below.
          Method method = targetClass.getMethod(this.methodName, (Class[]) null);
          this.value = method.invoke(this.targetClass, (Object[]) null);
        }
      } catch (Exception e) {
        // the value stays unset
      }
    }
    return this.value;
  }


}
