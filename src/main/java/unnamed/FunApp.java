/*
 * A distinct AppInfo type that adds no members of its own.
 */
package unnamed;

public class FunApp extends AppInfo
{
}
