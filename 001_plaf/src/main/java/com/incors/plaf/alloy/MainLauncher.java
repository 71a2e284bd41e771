/*
 * Arguments before the class name that begin with "-" are skipped and are not passed on. Every
 * failure prints a message or a stack trace and exits with status 1. These failures are: no
 * arguments, no class name, a class not on the classpath, no public main(String[]), or any
 * throwable from the target.
 */
package com.incors.plaf.alloy;

import java.lang.reflect.Method;

/**
 *  Runs the main method of the class named by the first argument that does not
 *  start with "-", passing it the remaining arguments.
 */
public class MainLauncher {

  /**
   * Holds the String[] class used as the parameter type when main is looked up; it is filled on
   * first use and reused afterwards.
   */
  static Class stringArrayClass;

  //===========================================================================
  public static void main(String[] args) {
    boolean flag = AlloyConfig.getAccentColor;
    if (args.length == 0) {
      MainLauncher.printUsage();
      System.exit(1);
    }
    int idx = 0;
    boolean prohibited = true;
    if (flag) {
      prohibited = false;
    }
    // With AlloyConfig.getAccentColor clear, the loop moves idx past arguments that begin with "-" and stops
    // at the first other one. For example, {"-x", "Foo", "a"} skips index 0 and launches Foo from
    // index 1.
    while (true) {
      if (prohibited) {
        int state;
        if (idx < args.length) {
          if (args[idx].startsWith("-")) {
            state = 1;
          } else {
            state = 0;
          }
          if (!flag) {
            if (state != 0) {
              prohibited = false;
              continue;
            }
            state = idx;
          }
        } else {
          state = idx;
        }
        // Reaching args.length means every argument began with "-", so no class name was given.
        if (state >= args.length) {
          System.err.println("No class file specified");
          System.exit(1);
          if (!flag) {
            return;
          }
        }
        try {
          String className = args[idx];
          Class mainClass = null;
          try {
            mainClass = Class.forName(className);
          } catch (ClassNotFoundException notFound) {
            System.err.println("Class " + className + " could not be found in the classpath");
            System.exit(1);
          }
          Class aClass = null;
          if (stringArrayClass == null) {
            aClass = stringArrayClass = loadClass("[Ljava.lang.String;");
          } else {
            aClass = stringArrayClass;
          }
          Method method = null;
          try {
            method = mainClass.getMethod("main", aClass);
          } catch (NoSuchMethodException noMethod) {
            System.err.println("No method public static void main(String[] args) in " + mainClass.getName());
            System.exit(1);
          }
          method.setAccessible(true);
          // The arguments after the class name are copied, so the example above passes {"a"} to
          // Foo.main.
          String[] newArgs = new String[args.length - idx - 1];
          System.arraycopy(args, idx + 1, newArgs, 0, newArgs.length);
          // The null receiver works because main is static. The array is wrapped in an Object[] so
          // it reaches main as one String[] argument instead of being spread as the argument list.
          method.invoke(null, new Object[]{newArgs});
        } catch (Throwable e) {
          e.printStackTrace();
          System.exit(1);
        }
        return;
      }
      idx++;
      prohibited = true;
    }
  }

  private static void printUsage() {
    System.err.println("Usage: java " + MainLauncher.class.getName() + " [-option ...] <class> [argument ...]");
  }

  /**
   * Turns a missing class into a NoClassDefFoundError, so callers need no checked exception
   * handling.
   */
  static Class loadClass(String className) {
    try {
      return Class.forName(className);
    } catch (ClassNotFoundException cnfe) {
      throw new NoClassDefFoundError(cnfe.getMessage());
    }
  }


}
