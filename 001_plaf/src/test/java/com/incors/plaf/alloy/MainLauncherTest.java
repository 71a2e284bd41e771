package com.incors.plaf.alloy;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import org.junit.jupiter.api.Test;

/** MainLauncher as a program: it runs the main of the class named after its options, with the arguments that follow. */
class MainLauncherTest {

  static String[] received;

  public static void main(String[] args) {
    received = args;
  }

  @Test
  void runsTheNamedClassWithTheArgumentsAfterIt() {
    MainLauncher.main(new String[] { "-verbose", MainLauncherTest.class.getName(), "a", "-b" });
    assertArrayEquals(new String[] { "a", "-b" }, received);
  }
}
