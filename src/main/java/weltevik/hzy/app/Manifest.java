/*
 * Holds a permission name string as a constant in a nested permission class.
 */
package weltevik.hzy.app;

public final class Manifest {

  public static final class permission {
    public static final String JPUSH_MESSAGE = "weltevik.hzy.app.permission.JPUSH_MESSAGE";
  }
}
