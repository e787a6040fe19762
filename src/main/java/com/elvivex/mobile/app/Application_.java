/*
 * Application subclass whose onCreate only runs the base Application startup.
 */
package com.elvivex.mobile.app;

public final class Application_
  extends Application
{
  @Override
  public final void onCreate()
  {
    super.onCreate();
  }
}
